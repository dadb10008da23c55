/*
 * Hosts a WebView login page and lets that page call back into native code through a JavaScript
 * bridge. onCreate builds a query string of app and device parameters and loads it. The bridge
 * records analytics events and starts Facebook login by one of two routes. On a successful page
 * callback it stores order and account data and asks ApiClient for the order, whose result arrives
 * at onOrderResult. From there the flow either finishes through completeLogin or goes through
 * openLogin, which waits on an external activity (request 2001) or a BroadcastChecker reply;
 * completeLogin needs loginData to have been set by the bridge first.
 */
package com.telsalin.sdk.login.view;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.sdk.core.api.PayApi;
import app.sdk.core.login.facebook.FbLoginHelper;
import app.net.remote.FbWayCallback;
import app.net.remote.FbWayRequester;
import app.login.web.FbLoginCallback;
import app.login.web.FbTokenListener;
import app.sdk.core.login.web.LoginRetryTask;
import app.sdk.core.login.web.LoginWebChromeClient;
import app.login.web.LoginWebViewClient;
import app.sdk.core.login.web.WebLoginCallback;
import app.pay.model.AppInfo;
import app.pay.model.AppKeys;
import app.pay.model.AuthResult;
import app.pay.model.OrderDetail;
import app.pay.model.OrderResult;
import app.pay.model.PayInfo;
import app.network.api.ApiClient;
import app.network.api.BillingManager;
import app.network.api.PayRequester;
import app.sdk.core.network.view.ResultListener;
import app.receiver.BroadcastChecker;
import app.permission.PermissionActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.telsalin.sdk.R;
import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.listener.GetFbWayListenner;
import com.telsalin.sdk.listener.HLFacebookLoginListenerManager;
import com.telsalin.sdk.listener.ISDKLoginListener;
import com.telsalin.sdk.listener.ListenerManage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity passes itself as the listener to ApiClient.fetchOrder, so the network results come
 * back through the overridden on...Result methods below.
 */
public class LoginWebViewActivity extends PermissionActivity implements WebLoginCallback,  ResultListener {
    /**
     * Assigned in onCreate and loaded there; the bridge's callbacks act on the same activity that
     * owns it.
     */
    public WebView webView;
    /**
     * Created in onCreate before the URL is loaded. loginWithFacebook replaces its callbackManager
     * on every call, and onActivityResult forwards results to whichever manager is current.
     */
    public FbLoginHelper fbLoginHelper;
    /**
     * Null until the bridge's loginCallback succeeds; completeLogin dereferences its account, so
     * the order result must not arrive before that callback.
     */
    public PayInfo loginData;
    /**
     * Holds the last order result, so that request code 115 in onActivityResult can rerun
     * openLogin without a new network call.
     */
    public OrderResult loginResult;
    /**
     * Stays false unless the intent extras set it; when true, onCreate adds one more parameter to
     * the login URL.
     */
    public boolean extraFlag;

    public class WebBridge {
        /**
         * Holds the outer activity so that the anonymous listener and the static loginWithFacebook
         * can reach it from a WebBridge reference.
         */
        public final LoginWebViewActivity activity = LoginWebViewActivity.this;

        @JavascriptInterface
        public void registerSuccess(String event) {
            // Logs the raw registration type before mapping, so unrecognised types still appear in
            // the log.
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event);
            // Map the registration type to an index, then to its analytics event name
            int index = -1;
            // Two-stage match: the hash picks one candidate and equals confirms it. An unknown
            // string, or one that only shares a hash, leaves index at -1.
            switch (event.hashCode()) {
                case -904292476:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 1;
                    }
                    break;
                case -116513793:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 3;
                    }
                    break;
                case 1642100461:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 0;
                    }
                    break;
                case 2105907944:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 2;
                    }
                    break;
            }
            String eventName;
            // The index selects an event name, which is decoded at the addEvent call. Index -1
            // returns without recording anything.
            switch (index) {
                case 0:
                    eventName = "";
                    break;
                case 1:
                    eventName = "";
                    break;
                case 2:
                    eventName = "";
                    break;
                case 3:
                    eventName = "";
                    break;
                default:
                    return;
            }
            Event.getInstance().addEvent(LoginWebViewActivity.this, StringDecryptor.decrypt(eventName));
        }

        @JavascriptInterface
        public void OutShowUrl(String url) {
            Intent browserIntent = new Intent(StringDecryptor.decrypt(""), Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LoginWebViewActivity.this.startActivity(browserIntent);
        }

        @JavascriptInterface
        public void loginCallback(boolean isSuccess, String data) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + data);
            if (!isSuccess) {
                return;
            }
            // The data JSON holds two nested objects. Each is pulled out as a JSON string and
            // parsed again below for its four fields.
            String orderJs = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
            String accountJs = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
            PayInfo payInfo = new PayInfo();
            PayInfo.Order order = new PayInfo.Order();
            PayInfo.Account account = new PayInfo.Account();
            payInfo.order = order;
            payInfo.account = account;
            String orderId = AppUtils.getJsonValue(orderJs, StringDecryptor.decrypt(""));
            String orderItem = AppUtils.getJsonValue(orderJs, StringDecryptor.decrypt(""));
            String orderAmount = AppUtils.getJsonValue(orderJs, StringDecryptor.decrypt(""));
            String orderTime = AppUtils.getJsonValue(orderJs, StringDecryptor.decrypt(""));
            order.id = orderId;
            order.item = orderItem;
            order.amount = orderAmount;
            order.time = orderTime;
            String accountId = AppUtils.getJsonValue(accountJs, StringDecryptor.decrypt(""));
            String accountName = AppUtils.getJsonValue(accountJs, StringDecryptor.decrypt(""));
            String accountEmail = AppUtils.getJsonValue(accountJs, StringDecryptor.decrypt(""));
            String accountPhone = AppUtils.getJsonValue(accountJs, StringDecryptor.decrypt(""));
            account.id = accountId;
            account.name = accountName;
            account.email = accountEmail;
            account.phone = accountPhone;
            // The order fields are also copied into static AppKeys and AppInfo fields, which
            // outlive this activity; completeLogin later reads AppKeys.item back for its Facebook
            // event bundle.
            LoginWebViewActivity.this.loginData = payInfo;
            AppKeys.item = LoginWebViewActivity.this.loginData.order.item;
            AppInfo.orderId = LoginWebViewActivity.this.loginData.order.id;
            AppKeys.amount = LoginWebViewActivity.this.loginData.order.amount;
            AppKeys.time = LoginWebViewActivity.this.loginData.order.time;
            // The event is recorded before the order fetch. The fetch result returns
            // asynchronously to onOrderResult on this activity.
            Event.getInstance().addEvent(LoginWebViewActivity.this, StringDecryptor.decrypt(""));
            (new ApiClient(LoginWebViewActivity.this)).fetchOrder(LoginWebViewActivity.this);
        }

        @JavascriptInterface
        public void loginSuccess(String event) {
            // Same two-stage mapping as registerSuccess, here over three login types; an unmatched
            // type returns without an event.
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event);
            // Map the login type to an index, then to its analytics event name
            int index = -1;
            switch (event.hashCode()) {
                case -2031305499:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 0;
                    }
                    break;
                case -725969098:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 2;
                    }
                    break;
                case 298315346:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 1;
                    }
                    break;
            }
            String eventName;
            switch (index) {
                case 0:
                    eventName = "";
                    break;
                case 1:
                    eventName = "";
                    break;
                case 2:
                    eventName = "";
                    break;
                default:
                    return;
            }
            Event.getInstance().addEvent(LoginWebViewActivity.this, StringDecryptor.decrypt(eventName));
        }

        @JavascriptInterface
        public void clickEvent(String event) {
            // Five click targets are mapped. Unlike the other two mappers, the names are decoded
            // inside the switch, so addEvent receives them ready to use.
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event);
            // Map the clicked element to an index, then to its analytics event name
            int index = -1;
            switch (event.hashCode()) {
                case -1420995718:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 0;
                    }
                    break;
                case 906452691:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 1;
                    }
                    break;
                case 1143901514:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 3;
                    }
                    break;
                case 1674317921:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 2;
                    }
                    break;
                case 1678758386:
                    if (event.equals(StringDecryptor.decrypt(""))) {
                        index = 4;
                    }
                    break;
            }
            String eventName;
            switch (index) {
                case 0:
                    eventName = StringDecryptor.decrypt("");
                    break;
                case 1:
                    eventName = StringDecryptor.decrypt("");
                    break;
                case 2:
                    eventName = StringDecryptor.decrypt("");
                    break;
                case 3:
                    eventName = StringDecryptor.decrypt("");
                    break;
                case 4:
                    eventName = StringDecryptor.decrypt("");
                    break;
                default:
                    return;
            }
            Event.getInstance().addEvent(LoginWebViewActivity.this, eventName);
        }

        @JavascriptInterface
        public void fbLoginForAndroid() {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            FbWayRequester fbWayRequest = new FbWayRequester();
            Context context = LoginWebViewActivity.this;
            GetFbWayListenner iGetFbWayListenner = new GetFbWayListenner() {
                @Override
                public void onSuccess(String json) {
                    String fbWay = AppUtils.getJsonValue(json, StringDecryptor.decrypt(""));
                    if (StringDecryptor.decrypt("").equals(fbWay)) {
                        // The link activity is started first, and the token listener is registered
                        // just after, on the same callback.
                        activity.startActivity(new Intent(activity, HLFacebookLinkActivity.class));
                        HLFacebookLoginListenerManager.setHLFacebookLoginListener(new FbTokenListener(WebBridge.this));
                    } else {
                        loginWithFacebook(WebBridge.this);
                    }

                }

                @Override
                public void onFail(String error) {
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error);
                    loginWithFacebook(WebBridge.this);
                }
            };
            // The request parameters name the package and the app version code, plus fixed
            // StringDecryptor constants.
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            params.put(StringDecryptor.decrypt(""), context.getPackageName());
            params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            params.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(context));
            // The client allows 15 s to connect and 20 s each for reads and writes. It does not
            // retry after a connection failure and logs full bodies.
            OkHttpClient okHttpClient = (new OkHttpClient.Builder()).connectTimeout(15L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).retryOnConnectionFailure(false).addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build();
            // A new Retrofit instance is built on every call. FbWayCallback relays the reply to
            // the listener above through onSuccess or onFail.
            fbWayRequest.api = (new Retrofit.Builder()).baseUrl(StringDecryptor.decrypt("")).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build().create(PayApi.class);
            fbWayRequest.api.getFbWay(params).enqueue(new FbWayCallback(fbWayRequest, iGetFbWayListenner));
        }

        /**
         * An unexpired current token is logged out first, so the SDK starts a fresh login rather
         * than reusing the session.
         */
        public static void loginWithFacebook(WebBridge webBridge) {
            final AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && !accessToken.isExpired()) {
                LoginManager.getInstance().logOut();
            }

            LoginWebViewActivity activity = webBridge.activity;
            FbLoginHelper fbLoginHelper = activity.fbLoginHelper;
            FbLoginCallback fbLoginCallback = new FbLoginCallback(webBridge);
            // A new CallbackManager is created and registered on every call. onActivityResult
            // forwards results to it, and that is how FbLoginCallback receives the outcome.
            fbLoginHelper.callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(fbLoginHelper.callbackManager, fbLoginCallback);
            // Login asks for two read permissions, given as StringDecryptor constants.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        }

        @JavascriptInterface
        public void event(String event) {
            Event.getInstance().event(event);
        }

        @JavascriptInterface
        public void close() {
            LoginWebViewActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.web_view);
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, extraFlag keeps its default false.
        if (bundle != null) {
            this.extraFlag = bundle.getBoolean(StringDecryptor.decrypt(""));
        }

        this.webView = this.findViewById(R.id.webview);
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be enabled for the page to reach the bridge; the DOM storage and
        // database settings below give the page local storage.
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
        this.webView.setInitialScale(100);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        // The bridge is registered before loadUrl, so the page can see it on its first load.
        this.webView.addJavascriptInterface(new WebBridge(), StringDecryptor.decrypt(""));
        this.webView.setWebChromeClient(new LoginWebChromeClient(this));
        this.webView.setWebViewClient(new LoginWebViewClient(this));
        // This must come before the URL load, because the load reaches the WebView through
        // fbLoginHelper.activity.
        this.fbLoginHelper = new FbLoginHelper(this);
        Context context = this.getApplicationContext();
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), context.getPackageName());
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Adds a Settings.Secure value read with the application context's content resolver.
        params.put(StringDecryptor.decrypt(""), Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt("")));
        params.put(StringDecryptor.decrypt(""), AppUtils.buildDateStamp());
        if (this.extraFlag) {
            params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        String loginUrlString = StringDecryptor.decrypt("");

        // Append the parameters to the login URL as a query string
        StringBuffer urlBuffer = null;
        try {
            urlBuffer = new StringBuffer(loginUrlString);
            if (!loginUrlString.contains(StringDecryptor.decrypt(""))) {
                urlBuffer.append(StringDecryptor.decrypt(""));
            }

            if (params.size() > 0) {
                int i = 0;
                Iterator<String> keyIterator = params.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    if (i != 0) {
                        urlBuffer.append(StringDecryptor.decrypt(""));
                    }

                    urlBuffer.append(key).append(StringDecryptor.decrypt("")).append(params.get(key));
                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the try block threw before urlBuffer was assigned, this dereference is reached with a
        // null buffer.
        String url  = urlBuffer.toString();
        ((LoginWebViewActivity) this.fbLoginHelper.activity).webView.loadUrl(url);
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + url);
        this.showProgress();
        // LoginRetryTask runs 1000 ms after the load is started, on the inherited handler.
        this.handler.postDelayed(new LoginRetryTask(this), 1000L);
    }

    @Override
    public void onOrderResult(boolean isSuccess, OrderResult result, String msg) {
        this.loginResult = result;
        this.dismissProgress();
        if (result != null && StringDecryptor.decrypt("").equals(result.data.status)) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result.data.text);
            this.showProgress();
            this.openLogin(result);
        } else {
            this.completeLogin(this.loginData);
        }

    }

    /**
     * restorePurchases runs every time. The resend, the events, the listener report and finish()
     * happen only when a login listener is registered; with none, the activity stays open.
     */
    public final void completeLogin(PayInfo data) {
        BillingManager.getInstance(this).restorePurchases();
        ISDKLoginListener iLoginListener = ListenerManage.getInstance().getILoginListener();
        if (iLoginListener != null) {
            (new PayRequester(null)).resendPending();
            Event.getInstance().addEvent(this, StringDecryptor.decrypt(""));
            // Reports four account fields from data, which must be non-null here.
            iLoginListener.onSuccess(data.account.name, data.account.id, data.account.email, data.account.phone);
            // The Facebook event bundle carries the item stored in AppKeys by the bridge's
            // loginCallback.
            Bundle bundle = new Bundle();
            bundle.putString(StringDecryptor.decrypt(""), AppKeys.item);
            bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            Event.getInstance().facebookEvent(this, StringDecryptor.decrypt(""), bundle);
            this.finish();
        }

    }

    @Override
    public void onVerifyResult(boolean isSuccess, AuthResult result, String msg) {
        this.dismissProgress();
    }

    @Override
    public void onOrderDetailResult(boolean isSuccess, OrderDetail orderDetail, String errMsg) {
        this.dismissProgress();
    }

    /**
     * Acts on two action values only. Any other action does nothing, and the progress shown by the
     * caller stays visible.
     */
    public void openLogin(final OrderResult result) {
        if (StringDecryptor.decrypt("").equals(result.action)) {
            try {
                // The intent action is built from result.data.text plus a constant suffix. If
                // starting it throws, the catch opens result.data.url in a Custom Tab and finishes
                // the activity.
                Intent intent = new Intent(result.data.text + StringDecryptor.decrypt(""));
                this.startActivityForResult(intent, 2001);
            } catch (Exception e) {
                this.dismissProgress();
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e.getMessage());
                String closePage = result.data.url;
                (new CustomTabsIntent.Builder()).build().launchUrl(this, Uri.parse(closePage));
                this.finish();
            }
        } else if (StringDecryptor.decrypt("").equals(result.action)) {
            // Registers a receiver keyed by result.data.text and waits for its reply. Success
            // completes the login; failure opens result.data.url in a Custom Tab and finishes.
            BroadcastChecker.getInstance().register(this, result.data.text).request(new BroadcastChecker.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    LoginWebViewActivity.this.dismissProgress();
                    if (isSuccess) {
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isSuccess);
                        LoginWebViewActivity.this.completeLogin(LoginWebViewActivity.this.loginData);
                    } else {
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isSuccess);
                        String closePage = result.data.url;
                        (new CustomTabsIntent.Builder()).build().launchUrl(LoginWebViewActivity.this, Uri.parse(closePage));
                        LoginWebViewActivity.this.finish();
                    }

                }
            });
        }

    }

    @Override
    public void onDestroy() {
        try {
            BroadcastChecker.AckReceiver receiver = BroadcastChecker.getInstance().receiver;
            if (receiver != null) {
                try {
                    this.unregisterReceiver(receiver);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.fbLoginHelper != null && this.fbLoginHelper.callbackManager != null) {
            this.fbLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Request 2001 counts as success only when resultCode also equals 2001. Example: a
        // resultCode of -1 takes the else branch and only dismisses progress. A success with null
        // data also ends without completing the login.
        if (requestCode == 2001) {
            if (resultCode == requestCode) {
                this.dismissProgress();
                if (data != null) {
                    String auth = data.getStringExtra(StringDecryptor.decrypt(""));
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + auth);
                    this.completeLogin(this.loginData);
                }
            } else {
                this.dismissProgress();
            }
        } else if (requestCode == 115) {
            // Request 115 shows progress again and reruns openLogin with the result stored by
            // onOrderResult, which must be non-null by then.
            this.showProgress();
            this.openLogin(this.loginResult);
        }

    }
}
