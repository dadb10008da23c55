/*
 * Chrome client for the LQCSActivity web view. It logs page permission requests and routes file
 * chooser requests to an external picker. The page's file callback is stored on the activity,
 * which must deliver the picked Uri array through it when the result for request code 1 returns.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.text.StringDecryptor;
import com.telsalin.sdk.cs.LQCSActivity;

public class WebChromeHandler extends WebChromeClient {

    public final LQCSActivity activity;

    public WebChromeHandler(LQCSActivity activity) {
        this.activity = activity;
    }

    // The request is only logged; it is neither granted nor denied.
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true below means the WebView waits until this stored callback receives a
        // value, even if that value is null.
        activity.uploadMessage = filePathCallback;
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setType(StringDecryptor.decrypt(""));
        intent.addCategory(StringDecryptor.decrypt(""));
        // Request code 1 identifies this picker's result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 1);
        return true;
    }
}
