/*
 * Passes a WebView's file-upload requests to the hosting activity. It stores the WebView's
 * callback on the activity and starts a picker intent for result with request code 1. The
 * activity's result handling then has to deliver the chosen URIs to that stored callback.
 */
package app.reply.listener;

import static app.text.StringDecryptor.decrypt;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telsalin.sdk.krCustomerService.activity.LQCSActivity;

public class CustomerWebChromeClient extends WebChromeClient {
    public final LQCSActivity activity;
    public CustomerWebChromeClient(LQCSActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The callback is stored before the picker starts, so the activity already holds it when
        // the result comes back.
        activity.filePathCallback = filePathCallback;
        Intent i = new Intent(decrypt(""));
        i.setType(decrypt(""));
        i.addCategory(decrypt(""));
        activity.startActivityForResult(i, 1);
        // Returning true tells the WebView that the app handles the chooser and will answer
        // through the stored callback.
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
       // The permission request is only logged here; neither grant nor deny is called.
       Log.e(decrypt(""), decrypt(""));
    }
}
