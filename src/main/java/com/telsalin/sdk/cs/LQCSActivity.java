/*
 * Shows a WebView page and wires it to the app. onCreate configures the WebView, registers a
 * JavaScript bridge, and collects the package name, version code and AppKeys values into a map. It
 * then appends that map as key/value pairs to a decrypted base address and loads the result. Page
 * script can close the screen or hand a link to another app through the bridge, and picked files
 * come back through onActivityResult into uploadMessage.
 */
package com.telsalin.sdk.cs;

import app.pay.model.AppKeys;
import app.permission.PermissionActivity;
import app.text.StringDecryptor;
import app.util.AppUtils;
import app.webview.WebChromeHandler;
import app.webview.WebViewHandler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telsalin.sdk.R;

import java.util.HashMap;
import java.util.Map;

public class LQCSActivity extends PermissionActivity implements View.OnClickListener {


    public WebView webView;
    /**
     * Holds the pending WebView file-upload callback that onActivityResult answers; nothing in
     * this class assigns it.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = findViewById(R.id.webview);
        //	启用javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName(StringDecryptor.decrypt(""));
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setInitialScale(100);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置js调用本地
        webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));
        webView.setWebViewClient(new WebViewHandler(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setWebViewClient(new WebViewHandler(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(""), getPackageName());
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(this));
        // A null AppKeys value is swapped for an empty string, so none of these four entries adds
        // a null value to the map.
        map.put(StringDecryptor.decrypt(""), AppKeys.gameId == null ? "" : AppKeys.gameId);
        map.put(StringDecryptor.decrypt(""), AppKeys.siteId == null ? "" : AppKeys.siteId);
        map.put(StringDecryptor.decrypt(""), AppKeys.language == null ? "" : AppKeys.language);
        map.put(StringDecryptor.decrypt(""), AppKeys.userToken == null ? "" : AppKeys.userToken);
        map.put(StringDecryptor.decrypt(""), "" + "");
        map.put(StringDecryptor.decrypt(""), "");
        // TextUtils.isEmpty(null) is true, so this always takes the second branch.
        String ur = !TextUtils.isEmpty (null) ? null : "";
        map.put(StringDecryptor.decrypt(""), ur);

        // 拼接客服页面地址和参数
        String csUrl = StringDecryptor.decrypt("");
        // The extra text is appended only when the address lacks it, so it is never added twice.
        if (!csUrl.contains(StringDecryptor.decrypt(""))) {
            csUrl = csUrl + StringDecryptor.decrypt("");
        }
        // deep counts the pairs written so far, and the separator goes before every pair except
        // the first. For pairs a and b the output is a, separator, b, with no separator at either
        // end.
        int deep = 0;
        StringBuilder sb = new StringBuilder(csUrl);
        if (map.size() > 0) {
            // HashMap has no fixed key order, so the pair order in the address can change between
            // runs. Only the values go through Uri.encode; keys are appended as they are.
            for (String key : map.keySet()) {
                if (deep != 0) {
                    sb.append(StringDecryptor.decrypt(""));
                }
                sb.append(key);
                sb.append(StringDecryptor.decrypt(""));
                sb.append(Uri.encode(map.get(key)));
                deep++;
            }
        }
        csUrl = sb.toString();
        webView.loadUrl(csUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Request code 1 is answered with null when the result is cancelled, has no data,
                // or has an empty Uri string. A null uploadMessage skips delivery in every case.
                Uri result = intent == null ? null : intent.getData();
                if (result != null && !result.toString().equals("")) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(new Uri[]{result});
                    }
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
        }
    }


    /**
     * Bridge exposed to page script; Android runs these methods on a WebView background thread,
     * not the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void cs() {
        }

        @JavascriptInterface
        public void androidkf(String url) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Also runs for a null or empty url, so the screen closes either way.
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
