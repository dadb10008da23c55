/*
 * Builds Retrofit calls to a payment server for three requests: fetching an order, checking a
 * store purchase, and verifying an order. Each request sends a flat map of string parameters.
 * Every public method builds its own OkHttp client and Retrofit instance, stores the created
 * PayApi in service, fills the map and enqueues the call, so it returns before any answer arrives.
 * Answers reach the ResultListener given to the constructor: fetchOrder reports through
 * onOrderResult, verifyPurchase through onOrderDetailResult by way of VerifyCallback, and verify
 * through onVerifyResult. The OrderDetail that VerifyCallback builds carries the userId, orderId
 * and token that verify sends.
 */
package app.network.api;

import android.content.Context;
import android.provider.Settings;

import com.telsalin.sdk.api.SDKPayInfo;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.sdk.core.api.PayApi;
import app.pay.model.AppKeys;
import app.pay.model.AuthResult;
import app.pay.model.OrderDetail;
import app.pay.model.OrderResult;
import app.sdk.core.network.view.ResultListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Replaced by a new PayApi on every request; each enqueued Call already holds the one it was
     * made from, so overwriting this field does not disturb requests in flight.
     */
    public PayApi service;

    /**
     * Receives every result of this client, including those from VerifyCallback, which reads it
     * through owner when a response arrives, so replacing it redirects the answers of pending
     * requests.
     */
    public ResultListener callback;

    // Runs the decryptor once when the class is loaded
    static {
        StringDecryptor.decrypt("");
    }

    /**
     * Stores the listener that all three request methods and VerifyCallback report to.
     */
    public ApiClient(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Sends an order's user id, order id and token with the app keys, the package name, the extra
     * string and two secure settings values, then reports through onVerifyResult. Success needs an
     * HTTP 2xx answer whose status field parses to 9, and the result then carries only an access
     * token.
     */
    public void verify(final Context context, final OrderDetail orderDetail, final String extra) {
        // Connection failures are not retried, so a dropped connection goes straight to onFailure;
        // connecting may take up to 15 seconds, and reads and writes up to 20 seconds each.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, such as method, URL, status and timing,
        // and leaves out headers and bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client.addInterceptor(interceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(PayApi.class);

        // A HashMap keeps one value per key, so if two keys come out equal the later put replaces
        // the earlier value.
        HashMap<String, String> p = new HashMap<>();
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), AppKeys.appId);
        p.put(StringDecryptor.decrypt(""), orderDetail.userId);
        p.put(StringDecryptor.decrypt(""), orderDetail.orderId);
        p.put(StringDecryptor.decrypt(""), orderDetail.token);
        p.put(StringDecryptor.decrypt(""), AppKeys.appKey);
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), AppKeys.channelId);
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), context.getPackageName());
        p.put(StringDecryptor.decrypt(""), context.getPackageName());
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Concatenating with an empty string turns a null extra into the text null instead of a
        // missing value.
        p.put(StringDecryptor.decrypt(""), extra + "");
        // Settings.Secure.getString returns null when the setting is absent, and the HashMap
        // stores that null as the value.
        p.put(StringDecryptor.decrypt(""), Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt("")));
        p.put(StringDecryptor.decrypt(""), Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt("")));
        Call<ResponseBody> call = service.verify(p);
        Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // t.getMessage() can be null, so on a network failure the listener may receive a
                // null message.
                callback.onVerifyResult(false, null, t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String body;
                    try {
                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once.
                        body = response.body().string();
                        // If the status field is missing or not numeric, parseInt throws
                        // NumberFormatException, and the catch below turns it into a failed result
                        // that carries the exception message.
                        int code = Integer.parseInt(AppUtils.getJsonValue(body, StringDecryptor.decrypt("")));
                        // Status 9 marks a successful verification
                        if (9 == code) {
                            AuthResult verifyResult = new AuthResult();
                            AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            verifyResult.accessToken = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            callback.onVerifyResult(true, verifyResult, "");
                        } else {
                            // Any status other than 9 counts as a failure, with the message read
                            // from the body.
                            callback.onVerifyResult(false, null, AppUtils.getJsonValue(body, StringDecryptor.decrypt("")));
                        }
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                        callback.onVerifyResult(false, null, e.getMessage());
                    }
                } else {
                    // Non-2xx answers report the HTTP reason phrase, not the body.
                    callback.onVerifyResult(false, null, response.message());
                }
            }
        };

        call.enqueue(responseCallback);
    }

    /**
     * Sends a Google Play purchase to the server to be checked; VerifyCallback reads the order it answers
     */
    public void verifyPurchase(final Context context, final SDKPayInfo payInfo, final String productId,
                               final String signature, final String purchaseData) {
        // Uses the same timeouts, no-retry rule and logging as verify, built again for this
        // request.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client.addInterceptor(interceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(PayApi.class);

        HashMap<String, String> p = new HashMap<>();
        p.put(StringDecryptor.decrypt(""), AppKeys.appId);
        p.put(StringDecryptor.decrypt(""), AppKeys.userId);
        p.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        // Concatenating with an empty string turns a null role id or param into the text null.
        p.put(StringDecryptor.decrypt(""), "" + payInfo.getRoleId());
        p.put(StringDecryptor.decrypt(""), "" + payInfo.getParam());
        p.put(StringDecryptor.decrypt(""), productId);
        p.put(StringDecryptor.decrypt(""), purchaseData);
        p.put(StringDecryptor.decrypt(""), signature);
        p.put(StringDecryptor.decrypt(""), context.getPackageName());
        p.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(context));
        // Unlike the other two methods, this one leaves the answer to VerifyCallback and hands it
        // this client, so the callback field is read only when the answer comes back.
        service.verifyPurchase(p).enqueue(new VerifyCallback(this));
    }

    /**
     * Asks the server for an order using the package name, app version, android id and app id,
     * then reports through onOrderResult. Success needs an HTTP 2xx answer whose status field
     * parses to 1000.
     */
    public void fetchOrder(Context context) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client.addInterceptor(interceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(PayApi.class);

        HashMap<String, String> p = new HashMap<>();
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), context.getPackageName());
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        p.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(context));
        String androidIdKey = StringDecryptor.decrypt("");
        String android_id = "";
        // If reading the setting throws, the error is only logged and android_id stays empty, so
        // the request still goes out; a null from getString is stored as it is.
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        p.put(androidIdKey, android_id);
        p.put(StringDecryptor.decrypt(""), AppKeys.appId);

        Call<ResponseBody> call = service.fetchOrder(p);
        Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onOrderResult(false, null, t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String body;
                    try {
                        body = response.body().string();
                        int code = Integer.parseInt(AppUtils.getJsonValue(body, StringDecryptor.decrypt("")));
                        // A status of 1000 builds an OrderResult, while any other number, 9
                        // included, takes the else branch.
                        if (1000 == code) {
                            OrderResult orderResult = new OrderResult();
                            AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            // object and extras are JSON fragments taken from the body, and the
                            // fields below are looked up in those strings, not in the whole body.
                            String object = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            String extras = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            String hash = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                            OrderResult.OrderHeader orderHeader = new OrderResult.OrderHeader();
                            OrderResult.OrderItem orderItem = new OrderResult.OrderItem();
                            AppUtils.getJsonValue(object, StringDecryptor.decrypt(""));
                            AppUtils.getJsonValue(object, StringDecryptor.decrypt(""));
                            String currency = AppUtils.getJsonValue(object, StringDecryptor.decrypt(""));
                            String description = AppUtils.getJsonValue(object, StringDecryptor.decrypt(""));
                            String cpId = AppUtils.getJsonValue(object, StringDecryptor.decrypt(""));
                            AppUtils.getJsonValue(extras, StringDecryptor.decrypt(""));
                            AppUtils.getJsonValue(extras, StringDecryptor.decrypt(""));
                            String price = AppUtils.getJsonValue(extras, StringDecryptor.decrypt(""));
                            String extraData = AppUtils.getJsonValue(extras, StringDecryptor.decrypt(""));
                            String particular = AppUtils.getJsonValue(extras, StringDecryptor.decrypt(""));

                            // The header is filled from object and the item from extras, while
                            // hash comes from the top level of the body.
                            orderHeader.currency = currency;
                            orderHeader.description = description;
                            orderHeader.cpId = cpId;
                            orderItem.price = price;
                            orderItem.extraData = extraData;
                            orderItem.particular = particular;
                            orderResult.header = orderHeader;
                            orderResult.item = orderItem;
                            orderResult.hash = hash;
                            callback.onOrderResult(true, orderResult, "");
                        } else {
                            // Any status other than 1000 counts as a failure, with the message
                            // read from the body.
                            callback.onOrderResult(false, null, AppUtils.getJsonValue(body, StringDecryptor.decrypt("")));
                        }
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                        callback.onOrderResult(false, null, e.getMessage());
                    }
                } else {
                    callback.onOrderResult(false, null, response.message());
                }
            }
        };

        // enqueue returns at once, and Retrofit on Android runs the callback later on the main
        // thread by default.
        call.enqueue(responseCallback);
    }

}
