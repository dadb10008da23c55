package app.file.upload;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.text.StringDecryptor;

public class ApiCallback implements Callback<ResponseBody> {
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

                if (StringDecryptor.decrypt("").equals(a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt(""))))
                    ((ChatRequester) presenter.listener).sendRequest(a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt("")));
                else
                    ((ChatRequester) presenter.listener).showError(a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt("")));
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
