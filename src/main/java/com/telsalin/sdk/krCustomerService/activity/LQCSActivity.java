/*
 * Hosts a WebView for a customer-service page, along with the JavaScript bridge that page calls.
 * When AppKeys.gameId is empty, onCreate builds the page URL at once through loadUrlWithParams.
 * Otherwise it shows progress and enqueues a requestCustomerService call, handled by ApiPresenter,
 * ApiCallback and ChatRequester, and ChatCallback closes the activity on error. loadUrlWithParams
 * turns a map of app and game values into a query string and loads it. onActivityResult answers
 * the public filePathCallback for request code 1.
 */
package com.telsalin.sdk.krCustomerService.activity;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.sdk.core.api.PayApi;
import app.permission.PermissionActivity;
import app.pay.model.AppKeys;
import app.reply.listener.CustomerWebChromeClient;
import app.reply.listener.WebClient;
import app.file.upload.ApiCallback;
import app.file.upload.ApiPresenter;
import app.file.upload.ChatRequester;
import app.file.upload.ChatService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telsalin.sdk.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LQCSActivity extends PermissionActivity implements View.OnClickListener {

    public WebView webView;
    /**
     * Not assigned in this class. onActivityResult answers it for request code 1 with the picked
     * Uri or with null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Optional value taken from the launching intent's extras; loadUrlWithParams sends it as ""
     * when it is missing or empty.
     */
    public String extraUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        webView = this.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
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
        // Exposes the JsBridge methods to page scripts under a decrypted object name. Only methods
        // annotated @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));
        webView.setWebViewClient(new WebClient(this));
        webView.setWebChromeClient(new CustomerWebChromeClient(this));
        webView.setWebViewClient(new WebClient(this));
        webView.setWebChromeClient(new CustomerWebChromeClient(this));
        // Without a gameId no server request is made: the page loads with an empty msg, and the
        // return skips the progress display and network setup.
        if(TextUtils.isEmpty(AppKeys.gameId)){
            loadUrlWithParams("");
            return;
        }
        ChatService helper = new ChatService();

        Bundle bundle = this.getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and extraUrl then stays null.
        if (bundle != null) {
            extraUrl = bundle.getString(StringDecryptor.decrypt(""));
        }
        showProgress();

        ChatService.ChatListener callback = new ChatCallback(this);

        ApiPresenter task = new ApiPresenter();
        // ChatRequester gets the helper, this activity and the error callback, which links the
        // request outcome back to this screen.
        task.listener = new ChatRequester(helper, LQCSActivity.this, callback);

        HashMap hashMap = new HashMap();
        // gameId is known to be non-empty here, but the default mall and server ids are put as
        // they are and may be null.
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.gameId);
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.defaultMallId);
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.defaultServerId);
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        hashMap.put(StringDecryptor.decrypt(""), getPackageName());
        hashMap.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(LQCSActivity.this));

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // task.api is set just before use because the request on the next line is made through it.
        task.api = retrofit.create(PayApi.class);
        // The call runs asynchronously, and its outcome goes to an ApiCallback built around task.
        task.api.requestCustomerService(hashMap).enqueue(new ApiCallback(task));

    }

    /**
     * Builds the page URL from a map of values. A decrypted marker is appended to the base URL
     * when it is absent, then each entry is added as key, separator and URI-encoded value. Null
     * AppKeys ids become "". HashMap iteration order is not fixed, so the order of parameters in
     * the URL can vary.
     */
    public final void loadUrlWithParams(String msg) {
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecryptor.decrypt(""), getPackageName());
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(this));
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.gameId == null ? "" : AppKeys.gameId);
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.mallId == null ? "" : AppKeys.mallId);
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.serverId == null ? "" : AppKeys.serverId);
        hashMap.put(StringDecryptor.decrypt(""), AppKeys.roleId == null ? "" : AppKeys.roleId);
        // msg + "" turns a null msg into the text "null" instead of passing null.
        hashMap.put(StringDecryptor.decrypt(""), msg + "");
        hashMap.put(StringDecryptor.decrypt(""), "");
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(extraUrl) ? "" : extraUrl);
        hashMap.put(StringDecryptor.decrypt(""), AppUtils.buildDateStamp());
        String targetUrl = StringDecryptor.decrypt("");
        if (!targetUrl.contains(StringDecryptor.decrypt(""))) {
            targetUrl += StringDecryptor.decrypt("");
        }
        StringBuilder paramsBuilder = new StringBuilder(targetUrl);
        if (hashMap.size() > 0) {
            // The index counter puts the joiner only between entries, so three entries would get
            // two joiners.
            int index = 0;
            Iterator it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (index != 0) {
                    paramsBuilder.append(StringDecryptor.decrypt(""));
                }
                paramsBuilder.append(key);
                paramsBuilder.append(StringDecryptor.decrypt(""));
                // Only values are passed through Uri.encode; keys are appended unencoded. The
                // (String) cast means every map value, including the results of getVersionCode and
                // buildDateStamp, must be a String, or a ClassCastException is thrown here.
                paramsBuilder.append(Uri.encode((String) hashMap.get(key)));
                index++;
            }
        }
        String targetUrlWithParams = paramsBuilder.toString();
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ targetUrlWithParams);
        webView.loadUrl(targetUrlWithParams);
    }

    /**
     * Closes the page with the error when the chat token can't be had
     */
    public static class ChatCallback implements ChatService.ChatListener {
        /**
         * Held so that onError can dismiss the progress display, show the message and finish this
         * activity.
         */
        public final LQCSActivity activity;

        public ChatCallback(LQCSActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(String errorMsg) {
            activity.dismissProgress();
            activity.showToast(activity, errorMsg);
            activity.finish();
        }
    }

    /**
     * WebView calls these methods on its own background thread, not on the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void androidkf(String link) {
            // A non-empty link is opened through an implicit browsable intent, since component and
            // selector are cleared. The activity finishes whether or not a link was given.
            if (!TextUtils.isEmpty(link)) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            LQCSActivity.this.finish();

        }

        @JavascriptInterface
        public void cs() {
            // Replaces this web page with the native CustomerServiceActivity.
            Intent int_cs = new Intent(LQCSActivity.this, CustomerServiceActivity.class);
            LQCSActivity.this.startActivity(int_cs);
            LQCSActivity.this.finish();
        }

        @JavascriptInterface
        public void close() {
            LQCSActivity.this.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A null intent or an empty Uri still answers the callback, with null. A
                    // pending WebView file-chooser callback needs an answer before another
                    // selection can be made.
                    Uri uri = intent == null ? null : intent.getData();
                    if (uri != null && !uri.toString().equals("")) {
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(new Uri[]{uri});
                        }
                    } else if (null != filePathCallback) {
                        filePathCallback.onReceiveValue(null);
                    }
                } else if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }
}
