/*
 * Tests cover LoginWebViewActivity's WebBridge and order handling, and the token handoff from
 * HLFacebookLinkActivity. setUp clears the static login listener, the Facebook listener and the
 * BillingManager singleton, then builds the login activity (whose setup throws) and keeps its
 * bridge. Several paths go on to throw IllegalArgumentException inside addEvent.
 * assertStopsAtEvent accepts that only if the stack shows addEvent and not fetchOrder, which
 * proves the flow reached event reporting without starting an order fetch. The link tests use
 * separate controllers: one opens the link site and issues a state, and a later one receives a
 * callback URI carrying a value.
 */
package com.telsalin.sdk.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.login.web.FbTokenListener;
import app.network.api.BillingManager;
import app.pay.model.FbTokenResult;
import app.pay.model.OrderResult;
import app.pay.model.PayInfo;

import com.telsalin.sdk.listener.HLFacebookLoginListenerManager;
import com.telsalin.sdk.listener.HLFacebookLoginListenerManager.HLFacebookLoginListener;
import com.telsalin.sdk.listener.ListenerManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginWebViewActivity login;
    private LoginWebViewActivity.WebBridge bridge;

    @Before
    public void setUp() {
        // All three are static, so a listener or billing instance left by an earlier test would
        // change which branch runs.
        ListenerManage.getInstance().setILoginListener(null);
        HLFacebookLoginListenerManager.setHLFacebookLoginListener(null);
        BillingManager.instance = null;
        ActivityController<LoginWebViewActivity> controller = Robolectric.buildActivity(LoginWebViewActivity.class);
        // the page URL needs the date stamp, whose format is hidden: onCreate stops there
        assertThrows(NumberFormatException.class, controller::setup);
        login = controller.get();
        // The bridge comes from the half-created activity; it was registered before onCreate
        // threw.
        bridge = (LoginWebViewActivity.WebBridge) shadowOf(login.webView).getJavascriptInterface("");
    }

    private static void assertStopsAtEvent(ThrowingRunnable call) {
        // Any other exception type, or no exception at all, fails here before the stack is
        // inspected.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, call);
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(s -> s.getMethodName().equals("addEvent")));
        assertFalse(Arrays.stream(e.getStackTrace()).anyMatch(s -> s.getMethodName().equals("fetchOrder")));
    }

    @Test
    public void bridgeOpensLinksReportsNoUnknownEventAndCloses() {
        bridge.OutShowUrl("https://example.com/help");
        Intent browser = shadowOf(login).getNextStartedActivity();
        // The browser intent has an empty action, the link as its data and FLAG_ACTIVITY_NEW_TASK
        // set. Masking checks that one flag and ignores the others.
        assertEquals("", browser.getAction());
        assertEquals(Uri.parse("https://example.com/help"), browser.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        bridge.registerSuccess("somewhere");
        bridge.loginSuccess("somehow");
        bridge.clickEvent("something");
        // Register, login and click events with arbitrary names start nothing and leave the page
        // open; only close finishes it.
        assertFalse(login.isFinishing());
        bridge.close();
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginCallbackKeepsTheLoginDataThenStopsAtItsEventAndAFailedOneIsNotTaken() {
        // A false flag leaves loginData null. A true flag parses the JSON into loginData, with
        // order and account, before the event call throws.
        bridge.loginCallback(false, "{}");
        assertNull(login.loginData);
        assertStopsAtEvent(() -> bridge.loginCallback(true, "{\"order\":{\"id\":\"1\"},\"account\":{\"id\":\"2\"}}"));
        assertNotNull(login.loginData.order);
        assertNotNull(login.loginData.account);
    }

    @Test
    public void aPartnerOrderOpensThePartnerAppForResult() {
        OrderResult result = new OrderResult();
        result.action = "";
        result.data.status = "";
        result.data.text = "com.partner";
        // A successful order whose text names a package starts that action for result with code
        // 2001 and keeps the OrderResult as loginResult.
        login.onOrderResult(true, result, "");
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.partner", started.intent.getAction());
        assertEquals(2001, started.requestCode);
        assertSame(result, login.loginResult);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.progressDialog.isShowing());
        // Handing RESULT_CANCELED back for that same intent must dismiss the progress dialog.
        shadowOf(login).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a cancelled partner app gives the page back", login.progressDialog.isShowing());
    }

    @Test
    public void withoutAPartnerTheLoginCompletesUpToItsEvent() {
        PayInfo data = new PayInfo();
        data.account = new PayInfo.Account();
        login.loginData = data;
        // With no login listener this call only restores purchases, which creates BillingManager's
        // client, and keeps the page open. The second call, with a listener set, throws in
        // addEvent before the listener gets a name.
        login.onOrderResult(false, null, "");
        // no game listener: only the purchases are restored
        assertNotNull(BillingManager.instance.billingClient);
        assertFalse(login.isFinishing());
        List<String> names = new ArrayList<>();
        ListenerManage.getInstance().setILoginListener((name, id, email, phone) -> names.add(name));
        assertStopsAtEvent(() -> login.onOrderResult(false, null, ""));
        assertTrue(names.isEmpty());
    }

    // The hidden query keys are all empty, so the link's one value is its token and its state
    @Test
    public void theLinkPageHandsOnlyTheTokenOfTheStateItIssuedToTheLoginPage() {
        // FbTokenListener forwards a token to the login bridge, which then loads a URL containing
        // it.
        HLFacebookLoginListenerManager.setHLFacebookLoginListener(new FbTokenListener(bridge));
        ActivityController<HLFacebookLinkActivity> forged = Robolectric.buildActivity(HLFacebookLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cb://fb?=TOKEN"))).setup();
        // This value was never issued by a link activity, so it is rejected: no accessToken, the
        // activity finishes, and the login page loads nothing.
        assertNull(forged.get().accessToken);
        assertTrue(forged.get().isFinishing());
        forged.destroy();
        assertNull(shadowOf(login.webView).getLastLoadedUrl());

        ActivityController<HLFacebookLinkActivity> site = Robolectric.buildActivity(HLFacebookLinkActivity.class).setup();
        // The site run starts a VIEW intent whose query carries the state it issued, and the value
        // is read from there.
        String state = shadowOf(site.get()).getNextStartedActivity().getData().getQueryParameter("");
        site.destroy();
        ActivityController<HLFacebookLinkActivity> link = Robolectric.buildActivity(HLFacebookLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cb://fb?=" + state))).setup();
        // The returned value matches the issued state, so it becomes the accessToken and reaches
        // the login page's URL.
        assertEquals(state, link.get().accessToken);
        assertTrue(link.get().isFinishing());
        link.destroy();
        assertTrue(shadowOf(login.webView).getLastLoadedUrl().contains(state));
    }

    @Test
    public void theLinkPageWithoutDataOpensTheLinkSiteAndReportsNoToken() {
        List<String> errors = new ArrayList<>();
        HLFacebookLoginListenerManager.setHLFacebookLoginListener(new HLFacebookLoginListener() {
            public void onFbTokenResult(FbTokenResult result) {
                errors.add("token " + result.accessToken);
            }

            public void onFbTokenResultError(String error) {
                errors.add("error");
            }
        });
        ActivityController<HLFacebookLinkActivity> link = Robolectric.buildActivity(HLFacebookLinkActivity.class).setup();
        Intent tab = shadowOf(link.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The path of the link-site URI equals the app's package name.
        assertEquals(link.get().getPackageName(), tab.getData().getPath());
        assertTrue(link.get().isFinishing());
        link.destroy();
        // A run started without data reports exactly one error and no token, as seen after the
        // activity is destroyed.
        assertEquals(Arrays.asList("error"), errors);
    }

    @Test
    public void theFacebookSignInReportsItsErrorOnThePage() {
        LoginWebViewActivity.WebBridge.loginWithFacebook(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in error reaches the page as a toast whose text begins with the
        // FacebookException class name.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.facebook.FacebookException"));
    }
}
