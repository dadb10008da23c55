/*
 * Reports one named event to a remote service over HTTP and passes the outcome to an
 * EventListener. Each sendEvent call builds a new OkHttp client and Retrofit instance, gathers
 * device, app and game values from the static AppKeys and AppInfo fields into a form map, and
 * enqueues the request asynchronously. A successful HTTP reply passes the body text to onSuccuss,
 * and an HTTP error or an unreadable body goes to onFailed. A transport failure runs sendEvent
 * again until the retry counter shared by the whole instance reaches its limit.
 */
package com.telsalin.sdk.event.presenter;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.sdk.core.api.PayApi;
import app.pay.model.AppInfo;
import app.pay.model.AppKeys;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.telsalin.sdk.listener.EventListener;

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

public class SendEventImpl {
    /**
     * Counts transport retries across every sendEvent call on this instance. It is only ever
     * incremented, so once it reaches maxRetry, later transport failures on the same instance go
     * straight to onFailed.
     */
    private int retryNum = 0;
    /**
     * With retryNum starting at 0, a send that keeps failing is attempted up to 4 times: the first
     * call plus 3 retries.
     */
    private int maxRetry = 3;
    private PayApi mRequestServicesApi;

    public void sendEvent(final Context context, final String event, final EventListener eventCallBack) {
        // retryOnConnectionFailure(false) stops OkHttp from retrying silently, so the onFailure
        // branch below is the only retry logic in effect.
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
                //网络请求时用的okHttpClient
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mRequestServicesApi = retrofit.create(PayApi.class);

        HashMap hashMap = new HashMap();
        String ssci;
        // The settings lookup is guarded, so any exception sends this field as an empty string
        // instead of stopping the report.
        try {
            ssci = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt(""));
        } catch (Exception e) {
            e.printStackTrace();
            ssci = "";
        }
        hashMap.put(StringDecryptor.decrypt(""), ssci);
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), context.getPackageName());
        hashMap.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(context));
        // Empty or null static values are replaced by "", so the map never holds null for these
        // keys.
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppKeys.gameId) ? "" : AppKeys.gameId);
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppKeys.mallId) ? "" : AppKeys.mallId);
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppKeys.serverId) ? "" : AppKeys.serverId);
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppInfo.gameIp) ? "" : AppInfo.gameIp);
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppInfo.gamePort) ? "" : AppInfo.gamePort);
        hashMap.put(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppInfo.timestamp) ? "" : AppInfo.timestamp);
        hashMap.put(StringDecryptor.decrypt(""), event);
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        hashMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // enqueue runs the call off the caller's thread, so sendEvent returns before any listener
        // method runs.
        mRequestServicesApi.sendEvent(hashMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + response.toString());
                if (response.isSuccessful()) {
                    try {
                        // ResponseBody.string() reads the whole body once, and an IOException
                        // while reading is reported through onFailed instead of onSuccuss.
                        String result = response.body().string();
                        eventCallBack.onSuccuss(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                        eventCallBack.onFailed(e.getMessage());
                    }
                } else {
                    // Non-2xx responses are not retried; only onFailure triggers a resend.
                    eventCallBack.onFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + t.getMessage());
                if (retryNum < maxRetry) {
                    retryNum++;
                    // The retry rebuilds the client and the map from scratch, so AppKeys and
                    // AppInfo values that changed in the meantime are sent on the next attempt.
                    sendEvent(context, event, eventCallBack);
                } else {
                    eventCallBack.onFailed(t.getMessage());
                }

            }
        });
    }


}
