/*
 * Tests cover XQBControlActivity, the pay screen. openPay builds it with an SDKPayInfo for item
 * gold_100; its onCreate throws IllegalArgumentException, and the tests then call the activity's
 * callbacks directly. Those callbacks are the order query, order result, activity result,
 * broadcast receiver, order detail, verification and pay-finished handlers. Static state is reset
 * before each test because the screen reads and writes it: the BillingManager singleton, the pay
 * listener, AppInfo fields and SPSDK.ORDER_STATUS.
 */
package com.telsalin.sdk.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.network.api.BillingManager;
import app.pay.model.AppInfo;
import app.pay.model.OrderResult;
import app.sdk.core.network.api.QueryOrderCallback;

import com.telsalin.sdk.api.SDKPayInfo;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.listener.ListenerManage;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        BillingManager.instance = null;
        ListenerManage.getInstance().setIPayListener(null);
        AppInfo.friend_id = null;
        AppInfo.payGoodId = null;
        SPSDK.ORDER_STATUS = 0;
    }

    /** The pay screen as SPSDK.pay opens it; onCreate stops at the hidden base URL of its order query. */
    static XQBControlActivity openPay() {
        SDKPayInfo info = new SDKPayInfo();
        info.setItemCode("gold_100");
        Bundle extras = new Bundle();
        extras.putParcelable("", info);
        ActivityController<XQBControlActivity> controller =
                Robolectric.buildActivity(XQBControlActivity.class, new Intent().putExtras(extras));
        // Only IllegalArgumentException is accepted; any other outcome of setup fails the helper.
        assertThrows(IllegalArgumentException.class, controller::setup);
        XQBControlActivity activity = controller.get();
        return activity;
    }

    @Test
    public void anOrderForGooglePlayEndsInTheCancelledFlowDialogWhoseButtonCloses() {
        XQBControlActivity pay = openPay();
        // A query answer with code 1 routes the order to Google Play billing, which creates the
        // BillingManager singleton with this activity's billingCallback.
        new QueryOrderCallback(pay.payPresenter).onResponse(null,
                Response.success(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1}")));
        assertSame(pay.billingCallback, BillingManager.instance.callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the latest dialog is the flow's alert. Its positive button
        // dismisses it and finishes the screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anOrderForAPayAppStartsItAndItsAnswerStartsTheAppItNames() {
        XQBControlActivity pay = openPay();
        OrderResult result = new OrderResult();
        result.data.code = "";
        result.payType = "";
        result.data.action = "com.payapp.PAY";
        // Empty code and payType together with an action choose the pay-app route: that action is
        // started for result with code 2001.
        pay.onOrderResult(true, result, "");
        IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("com.payapp.PAY", started.intent.getAction());
        assertEquals(2001, started.requestCode);
        // Cleared so the next getNextStartedActivity check sees only what the answers below start.
        shadowOf(pay).clearNextStartedActivities();
        Intent answer = new Intent().putExtra("", "com.payapp");
        // Result code 0 starts nothing. Result code 2001 starts an intent whose action is the
        // package named in the answer.
        pay.onActivityResult(2001, 0, answer);
        assertNull(shadowOf(pay).getNextStartedActivity());
        pay.onActivityResult(2001, 2001, answer);
        assertEquals("com.payapp", shadowOf(pay).getNextStartedActivity().getAction());
    }

    @Test
    public void thePayResultBroadcastSubmitsOrCloses() {
        XQBControlActivity pay = openPay();
        // A broadcast with an unrelated action is ignored and the screen stays open.
        pay.payResultReceiver.onReceive(pay, new Intent("other.action"));
        assertFalse(pay.isFinishing());
        // the pay app's signed answer is submitted; the submit stops at its hidden base URL, caught
        pay.payResultReceiver.onReceive(pay, new Intent(pay.getPackageName()).putExtra("", "signed"));
        // The submit still records the pay info's item code as payGoodId, and the screen stays
        // open.
        assertEquals("gold_100", AppInfo.payGoodId);
        assertFalse(pay.isFinishing());
        // A true boolean extra marks the order as ended and finishes the screen.
        pay.payResultReceiver.onReceive(pay, new Intent().putExtra("", true));
        assertEquals(SPSDK.ORDER_END, SPSDK.ORDER_STATUS);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFailedOrderDetailOrVerificationIsShownAndCloses() {
        XQBControlActivity pay = openPay();
        pay.onOrderDetailResult(false, null, "bad");
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // Reset so the second screen does not start from the status the first screen's close left
        // behind.
        SPSDK.ORDER_STATUS = 0;
        XQBControlActivity other = openPay();
        // A failed verification toasts its message, finishes the screen and also sets ORDER_END.
        other.onVerifyResult(false, null, "refused");
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        assertEquals(SPSDK.ORDER_END, SPSDK.ORDER_STATUS);
    }

    @Test
    public void aFinishedPayTellsTheGameOnlyOnSuccess() {
        int[] paid = {0};
        ListenerManage.getInstance().setIPayListener(() -> paid[0]++);
        XQBControlActivity failed = openPay();
        // A failure toasts its message and never calls the pay listener, but still finishes. A
        // success calls the listener once and finishes.
        failed.onPayFinished(false, null, "declined");
        assertEquals("declined", ShadowToast.getTextOfLatestToast());
        assertEquals(0, paid[0]);
        assertTrue(failed.isFinishing());
        XQBControlActivity pay = openPay();
        pay.onPayFinished(true, null, null);
        assertEquals(1, paid[0]);
        assertTrue(pay.isFinishing());
    }
}
