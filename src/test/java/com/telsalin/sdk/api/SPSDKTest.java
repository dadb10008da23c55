/*
 * Robolectric tests of the SPSDK entry points. Many calls end in a request whose base URL can't be
 * parsed, so assertStopsAtBaseUrl checks both the parse message and the class and method on the
 * stack. What each call did before that point is then asserted: listeners kept, screens started,
 * role keys updated. setUp clears the listeners and role keys and enables pay, because these are
 * static and shared across tests.
 */
package com.telsalin.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.pay.model.AppInfo;
import app.pay.model.AppKeys;

import com.telsalin.sdk.krCustomerService.activity.LQCSActivity;
import com.telsalin.sdk.listener.ISDKLoginListener;
import com.telsalin.sdk.listener.ListenerManage;
import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.ui.WebViewActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPSDKTest {
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ListenerManage.getInstance().setILoginListener(null);
        ListenerManage.getInstance().setIPayListener(null);
        AppInfo.payEnabled = true;
        AppKeys.roleId = AppKeys.roleLevel = AppKeys.roleName = null;
    }

    /** The call fails at a Retrofit client on the hidden base URL, inside cls.method. */
    static void assertStopsAtBaseUrl(String cls, String method, ThrowingRunnable call) {
        // Matching the stack frame pins down where the call stopped, so the state checks that
        // follow show which steps ran before it.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, call);
        assertTrue(e.getMessage(), e.getMessage().contains("no colon was found"));
        assertTrue(Arrays.stream(e.getStackTrace())
                .anyMatch(s -> s.getClassName().equals(cls) && s.getMethodName().equals(method)));
    }

    @Test
    public void checkStopsAtTheIpRequest() {
        boolean[] answered = {false};
        assertStopsAtBaseUrl("app.net.remote.IpChecker", "checkIp",
                () -> SPSDK.getInstance().check(host, b -> answered[0] = true));
        // The callback never runs, because the check stops before producing any result.
        assertFalse(answered[0]);
    }

    @Test
    public void loginKeepsTheListenerAndOpensTheLoginPageThenStopsAtTheEvent() {
        ISDKLoginListener listener = (name, id, email, phone) -> { };
        assertStopsAtBaseUrl("com.telsalin.sdk.event.Event", "addEvent",
                () -> SPSDK.getInstance().login(host, listener));
        // The listener is stored and the login page started before the event stops the call.
        assertSame(listener, ListenerManage.getInstance().getILoginListener());
        assertEquals(LoginWebViewActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payStopsAtItsFirstEventBeforeAnythingElse() {
        assertStopsAtBaseUrl("com.telsalin.sdk.api.SPSDK", "pay",
                () -> SPSDK.getInstance().pay(host, () -> { }, new SDKPayInfo()));
        // No pay listener is stored, pay stays enabled and no screen starts, which shows the event
        // comes before every other step of pay.
        assertNull(ListenerManage.getInstance().getIPayListener());
        assertTrue(AppInfo.payEnabled);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void roleCallsUpdateTheKeysBeforeTheirEvent() {
        SPSDK sdk = SPSDK.getInstance();
        assertStopsAtBaseUrl("com.telsalin.sdk.api.SPSDK", "submitGameRole",
                () -> sdk.submitGameRole(host, "r1", "5", "Ann"));
        // submitGameRole stores roleId, roleLevel and roleName before it sends its event, and
        // upLevel does the same for the level.
        assertEquals(Arrays.asList("r1", "5", "Ann"), Arrays.asList(AppKeys.roleId, AppKeys.roleLevel, AppKeys.roleName));
        assertStopsAtBaseUrl("com.telsalin.sdk.api.SPSDK", "upLevel", () -> sdk.upLevel(host, "6"));
        assertEquals("6", AppKeys.roleLevel);
        // createRole and tutorialCompletion send their event first: the role stays as it was
        assertStopsAtBaseUrl("com.telsalin.sdk.api.SPSDK", "createRole", () -> sdk.createRole(host, "r2", "1", "Bob"));
        assertStopsAtBaseUrl("com.telsalin.sdk.api.SPSDK", "tutorialCompletion", () -> sdk.tutorialCompletion(host));
        assertEquals("r1", AppKeys.roleId);
    }

    @Test
    public void customerServiceAndPolicyOpenTheirScreens() {
        SPSDK.getInstance().opCS(host, "x");
        assertEquals(LQCSActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // openPolicy with 1 starts WebViewActivity, carrying a string extra.
        SPSDK.getInstance().openPolicy(host, 1);
        Intent policy = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("", policy.getStringExtra(""));
    }
}
