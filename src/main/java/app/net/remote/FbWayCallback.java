/*
 * Turns a Retrofit call result into GetFbWayListenner calls. A successful HTTP response passes its
 * whole body text to onSuccess. A non-2xx response, a failed body read or a network failure each
 * reach onFail with a message. The requester given to the constructor is not kept.
 */
package app.net.remote;

import com.telsalin.sdk.listener.GetFbWayListenner;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FbWayCallback implements Callback<ResponseBody> {

    public final GetFbWayListenner listener;

    public FbWayCallback(FbWayRequester requester, GetFbWayListenner listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // ResponseBody.string() reads the body fully and closes it, so it can be read only
                // once.
                String jsons = response.body().string();
                listener.onSuccess(jsons);
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFail(e.getMessage());
            }
        } else {
            listener.onFail(response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onFail(t.getMessage());
    }
}
