/*
 * Retrofit interface in which every method posts its params as form fields to the same path ".".
 * Resolved against the base URL, "." targets the base URL's own directory, so the method name does
 * not change the request. Only the Retrofit instance's base URL and the params map decide where a
 * request goes and what it sends. All methods return the raw ResponseBody for the caller to parse.
 */
package app.sdk.core.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SDK's server calls. Each caller builds its own Retrofit on the address of its call, so
 * every request is posted, form encoded, to that base address itself.
 */
public interface PayApi {

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> queryIp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> post(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> verify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> verifyPurchase(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> fetchOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> queryOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postPurchases(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> sendEvent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> requestCustomerService(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getFbWay(@FieldMap Map<String, String> params);
}
