/*
 * Robolectric tests of BillingManager's purchase listener wired to XQBControlActivity's
 * billingCallback. setUp builds the pay activity, whose order query stops at its base URL with
 * IllegalArgumentException during setup. It then lets the main looper settle, dismisses the
 * progress dialog, and rebuilds the BillingManager singleton for this activity. A failed purchase
 * flow must show the billing debug message in an alert dialog. A bought purchase must reach
 * ApiClient.verifyPurchase, and after it stops the progress dialog stays up with the activity
 * still open.
 */
package app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.telsalin.sdk.api.SDKPayInfo;
import com.telsalin.sdk.pay.view.XQBControlActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private XQBControlActivity pay;
    private BillingManager manager;

    @Before
    public void setUp() {
        Bundle extras = new Bundle();
        extras.putParcelable("", new SDKPayInfo());
        ActivityController<XQBControlActivity> controller =
                Robolectric.buildActivity(XQBControlActivity.class, new Intent().putExtras(extras));
        assertThrows(IllegalArgumentException.class, controller::setup); // its order query's hidden base URL
        pay = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        pay.progressDialog.dismiss();
        // The singleton is cleared first; otherwise getInstance could return the manager bound to
        // an earlier test's activity.
        BillingManager.instance = null;
        manager = BillingManager.getInstance(pay);
        // The callback is connected by hand, so the manager's answers reach the activity's
        // dialogs.
        manager.callback = pay.billingCallback;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static String shownMessage() {
        // Reads the standard message view of the latest dialog, which is where the text of an
        // AlertDialog message appears.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aFailedFlowShowsItsErrorInTheDialog() {
        manager.purchasesListener.onPurchasesUpdated(result(BillingResponseCode.ERROR, "play broke"), null);
        assertEquals("play broke", shownMessage());
    }

    @Test
    public void aBoughtPurchaseIsSentToBeVerified() throws Exception {
        // A purchaseState of 0 in the purchase JSON reads as bought, and the token t is what gets
        // sent for verification.
        Purchase bought = new Purchase("{\"purchaseState\":0,\"purchaseToken\":\"t\"}", "sig");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () ->
                manager.purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(bought)));
        // The message comes from parsing the base URL, so the verify request is built but never
        // sent.
        assertTrue(e.getMessage().contains("no colon was found"));
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(s ->
                s.getClassName().equals(ApiClient.class.getName()) && s.getMethodName().equals("verifyPurchase")));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog raised for verification stays open and the activity is not finished, since no
        // verify result came back.
        assertTrue(pay.progressDialog.isShowing());
        assertFalse(pay.isFinishing());
    }
}
