/*
 * Second step of a chat start flow. Given a token, it builds a fresh Retrofit client, posts a form
 * of decrypted keys plus the token, package name and version code, and on a matching status opens
 * a URL in the chat activity. showError ends the flow by dismissing progress, showing a toast and
 * finishing the activity. Both methods cast listener to LQCSActivity.ChatCallback to reach its
 * activity, so listener must be of that type. sendRequest stores the created PayApi on api,
 * replacing whatever was there.
 */
package app.file.upload;

import android.content.Context;

import com.telsalin.sdk.krCustomerService.activity.LQCSActivity;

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

import app.text.StringDecryptor;
import app.sdk.core.api.PayApi;
import app.util.AppUtils;

public class ChatRequester implements ApiPresenter.PresenterListener {
    public final ChatService api;
    public final Context context;
    public final ChatService.ChatListener listener;

    public ChatRequester(ChatService api, Context context, ChatService.ChatListener listener) {
        this.api = api;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Closes the activity after showing the message, so any error here ends the chat screen
     * instead of letting the user retry in place.
     */
    public void showError(String error) {
        LQCSActivity.ChatCallback callback = (LQCSActivity.ChatCallback) listener;
        callback.activity.dismissProgress();
        callback.activity.showToast(callback.activity, error);
        callback.activity.finish();
    }

    public void sendRequest(String token) {
        HashMap<String, String> requestParameters = new HashMap<>();

        // Keys must be distinct: if two decrypted keys were equal, the later put would replace the
        // earlier value.
        requestParameters.put(StringDecryptor.decrypt(""), token);
        requestParameters.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestParameters.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestParameters.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestParameters.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestParameters.put(StringDecryptor.decrypt(""), context.getPackageName());
        requestParameters.put(StringDecryptor.decrypt(""), AppUtils.getVersionCode(context));

        // Retry on connection failure is off, so a dropped connection fails once and goes straight
        // to onFailure; timeouts are 15 s to connect and 20 s for each read or write.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        // BASIC logs only the request and response lines, not headers or bodies, so the token in
        // the form is not written to the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        httpClient.addInterceptor(loggingInterceptor);

        // A new client and Retrofit instance are built on every call; baseUrl must end in '/' or
        // Retrofit rejects it with IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api.payApi = retrofit.create(PayApi.class);

        Call<ResponseBody> request = api.payApi.post(requestParameters);

        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread, which is what lets them touch the activity.
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String message;
                    try {
                        message = response.body().string();

                        if (StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")))) {
                            // The URL is nested: the outer field holds a JSON string, and a second
                            // getJsonValue call reads a field from it.
                            String content = AppUtils.getJsonValue(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")), StringDecryptor.decrypt(""));
                            LQCSActivity.ChatCallback callback = (LQCSActivity.ChatCallback) listener;
                            callback.activity.dismissProgress();
                            callback.activity.loadUrlWithParams(content);
                        } else
                            listener.onError(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")));
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onError(e.getMessage());
                    }
                } else
                    listener.onError(response.message());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError(t.getMessage());
            }
        });
    }
}
