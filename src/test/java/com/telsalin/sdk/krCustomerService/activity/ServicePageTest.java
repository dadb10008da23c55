/*
 * Tests cover the customer-service path: SPSDK.opCS launching LQCSActivity, that page's chat-token
 * callbacks, its JavaScript bridge and file chooser, and the CustomerServiceActivity pages. Each
 * activity's onCreate throws partway here, so build() runs setup, requires that exact exception
 * and returns the half-created activity for the test to drive. AppKeys fields and the HTTP client
 * holder are static and are reset before every test, so a gameId set by one test cannot change
 * which exception another test's onCreate throws. Chat-token results are injected by wiring an
 * ApiPresenter to a ChatRequester that carries LQCSActivity.ChatCallback, then calling ApiCallback
 * directly.
 */
package com.telsalin.sdk.krCustomerService.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;

import androidx.viewpager.widget.ViewPager;

import com.telsalin.sdk.R;
import com.telsalin.sdk.api.SPSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.file.upload.ApiCallback;
import app.file.upload.ApiPresenter;
import app.file.upload.ChatRequester;
import app.file.upload.ChatService;
import app.net.http.HttpClientHolder;
import app.pay.model.AppKeys;
import app.permission.PermissionActivity;
import app.reply.adapter.TabPagerAdapter;
import feedback.ui.IssuesFragment;
import feedback.ui.SubmitIssuesFragment;
import feedback.ui.WebPageFragment;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServicePageTest {

    @Before
    public void reset() {
        // These static fields change onCreate's path. With gameId null LQCSActivity stops with
        // NumberFormatException; with "1" it stops with IllegalArgumentException.
        AppKeys.gameId = null;
        AppKeys.mallId = null;
        AppKeys.serverId = null;
        HttpClientHolder.instance = null;
    }

    /** Builds an activity whose onCreate stops at a hidden string; returns it as onCreate left it. */
    private static <T extends Activity> T build(Class<T> type, Intent intent, Class<?> stop) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        try {
            controller.setup();
            // fail throws AssertionError, which is not a RuntimeException. It therefore escapes
            // the catch, so an onCreate that completes fails the test.
            fail("onCreate should stop at " + stop.getSimpleName());
        } catch (RuntimeException e) {
            // The classes are compared exactly, so a subclass of the expected exception is
            // rejected too.
            assertEquals(stop, e.getClass());
        }
        // The controller still hands back its instance after setup threw, in whatever state
        // onCreate reached.
        return controller.get();
    }

    private static LQCSActivity page() {
        // Built with no intent and, after reset, no game id, so onCreate ends with
        // NumberFormatException.
        return build(LQCSActivity.class, null, NumberFormatException.class);
    }

    private static ShadowWebView web(LQCSActivity page) {
        return shadowOf(page.webView);
    }

    @Test
    public void sdkOpensThePageWhichWithoutAGameStopsAtTheHiddenDate() {
        PermissionActivity game = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // opCS must start LQCSActivity from the calling activity, and the started intent is then
        // reused to build the page.
        SPSDK.getInstance().opCS(game, "");
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(LQCSActivity.class.getName(), opened.getComponent().getClassName());

        LQCSActivity page = build(LQCSActivity.class, opened, NumberFormatException.class);
        assertTrue(web(page).getJavascriptInterface("") instanceof LQCSActivity.JsBridge);
        // The bridge is registered before onCreate stops, but no URL has been loaded yet.
        assertNull(web(page).getLastLoadedUrl());
    }

    @Test
    public void withAGameItWaitsForTheChatTokenAndAFailedTokenClosesThePage() {
        AppKeys.gameId = "1";
        LQCSActivity page = build(LQCSActivity.class, null, IllegalArgumentException.class);
        // Idling runs the posted work that shows the progress dialog while the chat token is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.progressDialog.isShowing());

        ApiPresenter presenter = new ApiPresenter();
        presenter.listener = new ChatRequester(new ChatService(), page, new LQCSActivity.ChatCallback(page));
        // An IOException failure must dismiss the progress dialog, toast the exception's message
        // and finish the page.
        new ApiCallback(presenter).onFailure(null, new IOException("offline"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.progressDialog.isShowing());
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aServerErrorForTheChatTokenClosesThePageWithItsMessage() {
        LQCSActivity page = page();
        ApiPresenter presenter = new ApiPresenter();
        presenter.listener = new ChatRequester(new ChatService(), page, new LQCSActivity.ChatCallback(page));
        // Response.error builds a raw response whose message is "Response.error()". The page
        // toasts that message and finishes.
        new ApiCallback(presenter).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Response.error()", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeOpensTheLinkInABrowserOrTheFeedbackCentreOrCloses() {
        LQCSActivity page = page();
        ((LQCSActivity.JsBridge) web(page).getJavascriptInterface("")).androidkf("https://help.example/faq");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("https://help.example/faq"), browser.getData());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(page.isFinishing());

        page = page();
        ((LQCSActivity.JsBridge) web(page).getJavascriptInterface("")).androidkf("");
        // An empty link starts nothing, but the page still finishes.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());

        page = page();
        ((LQCSActivity.JsBridge) web(page).getJavascriptInterface("")).cs();
        // cs() opens the feedback centre, CustomerServiceActivity, and finishes the page.
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        page = page();
        ((LQCSActivity.JsBridge) web(page).getJavascriptInterface("")).close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPickedFileGoesBackToThePageAndACancelledPickGivesNothing() {
        LQCSActivity page = page();
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        web(page).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        assertEquals(1, shadowOf(page).getNextStartedActivityForResult().requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/5");
        // Both results reach the same stored callback: first the picked Uri, then null for the
        // cancel, so received holds two entries in that order.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(photo));
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);

        assertEquals(2, received.size());
        assertArrayEquals(new Uri[]{photo}, received.get(0));
        assertNull(received.get(1));
    }

    @Test
    public void feedbackCentreShowsItsThreePagesOnTheSubmitPage() {
        AppKeys.gameId = "1";
        // With a game id set, the centre's onCreate stops with StringIndexOutOfBoundsException,
        // but only after the pager and its adapter exist.
        CustomerServiceActivity centre = build(CustomerServiceActivity.class, null, StringIndexOutOfBoundsException.class);
        ViewPager pager = centre.findViewById(R.id.customer_service_vp);
        TabPagerAdapter pages = (TabPagerAdapter) pager.getAdapter();

        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof WebPageFragment);
        assertTrue(pages.getItem(1) instanceof SubmitIssuesFragment);
        assertTrue(pages.getItem(2) instanceof IssuesFragment);
        // The pager starts on index 1, the submit page, not on the first tab.
        assertEquals(1, pager.getCurrentItem());
    }
}
