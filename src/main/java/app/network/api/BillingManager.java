/*
 * Wraps one shared Play Billing client for the app. getInstance keeps a single manager, and
 * connect builds and connects the client when it is missing or not ready, or otherwise runs the
 * given task at once; every task that needs the client goes through connect. Purchase results
 * arrive in purchasesListener, which consumes successful purchases and passes each signature and
 * JSON to the XQBControlActivity presenter for verification, or shows an error dialog for any
 * other response code. restorePurchases queries owned purchases and posts each purchased one to a
 * server through Retrofit before consuming it. The callback field must hold an
 * XQBControlActivity.BillingCallback, since both places that read it cast to that type.
 */
package app.network.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.telsalin.sdk.app.SPApp;
import com.telsalin.sdk.pay.view.XQBControlActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.sdk.core.api.PayApi;
import app.network.ui.AlertClickListener;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

/**
 * @description: 创建BillingClient
 */
public class BillingManager {

    public static final String TAG = "";
    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly built manager.
     */
    public volatile static BillingManager instance;
    public BillingClient billingClient;
    public Context context;

    /**
     * The first caller's activity becomes the context for every later call; activities passed
     * after the instance exists are ignored.
     */
    public static BillingManager getInstance(@NonNull Activity context) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building a manager.
                if (instance == null) {
                    instance = new BillingManager(context);
                }
            }
        }
        return instance;
    }

    public BillingManager(Activity context) {
        this.context = context;
    }

    /**
     * Attached to each client that connect builds, so it receives the result of every purchase
     * flow started on that client.
     */
    public PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            // 判断用户是否支付成功
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Consumption is started for the PURCHASED entries before each purchase is passed
                // on for verification below.
                consumePurchases(purchases);
                for (Purchase purchase : purchases) {

                    String signature = purchase.getSignature();
                    String originalJson = purchase.getOriginalJson();
                    // With no callback set, a successful purchase is still consumed, but it is not
                    // verified.
                    if (callback != null) {
                        XQBControlActivity.BillingCallback billingCallback = (XQBControlActivity.BillingCallback) callback;
                        billingCallback.activity.showProgress();
                        XQBControlActivity activity = billingCallback.activity;
                        activity.payPresenter.verifyPurchase(activity, activity.payInfo, activity.itemCode, signature, originalJson);
                    }

                }
            } else {
                String mess;
                // Each known response code maps to a fixed message, and ERROR uses the library's
                // debug text; an unlisted code such as 99 gives the prefix, "99", three spaces and
                // then the debug text.
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        mess = billingResult.getDebugMessage();
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        mess = StringDecryptor.decrypt("");
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        mess = StringDecryptor.decrypt("");
                        break;
                    default:
                        mess = StringDecryptor.decrypt("") + billingResult.getResponseCode() + "   " + billingResult.getDebugMessage();
                        break;
                }
                // The dialog appears only when a callback is set and its activity is not
                // finishing.
                showErrorDialog(BillingManager.this,mess);
                Log.e(TAG, billingResult.getResponseCode() + StringDecryptor.decrypt(""));
            }
        }
    };

    /**
     * 向服务器发送，订单信息，在消耗订单
     */
    public static void sendPurchasesToServer(BillingManager manager, List<Purchase> purchases) {
        // A null or empty list does nothing, which is how restorePurchases passes on a missing
        // query result.
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Pending or unspecified purchases are skipped: they are neither sent nor
                // consumed.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String json = purchase.getOriginalJson();
                    String signature = purchase.getSignature();

                    // The form mixes purchase data, the AppKeys ids and the package name, under
                    // keys taken from StringDecryptor.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecryptor.decrypt(""), json);
                    params.put(StringDecryptor.decrypt(""), signature);
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    params.put(StringDecryptor.decrypt(""), AppKeys.appId);
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    params.put(StringDecryptor.decrypt(""), AppKeys.userId);
                    params.put(StringDecryptor.decrypt(""), AppKeys.serverId);
                    params.put(StringDecryptor.decrypt(""), SPApp.getApplicationInstance().getApplicationContext().getPackageName());
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                    // Each purchase gets its own OkHttp client and Retrofit instance; turning off
                    // retryOnConnectionFailure keeps a failed connection from being sent again
                    // without notice.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false);
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    // 不记录请求体，其中含有购买凭证和签名
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    builder.addInterceptor(interceptor);

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(StringDecryptor.decrypt(""))
                            .client(builder.build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    PayApi payApi = retrofit.create(PayApi.class);
                    // enqueue returns at once, so the consumption below does not wait for the
                    // server's reply, which PurchaseSyncCallback handles.
                    payApi.postPurchases(params).enqueue(new PurchaseSyncCallback(manager));
                    // 客户端消耗掉当前商品
                    manager.consumePurchases(purchases);

                }
            }

        }
    }

    /**
     * Does nothing when no callback is set; the progress view is dismissed before the finishing
     * check, so it is hidden even when no dialog can be shown.
     */
    public static void showErrorDialog(BillingManager manager, String err) {
        PurchaseCallback purchaseCallback = manager.callback;
        if (purchaseCallback != null) {
            XQBControlActivity.BillingCallback billingCallback = (XQBControlActivity.BillingCallback) purchaseCallback;
            billingCallback.activity.dismissProgress();
            if (!billingCallback.activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(billingCallback.activity);
                builder.create();
                builder.setCancelable(false);
                // Since the dialog cannot be cancelled, only the positive button, handled by
                // AlertClickListener, closes it.
                builder.setPositiveButton(StringDecryptor.decrypt(""), new AlertClickListener(billingCallback)).setMessage(err).show();
            }
        }
    }

    /**
     * 支付回调
     */
    public interface PurchaseCallback {
    }

    /**
     * Must be set before a purchase completes, or results are not verified and errors are not
     * shown.
     */
    public PurchaseCallback callback;

    /**
     * A client that exists but is not ready is replaced with a new one, and the runnable runs only
     * after BillingSetupListener reports a successful setup; if setup fails, it never runs.
     */
    public final void connect(Runnable runnable) {
        if (billingClient == null || !billingClient.isReady()) {
            billingClient = BillingClient.newBuilder(context)
                    .setListener(purchasesListener)
                    .enablePendingPurchases()
                    .build();
            billingClient.startConnection(new BillingSetupListener(this, runnable));
        } else {
            runnable.run();
        }
    }


    /**
     * 查询已购买的商品并发送到服务器
     */
    public void restorePurchases() {
        // Only logs; connect itself rebuilds the client when it is not ready.
        if (billingClient != null && !billingClient.isReady()) {
            Log.e(TAG, StringDecryptor.decrypt(""));
        }
        Log.e(TAG, StringDecryptor.decrypt(""));
        connect(new Runnable() {
            @Override
            public void run() {

                // queryPurchases is synchronous and runs on whichever thread connect invokes this
                // runnable.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecryptor.decrypt(""));
                // A missing result is forwarded as a null list, which sendPurchasesToServer treats
                // as nothing to send.
                if (purchasesResult == null || purchasesResult.getPurchasesList() == null) {
                    sendPurchasesToServer(BillingManager.this, null);
                    return;
                }
                sendPurchasesToServer(BillingManager.this, purchasesResult.getPurchasesList());
            }
        });

    }


    /**
     * 消耗
     */
    public void consumePurchases(List<Purchase> purchases) {
        // Each PURCHASED entry gets its own connect call, and the result of its consumption is
        // ignored.
        for (final Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                connect(new Runnable() {
                    @Override
                    public void run() {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                            }
                        });
                    }
                });
            } else {
                purchase.getPurchaseState();
            }
        }

    }


}
