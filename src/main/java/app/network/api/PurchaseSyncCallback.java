/*
 * Retrofit callback that only logs the server's reply to a purchase post under BillingManager.TAG;
 * it changes no state and calls nothing back.
 */
package app.network.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs what the server answered to the purchases that were sent to it before they are consumed.
 */
public class PurchaseSyncCallback implements Callback<ResponseBody> {
    public PurchaseSyncCallback(BillingManager manager) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A 2xx reply logs the body text and any other status logs the HTTP reason phrase;
            // reading the body can throw, and that is logged at error level instead.
            Log.d(BillingManager.TAG, response.isSuccessful() ? response.body().string() : response.message());
        } catch (IOException e) {
            Log.e(BillingManager.TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // string.
        Log.e(BillingManager.TAG, String.valueOf(t.getMessage()));
    }
}
