/*
 * Parses the server's answer to a purchase check into an OrderDetail and reports it, or a failure,
 * through onOrderDetailResult on the owning ApiClient's listener.
 */
package app.network.api;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.pay.model.OrderDetail;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCallback implements Callback<ResponseBody> {
    /**
     * The client whose callback field is read each time an answer arrives.
     */
    public final ApiClient owner;

    public VerifyCallback(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        owner.callback.onOrderDetailResult(false, null, t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            String body;
            try {
                body = response.body().string();
                // The decrypted constant is the receiver of equals, so a missing status field
                // gives false and a failure result instead of a NullPointerException.
                if(StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(body, StringDecryptor.decrypt("")))) {
                    // Seven body fields are copied as strings, among them the order id, user id
                    // and token that verify sends.
                    OrderDetail orderDetail = new OrderDetail();
                    String orderId = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    String orderName = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    String orderInfo = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    String userId = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    String token = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    String price = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    String remark = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    orderDetail.orderId = orderId;
                    orderDetail.orderName = orderName;
                    orderDetail.orderInfo = orderInfo;
                    orderDetail.userId = userId;
                    orderDetail.token = token;
                    orderDetail.price = price;
                    orderDetail.remark = remark;
                    owner.callback.onOrderDetailResult(true, orderDetail, "");
                } else {
                    owner.callback.onOrderDetailResult(false, null, AppUtils.getJsonValue(body, StringDecryptor.decrypt("")));
                }
            } catch (IOException e) {
                e.printStackTrace();
                owner.callback.onOrderDetailResult(false, null, e.getMessage());
            }
        } else {
            // Non-2xx answers report the HTTP reason phrase, not the body.
            owner.callback.onOrderDetailResult(false, null, response.message());
        }
    }
}
