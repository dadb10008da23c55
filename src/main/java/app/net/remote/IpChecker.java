/*
 * Sends a queryIp request through a Retrofit PayApi service and reports a boolean to an
 * IpListenner. checkIp builds a fresh OkHttp client and Retrofit instance on every call and sends
 * four parameters, one of them the package name. IpCallback checks two JSON fields of the answer.
 * Any unsuccessful or unreadable answer reports false. A transport failure is retried up to three
 * times, one second apart, through the main-looper handler, and after that false is reported.
 */
package app.net.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.sdk.core.api.PayApi;
import app.text.StringDecryptor;
import app.util.AppUtils;

import com.telsalin.sdk.listener.IpListenner;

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

public class IpChecker {
    public PayApi service;
    /**
     * Counts retries across every check made by this instance; nothing here resets it.
     */
    public int retryCount = 0;
    public Handler handler = new Handler(Looper.getMainLooper());

    public void checkIp(Context context, final IpListenner listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), context.getPackageName());
        // retryOnConnectionFailure(false) turns off OkHttp's own silent reconnect, so failures
        // reach onFailure and its counted retries.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).retryOnConnectionFailure(false);// 设置超时时间
        // log interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs full requests and responses, headers and bodies included.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(interceptor);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(PayApi.class);
        Call<ResponseBody> call = service.queryIp(params);
        // Retrofit runs the call in the background and, on Android, delivers the callback on the
        // main thread.
        call.enqueue(new IpCallback(this, listener, context));
    }

    public class IpCallback implements Callback<ResponseBody> {
        public final IpChecker ipChecker;
        public final IpListenner listener;
        public final Context context;

        public IpCallback(IpChecker ipChecker, IpListenner listener, Context context) {
            this.ipChecker = ipChecker;
            this.listener = listener;
            this.context = context;
        }
        @Override
        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    String body = response.body().string();
                    String ms = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    // If the first field does not equal its expected decoded value, the answer
                    // counts as a failure and the second field is never read.
                    if (!StringDecryptor.decrypt("").equals(ms)) {
                        listener.onSuccess(false);
                        return;
                    }
                    String res = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    // true only when the second field also matches its expected value.
                    if (StringDecryptor.decrypt("").equals(res)) {
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onSuccess(false);
                }
            } else {
                listener.onSuccess(false);
            }
        }

        @Override
        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
            // Example: failures one to three raise retryCount to 1, 2 and 3 and each schedule a
            // retry. The fourth failure finds 3 and reports false.
            if (ipChecker.retryCount < 3) {
                ipChecker.retryCount++;
                // Posts a RetryTask holding this callback, to run after 1000 ms.
                ipChecker.handler.postDelayed(new RetryTask(this), 1000L);
            } else {
                listener.onSuccess(false);
            }
        }
    }
}
