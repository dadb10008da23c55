/*
 * Runnable that closes the LoginWebViewActivity's progress dialog and then reloads its WebView.
 */
package app.sdk.core.login.web;

import com.telsalin.sdk.login.view.LoginWebViewActivity;

/**
 * Posted one second after the login page starts loading: takes the waiting dialog away so the
 * player can use the page, and loads the page again.
 */
public class LoginRetryTask implements Runnable {
    public final LoginWebViewActivity activity;

    public LoginRetryTask(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The progress dialog goes first, so the reloading page is not hidden behind it.
        activity.dismissProgress();
        activity.webView.reload();
    }
}
