/*
 * Watches the page loads of the login web view. Each page start and each load error is logged and
 * recorded as an event through Event. When a page finishes, the web view is made visible unless
 * the URL equals one fixed decoded value, in which case its visibility is left as it was.
 */
package app.login.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.text.StringDecryptor;

import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class LoginWebViewClient extends WebViewClient {

    public final LoginWebViewActivity activity;

    public LoginWebViewClient(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns the default decision, so the web view loads links itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Event.getInstance().addEvent(activity, StringDecryptor.decrypt(""));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!url.equals(StringDecryptor.decrypt(""))) {
            activity.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Event.getInstance().addEvent(activity, StringDecryptor.decrypt(""));
        // WebResourceError.getDescription exists only from API 23 (M), which is why the
        // description is logged only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+error.getDescription());
        }
    }
}
