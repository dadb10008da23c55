/*
 * Handles the reply of a Retrofit call and passes the outcome to the presenter's listener, which
 * it treats as a ChatRequester. A successful reply body is read as a string, and one JSON field is
 * compared with a decrypted constant. On a match, another field goes to sendRequest; otherwise a
 * field goes to showError. HTTP errors, body read failures and transport failures all go to
 * showError as well.
 */
package app.file.upload;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.text.StringDecryptor;
import app.util.AppUtils;

public class ApiCallback implements Callback<ResponseBody> {
    /**
     * presenter.listener must be a ChatRequester, or every path in this callback throws
     * ClassCastException.
     */
    public final ApiPresenter presenter;

    public ApiCallback(ApiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            String message;
            try {
                message = response.body().string();

                if (StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(message, StringDecryptor.decrypt(""))))
                    ((ChatRequester) presenter.listener).sendRequest(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")));
                else
                    ((ChatRequester) presenter.listener).showError(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")));
            } catch (IOException e) {
                e.printStackTrace();
                ((ChatRequester) presenter.listener).showError(e.getMessage());
            }
        } else
            ((ChatRequester) presenter.listener).showError(response.message());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ((ChatRequester) presenter.listener).showError(t.getMessage());
    }
}
