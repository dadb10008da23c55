/*
 * Holds the login screen's Activity and a Facebook CallbackManager. The manager is null until a
 * caller assigns it, so it must be set before any activity result is forwarded to it.
 */
package app.sdk.core.login.facebook;

import android.app.Activity;

import com.facebook.CallbackManager;

/**
 * The login screen's Facebook sign-in: the screen, and the callback manager that receives the
 * sign-in's activity result.
 */
public class FbLoginHelper {
    public final Activity activity;
    public CallbackManager callbackManager;

    public FbLoginHelper(Activity activity) {
        this.activity = activity;
    }
}
