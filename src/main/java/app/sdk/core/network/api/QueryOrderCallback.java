/*
 * Retrofit callback for the order query that turns the reply into an OrderResult for
 * owner.callback.onOrderResult. The callback always receives a non-null OrderResult: an empty one
 * after an HTTP error, a body read failure or a network failure, and a filled one on success. On
 * success payType comes from the top level of the JSON, while code, url and action come from a
 * nested object. The boolean tells the caller which case applies.
 */
package app.sdk.core.network.api;

import java.io.IOException;

import app.network.api.ApiClient;
import app.pay.model.OrderResult;
import app.text.StringDecryptor;
import app.util.AppUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the server's answer about the order that the pay screen was opened for: how it is paid
 * (a pay app by intent, a pay app checked by broadcast, or Google Play).
 */
public class QueryOrderCallback implements Callback<ResponseBody> {
    public final ApiClient owner;

    public QueryOrderCallback(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Created before any check, so every branch, the error ones included, hands over the same
        // non-null object.
        OrderResult orderResult = new OrderResult();
        if (!response.isSuccessful()) {
            owner.callback.onOrderResult(false, orderResult, response.message());
            return;
        }
        try {
            String body = response.body().string();
            // Extracts the nested JSON object as text; the three lookups below read from that
            // text, not from the whole body.
            String data = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
            orderResult.payType = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
            orderResult.data.code = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
            orderResult.data.url = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
            orderResult.data.action = AppUtils.getJsonValue(data, StringDecryptor.decrypt(""));
            // Success reports an empty message.
            owner.callback.onOrderResult(true, orderResult, "");
        } catch (IOException e) {
            // string() can fail while reading; that counts as a failed query and carries the
            // exception message.
            owner.callback.onOrderResult(false, orderResult, e.getMessage());
        }
    }

    // An order that could not be queried is paid the default way, with Google Play
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        owner.callback.onOrderResult(false, new OrderResult(), t.getMessage());
    }
}
