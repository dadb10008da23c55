/*
 * Drives one SDK entry point the way a game would, inside a Robolectric test. run fills the static
 * AppKeys and calls the chosen SPSDK method through attempt, which idles the main looper and
 * prints whether the call returned or where it stopped. It then follows the chain of activities
 * each screen starts, opening each with open and describing it with report. Failures inside
 * attempt are printed rather than failing the test, and every line goes through print so all
 * output carries the same prefix.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telsalin.sdk.R;
import com.telsalin.sdk.api.SDKPayInfo;
import com.telsalin.sdk.api.SPSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.pay.model.AppKeys;

/**
 * The game's side of one SDK job, under Robolectric: a plain host Activity sets the keys a game
 * sets, starts the job named by -Djob=NAME through SPSDK, runs the main looper and prints what the
 * SDK did. Run: mvn -q test -Pdemo -Djob=login
 */
@RunWith(RobolectricTestRunner.class)
public class GameDemo {

    @Test
    public void run() {
        // The job name comes from the system property job; with no -Djob the login job runs.
        String job = System.getProperty("job", "login");
        // setup takes the plain Activity through create, start and resume, so it is a live host
        // for the dialogs and screens the job opens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The static AppKeys are filled before the SDK instance is fetched and the job started,
        // and stay set for the rest of the process.
        AppKeys.appId = "10001";
        AppKeys.gameId = "2001";
        AppKeys.serverId = "s1";
        AppKeys.mallId = "m1";
        AppKeys.language = "en";
        AppKeys.userId = "u42";
        AppKeys.roleId = "r7";
        AppKeys.roleName = "Hero";
        SPSDK sdk = SPSDK.getInstance();
        print("job " + job);
        // The switch runs inside attempt, so an unknown job name throws the
        // IllegalArgumentException below and is printed as "SPSDK.NAME stopped: ..." instead of
        // failing the test.
        attempt("SPSDK." + job, () -> {
            switch (job) {
                case "check":
                    sdk.check(host, ok -> print("IpListenner.onSuccess(" + ok + ")"));
                    break;
                case "login":
                    sdk.login(host, (name, id, email, phone) -> print("ISDKLoginListener.onSuccess(" + name + ", " + id + ")"));
                    break;
                case "logout":
                    sdk.logout();
                    break;
                case "pay":
                    SDKPayInfo payInfo = new SDKPayInfo();
                    payInfo.setItemCode("gem_60");
                    payInfo.setItemName("60 gems");
                    payInfo.setRoleId("r7");
                    sdk.pay(host, () -> print("IPayListener.onSuccess()"), payInfo);
                    break;
                case "createRole":
                    sdk.createRole(host, "r7", "1", "Hero");
                    break;
                case "submitGameRole":
                    sdk.submitGameRole(host, "r7", "5", "Hero");
                    break;
                case "upLevel":
                    sdk.upLevel(host, "6");
                    break;
                case "tutorialCompletion":
                    sdk.tutorialCompletion(host);
                    break;
                case "opCS":
                    sdk.opCS(host, "");
                    break;
                case "openPolicy":
                    sdk.openPolicy(host, 1);
                    break;
                default:
                    throw new IllegalArgumentException("no such job; one of check login logout pay createRole "
                            + "submitGameRole upLevel tutorialCompletion opCS openPolicy");
            }
        });
        // The host is reported after attempt has idled the looper, so work the job posted has
        // already run.
        report(host);
        // getNextStartedActivity takes one intent off the queue, so only the first activity each
        // screen starts is followed; the loop ends at the first screen that starts nothing.
        Intent started = shadowOf(host).getNextStartedActivity();
        while (started != null) {
            print("started activity " + started.getComponent().getClassName());
            Activity screen = open(started);
            report(screen);
            started = shadowOf(screen).getNextStartedActivity();
        }
        print("done");
    }

    // Opens the started screen as Android would: created, started, resumed
    private static Activity open(Intent intent) {
        // asSubclass throws ClassCastException when the component is not an Activity; that, like
        // the wrapped ClassNotFoundException, is not caught here and ends the test.
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup runs inside attempt, so an exception while the screen is created or resumed is
        // printed and the controller's activity is still returned for reporting.
        attempt("opening it", controller::setup);
        return controller.get();
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so both the job lambda and
     * controller::setup fit it.
     */
    private interface Step {
        void run() throws Exception;
    }

    private static void attempt(String what, Step step) {
        try {
            step.run();
            // Idling runs whatever the step posted before "returned" is printed; an exception from
            // that posted work is reported as the step stopping.
            shadowOf(Looper.getMainLooper()).idle();
            print(what + " returned");
        } catch (Throwable e) {
            // Causes are unwrapped only while the current throwable has no stack frames, so a
            // frameless wrapper around a NullPointerException prints the NullPointerException.
            Throwable cause = e;
            while (cause.getCause() != null && cause.getStackTrace().length == 0) {
                cause = cause.getCause();
            }
            print(what + " stopped: " + cause + " at " + where(cause));
        }
    }

    private static String where(Throwable e) {
        // The first frame from the SDK's own packages wins over library frames; without one the
        // top frame is used, and "?" when the trace is empty.
        for (StackTraceElement frame : e.getStackTrace()) {
            String name = frame.getClassName();
            if (name.startsWith("com.telsalin") || name.startsWith("app.") || name.startsWith("a.sdk") || name.startsWith("feedback")) {
                return frame.toString();
            }
        }
        return e.getStackTrace().length > 0 ? e.getStackTrace()[0].toString() : "?";
    }

    private static void report(Activity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        if (webView != null) {
            print("WebView loaded \"" + shadowOf(webView).getLastLoadedUrl() + "\"");
        }
        // ShadowToast and ShadowDialog keep the latest toast and dialog for the whole test, not
        // per activity, so a toast from an earlier screen is printed again by each later report.
        if (ShadowToast.getLatestToast() != null) {
            print("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog showing: " + dialog.getClass().getSimpleName());
        }
        if (activity.isFinishing()) {
            print(activity.getClass().getSimpleName() + " finished");
        }
    }

    private static void print(String line) {
        System.out.println("[demo] " + line);
    }
}
