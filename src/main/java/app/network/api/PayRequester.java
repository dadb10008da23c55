/*
 * Submits a payment order to a remote service through Retrofit and reports the result to a
 * PayResultView, keeping a local JSON copy of the order so it can be posted again later.
 * submitOrder builds the parameter map, saves it as a file named after AppInfo.friend_id under the
 * app's files directory, and then posts it asynchronously. A success reply updates the shared
 * AppInfo fields, records an event and deletes that file through clearExpireRecord. resendPending
 * walks the same directory and asks loadRetryRecord for each saved record, which raises a stored
 * attempt counter and drops records past their limit. It then reposts the records that remain,
 * logging the outcome instead of telling the view.
 */
package app.network.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telsalin.sdk.app.SPApp;
import com.telsalin.sdk.event.Event;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.sdk.core.api.PayApi;
import app.pay.model.AppInfo;
import app.pay.model.AppKeys;
import app.sdk.core.network.view.PayResultView;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *  支付请求发起者
 */
public class PayRequester {
    /**
     * Replaced with a new Retrofit proxy on every submit and on every resent record, so it only
     * holds the most recent client.
     */
    public PayApi apiService;

    /**
     * Receives every outcome of submitOrder through onPayFinished(success, null, message);
     * resendPending never calls it.
     */
    public PayResultView view;

    public static final String TAG = "";

    public PayRequester(PayResultView view) {
        this.view = view;
    }

    /**
     * Sets AppInfo.payGoodId as a side effect, saves the order for later resending, then returns
     * at once; the result arrives later through the view callback.
     */
    public void submitOrder(final Activity activity, String good_id, String user_id, String user_sn, String amount) {

        AppInfo.payGoodId = good_id;
        // The same twelve keys are read back by resendPending, so a key added here must also be
        // copied there to survive a resend.
        Map<String, String> param = new HashMap<>();
        param.put(StringDecryptor.decrypt(""), amount);
        param.put(StringDecryptor.decrypt(""), user_sn);
        param.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        param.put(StringDecryptor.decrypt(""), user_id);
        param.put(StringDecryptor.decrypt(""), activity.getPackageName());
        param.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        param.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        param.put(StringDecryptor.decrypt(""), AppKeys.key);
        param.put(StringDecryptor.decrypt(""), AppKeys.url);
        param.put(StringDecryptor.decrypt(""), AppInfo.friend_id);
        param.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        param.put(StringDecryptor.decrypt(""), AppKeys.uid);

        // Serialized before the request so a copy is on disk even if the process dies before any
        // reply.
        String cache = new Gson().toJson(param);

        //先存储本次记录，再发起请求
        try {

            // Without a friend_id there is no file name, so nothing is saved and the order cannot
            // be resent.
            if(!TextUtils.isEmpty(AppInfo.friend_id)) {

                AppUtils.writeFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator + SPApp.getApplicationInstance().getApplicationContext().getPackageName()
                        + File.separator + StringDecryptor.decrypt(""), AppInfo.friend_id, cache);
                Log.e(TAG, StringDecryptor.decrypt(""));
            }

        } catch (IOException e) {
            // A failed save is only printed; the order is still posted.
            e.printStackTrace();
        }

        // Connection failures are not retried here; retrying is left to the saved record and
        // resendPending.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClientBuilder.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecryptor.decrypt(""))
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The interface is built after the client so the timeouts and the logging interceptor
        // apply to postOrder.
        apiService = retrofit.create(PayApi.class);

        Call<ResponseBody> call = apiService.postOrder(param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx reply reaches the body; other statuses report the HTTP reason phrase
                // as the failure message.
                if (response.isSuccessful()) {
                    try {

                        // string() reads and closes the body, so it can be read only once; an
                        // IOException here is reported as a failed payment.
                        String json = response.body().string();

                        // Success is decided by a field in the JSON body, not by the HTTP status
                        // alone, so a 200 reply can still be a failure.
                        if(StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(json, StringDecryptor.decrypt("")))) {

                            AppUtils.getJsonValue(json, StringDecryptor.decrypt(""));
                            AppInfo.productId =
                                    AppUtils.getJsonValue(json, StringDecryptor.decrypt(""));
                            AppInfo.code = StringDecryptor.decrypt("");
                            Event.getInstance().addEvent(activity, StringDecryptor.decrypt(""));

                            // The saved record is deleted only after a confirmed success, so
                            // failed or unanswered orders stay on disk for resendPending.
                            clearExpireRecord(PayRequester.this);

                            view.onPayFinished(true, null, null);

                        } else {
                            // The failure message is taken from the reply's JSON instead of from
                            // the HTTP layer.
                            view.onPayFinished(false, null, AppUtils.getJsonValue(json, StringDecryptor.decrypt("")));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        view.onPayFinished(false, null, e.getMessage());
                    }
                } else {
                    view.onPayFinished(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts end here, leaving the saved record in place.
                view.onPayFinished(false, null, t.getMessage());
            }
        });

    }

    /**
     * 清空已提交的缓存
     */
    public static void clearExpireRecord(PayRequester requester) {
        // Deletes the record file named after the current AppInfo.friend_id, which is the name
        // submitOrder used when saving.
        Log.e(TAG, StringDecryptor.decrypt(""));
        AppUtils.deleteFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator + SPApp.getApplicationInstance().getApplicationContext().getPackageName()
                + File.separator + StringDecryptor.decrypt(""), AppInfo.friend_id);
    }

    /**
     * 解析重传记录
     * @param pathname 文件名
     * @return 文件记录的元素
     */
    public final Map loadRetryRecord(String pathname) {

        // Returns null when the file is missing, empty or past its limit, and returns the parsed
        // map otherwise; the map carries the raised counter.
        Map map = null;
        try {
            String filePath = SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator + SPApp.getApplicationInstance().getPackageName()
                    + File.separator + StringDecryptor.decrypt("");

            // pathname is a file name inside the record directory, not a full path.
            String json = AppUtils.readFile(filePath, pathname);

            if(TextUtils.isEmpty(json)) {
                return null;
            }

            // Gson yields a raw Map, so all values are used as strings; the counter was stored
            // with String.valueOf so that parseInt can read it back.
            map = new Gson().fromJson(json, Map.class);
            // A record with no counter yet counts as zero attempts.
            int count = map.containsKey(StringDecryptor.decrypt("")) ? Integer.parseInt((String) map.get(StringDecryptor.decrypt(""))) : 0;
            map.put(StringDecryptor.decrypt(""), String.valueOf(count+1));

            // The old count is tested before the raised one is saved: counts 0 to 3 are saved as 1
            // to 4 and returned, so a record is handed out four times, and on the fifth read count
            // 4 exceeds 3 and the file is deleted.
            if(count > 3) {
                AppUtils.deleteFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator + SPApp.getApplicationInstance().getPackageName()
                        + File.separator + StringDecryptor.decrypt(""), pathname);
                return null;
            } else {
                // The raised count is written back before the caller posts, so an attempt counts
                // even if the request never finishes.
                AppUtils.writeFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator + SPApp.getApplicationInstance().getPackageName()
                        + File.separator + StringDecryptor.decrypt(""), pathname, new Gson().toJson(map));
            }

        } catch (IOException e) {
            // If the write fails, the parsed map is still returned with an unsaved count; if the
            // read fails, map stays null.
            e.printStackTrace();
        }

        return map;

    }

    /**
     * 检测没有提交成功的订单，重新提交
     */
    public void resendPending() {
        try {
            String resendDirPath = SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator + SPApp.getApplicationInstance().getApplicationContext().getPackageName()
                    + File.separator + StringDecryptor.decrypt("");
            // Must match the directory used by submitOrder and clearExpireRecord, or saved records
            // are never found.
            File resendDir = new File(resendDirPath);

            if(resendDir.isDirectory() && resendDir.listFiles().length > 0) {

                for(File file : resendDir.listFiles()) {

                    // Each call raises that record's attempt counter on disk, whether or not the
                    // post below succeeds.
                    Map<String, String> map = loadRetryRecord(file.getName());
                    if(map != null) {

                        // Each record gets its own client and Retrofit instance with the same
                        // timeouts as submitOrder.
                        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                                .connectTimeout(15, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .writeTimeout(20, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(false);

                        // Unlike in submitOrder, the logging level is left at its default.
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        httpClientBuilder.addInterceptor(logging);

                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(StringDecryptor.decrypt(""))
                                .client(httpClientBuilder.build())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        apiService = retrofit.create(PayApi.class);

                        // Rebuilds the request from the saved record, key for key, so it matches
                        // what submitOrder first sent.
                        Map<String, String> param = new HashMap<>();
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));
                        param.put(StringDecryptor.decrypt(""), map.get(StringDecryptor.decrypt("")));

                        // Posts are enqueued without waiting, so several resends can be in flight
                        // at once.
                        Call<ResponseBody> call = apiService.postOrder(param);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    try {

                                        String json = response.body().string();

                                        // Uses the same success test as submitOrder, with the
                                        // application context standing in for the absent activity.
                                        if(StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(json, StringDecryptor.decrypt("")))) {

                                            AppUtils.getJsonValue(json, StringDecryptor.decrypt(""));
                                            AppInfo.productId =
                                                    AppUtils.getJsonValue(json, StringDecryptor.decrypt(""));
                                            AppInfo.code = StringDecryptor.decrypt("");
                                            Event.getInstance().addEvent(SPApp.getApplicationInstance().getApplicationContext(), StringDecryptor.decrypt(""));

                                            // clearExpireRecord deletes the file named by
                                            // AppInfo.friend_id at the time the reply arrives.
                                            clearExpireRecord(PayRequester.this);

                                        } else {
                                            // A rejected resend only logs the server's message;
                                            // the file stays, and its counter keeps rising on
                                            // later scans.
                                            Log.e(TAG, AppUtils.getJsonValue(json, StringDecryptor.decrypt("")));
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.e(TAG, e.getMessage());
                                    }
                                } else {
                                    Log.e(TAG, response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Log.e(TAG, t.getMessage());
                            }
                        });

                    } else {
                        // A null record ends the whole scan, so files after it wait for the next
                        // call to resendPending.
                        return;
                    }

                }

            } else {
                // Reached when the directory is missing or holds no files.
                Log.e(TAG, StringDecryptor.decrypt(""));
            }

        } catch (Exception e) {
            // Any exception, including parse errors from a bad counter value, stops the scan
            // without reaching a caller.
            e.printStackTrace();
        }
    }
}
