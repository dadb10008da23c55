package com.telsalin.sdk.pay.view;

import app.text.StringDecryptor;
import app.receiver.BroadcastChecker;
import app.permission.PermissionActivity;
import app.pay.model.AppInfo;
import app.pay.model.AppKeys;
import app.pay.model.AuthResult;
import app.pay.model.OrderDetail;
import app.pay.model.OrderResult;
import app.network.api.ApiClient;
import app.network.api.BillingManager;
import app.network.api.ConnectTask;
import app.network.api.PayRequester;
import app.sdk.core.network.api.QueryOrderCallback;
import app.sdk.core.network.view.PayChromeClient;
import app.sdk.core.network.view.PayResultView;
import app.sdk.core.network.view.PayWebViewClient;
import app.sdk.core.network.view.ResultListener;
import app.sdk.core.api.PayApi;
import app.util.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.telsalin.sdk.R;
import com.telsalin.sdk.api.SDKPayInfo;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.listener.IPayListener;
import com.telsalin.sdk.listener.ListenerManage;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs one purchase from order lookup to result. onCreate reads SDKPayInfo from the intent, builds
 * a Retrofit PayApi on payPresenter and queues an order query. The callbacks carry it on:
 * onOrderResult sends payment to another app, a browser tab or BillingManager; onOrderDetailResult
 * asks for verification; onVerifyResult loads the pay page in a WebView whose JsBridge reports
 * back from the page. Orders share static state: AppInfo.currency and AppInfo.accessToken are
 * written here and read by later steps, and each exit path sets SPSDK.ORDER_STATUS to ORDER_END
 * before or while finishing.
 */
public class XQBControlActivity extends PermissionActivity implements ResultListener, PayResultView {
    /**
     * Its service is set in onCreate before the first query; verify and fetchOrder also go through
     * it.
     */
    public ApiClient payPresenter;
    /**
     * Used only by payResultReceiver to submit the signed order once the other app replies.
     */
    public PayRequester payHelper;
    /**
     * Starts as the pay info's item code; onOrderDetailResult replaces it with the order detail's
     * currency before verify.
     */
    public String orderId;
    public String param;
    public String itemCode;
    public SDKPayInfo payInfo;

    public WebView webView;

    /**
     * Registered only in the installed branch of onOrderResult, so it hears replies from the app
     * that was started there.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A true flag extra ends the order at once, before any action check.
            if (intent.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
                SPSDK.ORDER_STATUS = SPSDK.ORDER_END;

                finish();
                return;
            }

            String action = intent.getAction();
            String chekAction = getPackageName() + StringDecryptor.decrypt("");
            // Only the action built from the package name and the same suffix used when
            // registering is handled.
            if (!chekAction.equals(action)) {
                return;
            }

            String nonceStr = null, sign = null;
            try {
                nonceStr = intent.getStringExtra(StringDecryptor.decrypt(""));
                sign = intent.getStringExtra(StringDecryptor.decrypt(""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both nonce and sign are needed to submit; if either is missing or reading them
            // threw, the order ends.
            if (!TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(sign)) {
                try {
                    showProgress();
                    payHelper.submitOrder(XQBControlActivity.this, orderId, param, sign, nonceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SPSDK.ORDER_STATUS = SPSDK.ORDER_END;

                finish();
            }
        }
    };

    /**
     * Handed to BillingManager only in the fallback branch of onOrderResult.
     */
    public BillingManager.PurchaseCallback billingCallback = new BillingCallback(this);

    /**
     * The pay screen as BillingManager sees it: the purchase listener and the error dialog reach it here
     */
    public static class BillingCallback implements BillingManager.PurchaseCallback {
        /**
         * Holds the activity itself, so the callback keeps it alive while BillingManager keeps the
         * callback.
         */
        public final XQBControlActivity activity;

        public BillingCallback(XQBControlActivity activity) {
            this.activity = activity;
        }
    }

    static {
        StringDecryptor.decrypt("");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry the SDKPayInfo extra; with no extras or without it, this
        // line or the next throws.
        payInfo = getIntent().getExtras().getParcelable(StringDecryptor.decrypt(""));

        itemCode = payInfo.getItemCode();
        orderId = payInfo.getItemCode();
        param = payInfo.getParam();

        payPresenter = new ApiClient(this);

        payHelper = new PayRequester(this);

        // Stays shown until onOrderResult dismisses it when the query answers.
        showProgress();
        // Connect 15 s, read and write 20 s; with retries off, a dropped connection fails the call
        // instead of being retried.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(interceptor);
        // A new service replaces the old one each time the screen is created.
        payPresenter.service = new Retrofit.Builder().baseUrl(StringDecryptor.decrypt(""))
                .client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(PayApi.class);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put(StringDecryptor.decrypt(""), orderId);
        queryParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        queryParams.put(StringDecryptor.decrypt(""), getPackageName());
        queryParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        queryParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The last parameter is a Settings.Secure value read through the content resolver.
        queryParams.put(StringDecryptor.decrypt(""),
                Settings.Secure.getString(getContentResolver(), StringDecryptor.decrypt("")));
        // Runs in the background; QueryOrderCallback gets payPresenter, so the answer arrives
        // later, not in this method.
        payPresenter.service.queryOrder(queryParams).enqueue(new QueryOrderCallback(payPresenter));
    }

    @Override
    public void onDestroy() {
        // The order is marked ended and AppInfo.destroyed raised before teardown, since both are
        // static and outlive this screen.
        SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
        AppInfo.destroyed = true;

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which happens when the installed branch never ran; the catch covers it.
            unregisterReceiver(payResultReceiver);
            BroadcastChecker.AckReceiver ackReceiver = BroadcastChecker.getInstance().receiver;
            if (ackReceiver != null) {
                try {
                    unregisterReceiver(ackReceiver);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestCode + StringDecryptor.decrypt("") + resultCode);
        // 2001 matches the request code used in onOrderResult; the result code must also be 2001
        // for the reply to be used.
        if (requestCode == 2001 && resultCode == 2001) {
            dismissProgress();

            if (data != null) {
                String result = data.getStringExtra(StringDecryptor.decrypt(""));
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result);
                try {
                    // The returned text plus a suffix names the next action; it gets the package
                    // name, the stored currency and the stored token.
                    Intent intent = new Intent(result + StringDecryptor.decrypt(""));
                    intent.putExtra(StringDecryptor.decrypt(""), getPackageName());
                    intent.putExtra(StringDecryptor.decrypt(""), AppInfo.currency);
                    intent.putExtra(StringDecryptor.decrypt(""), AppInfo.accessToken);

                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e.getMessage());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOrderResult(boolean success, OrderResult orderResult, String errorMsg) {
        dismissProgress();
        // A matching code sends payment outside the app, by payType; any other code falls back to
        // BillingManager at the end.
        if (StringDecryptor.decrypt("").equals(orderResult.data.code)) {
            showProgress();
            if (StringDecryptor.decrypt("").equals(orderResult.payType)) {
                try {
                    // If no activity answers the action, the catch opens data.url in a Custom Tab
                    // and closes this screen.
                    startActivityForResult(new Intent(orderResult.data.action + StringDecryptor.decrypt("")), 2001);
                } catch (Exception e) {
                    dismissProgress();
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e.getMessage());
                    String url = orderResult.data.url;
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(this, Uri.parse(url));

                    finish();
                }
            } else if (StringDecryptor.decrypt("").equals(orderResult.payType)) {
                // BroadcastChecker registers for the order's action and says through onResult
                // whether an app answered.
                BroadcastChecker.getInstance().register(this, orderResult.data.action).request(new BroadcastChecker.ResultCallback() {
                    @Override
                    public void onResult(boolean isInstalled) {
                        dismissProgress();
                        if (isInstalled) {
                            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isInstalled);

                            String chekAction = getPackageName() + StringDecryptor.decrypt("");
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(chekAction);
                            // The receiver is registered before the other app starts so its reply
                            // cannot come before anyone listens; onDestroy unregisters it.
                            registerReceiver(payResultReceiver, filter);

                            Intent intent = new Intent(orderResult.data.action + StringDecryptor.decrypt(""));
                            intent.putExtra(StringDecryptor.decrypt(""), getPackageName());
                            intent.putExtra(StringDecryptor.decrypt(""), orderId);
                            intent.putExtra(StringDecryptor.decrypt(""), AppInfo.accessToken);

                            startActivity(intent);
                        } else {
                            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isInstalled);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            CustomTabsIntent customTabsIntent = builder.build();
                            // With no app answering, payment moves to data.url in a tab and this
                            // screen closes.
                            customTabsIntent.launchUrl(XQBControlActivity.this, Uri.parse(orderResult.data.url));

                            finish();
                        }
                    }
                });
            }
        } else {
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            // The callback is set before connect so purchase results and errors reach this screen.
            BillingManager billingManager = BillingManager.getInstance(this);
            billingManager.callback = billingCallback;
            billingManager.connect(new ConnectTask(billingManager, orderId, AppInfo.accessToken));
        }
    }

    @Override
    public void onOrderDetailResult(boolean success, OrderDetail orderDetail, String errorMsg) {
        if (success) {
            // Kept in AppInfo so the forwarding intent in onActivityResult and the pay page
            // parameters can read it later.
            AppInfo.currency = orderDetail.currency;

            Event.getInstance().addEvent(this, StringDecryptor.decrypt(""));

            Bundle params = new Bundle();
            params.putString(StringDecryptor.decrypt(""), orderDetail.currency);
            params.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            params.putString(StringDecryptor.decrypt(""), AppKeys.gameId);
            Event.getInstance().facebookEvent(this, StringDecryptor.decrypt(""), params);

            // This local joins orderId and the field param; the comparison below chooses whether
            // verify gets the joined value or the field alone.
            String param = this.orderId + StringDecryptor.decrypt("") + this.param;
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + param);

            // Replaced after the joined value is built, so the value sent to verify still holds
            // the old orderId.
            this.orderId = orderDetail.currency;

            if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))) {
                payPresenter.verify(this, orderDetail, param);
            } else {
                payPresenter.verify(this, orderDetail, this.param);
            }
        } else {
            showToast(this, errorMsg);

            SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
            finish();
        }
    }

    @Override
    public void onVerifyResult(boolean success, AuthResult authResult, String errorMsg) {
        dismissProgress();
        if (success) {
            // The new token is stored for the intents sent to other apps and for BillingManager's
            // connect.
            AppInfo.accessToken = authResult.accessToken;

            // 支付界面
            Bundle params = new Bundle();
            params.putString(StringDecryptor.decrypt(""), AppInfo.currency);
            params.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            params.putString(StringDecryptor.decrypt(""), AppKeys.gameId);
            Event.getInstance().facebookEvent(this, StringDecryptor.decrypt(""), params);

            // The page turns into the WebView only after a verify that succeeds; before that only
            // the progress is shown.
            setContentView(R.layout.pay_web_view);
            webView = findViewById(R.id.webview);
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
            webView.setFocusableInTouchMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLoadsImagesAutomatically(true);
            // Exposes JsBridge to the loaded page under a fixed name; its payCallback, close and
            // event methods are what the page calls back into.
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));
            webView.setWebChromeClient(new PayChromeClient(this));
            webView.setWebViewClient(new PayWebViewClient(this));

            webView = findViewById(R.id.webview);
            webSettings = webView.getSettings();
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
            webView.setFocusableInTouchMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLoadsImagesAutomatically(true);
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));

            // HashMap order is not fixed, so the order of the parameters in the final URL can
            // differ from call to call.
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put(StringDecryptor.decrypt(""), AppKeys.gameId);
            postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")) ? itemCode : AppInfo.currency);
            postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            postParams.put(StringDecryptor.decrypt(""), "" + payInfo.getDes());
            postParams.put(StringDecryptor.decrypt(""), getPackageName());
            postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            postParams.put(StringDecryptor.decrypt(""), AppKeys.appKey);
            postParams.put(StringDecryptor.decrypt(""), "" + payInfo.getRoleId());
            postParams.put(StringDecryptor.decrypt(""), "" + payInfo.getParam());
            postParams.put(StringDecryptor.decrypt(""), "" + payInfo.getRoleLevel());
            postParams.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(this));
            postParams.put(StringDecryptor.decrypt(""), Settings.Secure.getString(getContentResolver(), StringDecryptor.decrypt("")));
            postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            postParams.put(StringDecryptor.decrypt(""), AppUtils.buildDateStamp());

            // i counts the pairs already written so the separator goes only between pairs; for two
            // entries it writes key, joiner, value, separator, then the second key, joiner and
            // value.
            StringBuffer sb = null;
            int i = 0;
            try {
                // url+host
                sb = new StringBuffer(StringDecryptor.decrypt(""));
                // The base gets one more piece before the pairs only when it lacks a given marker.
                if (!StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                    sb.append(StringDecryptor.decrypt(""));
                }

                // 获得参数
                if (postParams.size() > 0) {
                    for (String key : postParams.keySet()) {
                        if (i != 0) {
                            sb.append(StringDecryptor.decrypt(""));
                        }
                        sb.append(key);
                        sb.append(StringDecryptor.decrypt(""));
                        sb.append(postParams.get(key));

                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pay page is loaded by GET with every parameter in the query string.
            webView.loadUrl(sb.toString());
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + sb.toString());
        } else {
            showToast(this, errorMsg);

            SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
            finish();
        }
    }

    /**
     * The listener hears only a success; on either outcome the order is marked ended and the
     * screen closes.
     */
    public void onPayFinished(boolean success, String orderNo, String errorMsg) {
        dismissProgress();
        if (success) {
            // With no listener registered, success shows only the toast.
            IPayListener payListener = ListenerManage.getInstance().getIPayListener();
            if (payListener != null) {
                payListener.onSuccess();
            }

            showToast(this, StringDecryptor.decrypt(""));
        } else {
            showToast(this, errorMsg);
        }

        SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
        finish();
    }

    /**
     * An inner class, so each bridge holds this activity and calls its fields directly.
     */
    public class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void payCallback(final String content) {
            // Bridge methods run on a WebView background thread, so the work is posted to handler
            // before any view is touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + content);
                    // content is JSON with a code and a nested data object; from data, str2
                    // chooses tab or in-page loading and str3 is the address.
                    String code = AppUtils.getJsonValue(content, StringDecryptor.decrypt(""));
                    String data = AppUtils.getJsonValue(content, StringDecryptor.decrypt(""));
                    String str1 = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
                    String str2 = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
                    String str3 = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
                    StringDecryptor.decrypt("").equals(str1);
                    boolean isIntent = StringDecryptor.decrypt("").equals(str2);
                    // A matching code hides the page and asks payPresenter to fetch the order
                    // again instead of following any address.
                    if (StringDecryptor.decrypt("").equals(code)) {
                        webView.setVisibility(View.GONE);
                        payPresenter.fetchOrder(XQBControlActivity.this);
                        return;
                    }
                    webView.setVisibility(View.VISIBLE);
                    // With no address the page stays visible and nothing else happens.
                    if (TextUtils.isEmpty(str3)) {
                        return;
                    }

                    // Opening in a tab leaves this screen for good; otherwise the same WebView
                    // loads the address.
                    if (isIntent) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(XQBControlActivity.this, Uri.parse(str3));

                        finish();
                    } else {
                        webView.loadUrl(str3);
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void event(String name) {
            // The page may log any event name; it goes to Event unchanged.
            Event.getInstance().event(name);
        }

    }
}
