/*
 * Base class for POST requests tied to one screen. A subclass builds a RequestInfo. Then send
 * shows an optional progress dialog, turns the RequestInfo's headers map into form fields, and
 * enqueues the call on the shared HttpClientHolder client. Replies pass through a wrapping
 * listener that closes the dialog on the main thread before handing them to the caller's listener.
 * verify and handleResponse compare a code field read from the JSON reply with an expected code,
 * then either proceed or toast the server's message.
 */
package app.file.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telsalin.sdk.app.SPApp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.ErrorTask;
import app.net.http.HttpClientHolder;
import app.net.http.HttpClientHolder.ResponseListener;
import app.net.http.RequestInfo;
import app.net.http.ResponseCallback;
import app.text.StringDecryptor;
import app.util.AppUtils;

public abstract class BaseRequest {

    /**
     * LoadCallback declares no methods. RefreshRequest and RefreshCallback cast it to
     * RefreshListener before using it.
     */
    public interface LoadCallback<T> { }

    public interface ResultCallback<T> {
        void onResult(T data);
    }

    /**
     * Created by initProgress from the constructor. It is non-cancelable, so the user cannot
     * dismiss it while a request is running.
     */
    public ProgressDialog progressDialog;

    /**
     * Bound to the main looper, so dialog show and dismiss calls made from network callback
     * threads run on the UI thread.
     */
    public Handler handler;

    static {
        StringDecryptor.decrypt("");
    }

    /**
     * The handler is created before initProgress runs, and the activity is assigned before it too,
     * because the ProgressDialog is built from the activity.
     */
    public BaseRequest(Activity activity) {
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        initProgress();
    }

    public void initProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
    }

    public void send(RequestInfo requestInfo, final ResponseListener listener) {

        // Showing is posted instead of called directly, and it is skipped when the activity is
        // finishing, because showing a dialog on a finishing activity can throw.
        if (requestInfo.showProgress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing()) {
                        progressDialog.show();
                    }
                }
            });
        }

        // lazily created shared client
        HttpClientHolder client;
        // The class lock makes sure only one shared HttpClientHolder is created, even when several
        // requests start at once. Later calls reuse it.
        synchronized (HttpClientHolder.class) {
            if (HttpClientHolder.instance == null) {
                HttpClientHolder.instance = new HttpClientHolder();
            }
            client = HttpClientHolder.instance;
        }
        ResponseListener progressListener = new ResponseListener() {
            @Override
            public void onError(int kind, String message) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message);

                // On error, the dialog is dismissed only if this request asked for it. The
                // isShowing check makes the dismiss a no-op when nothing is open.
                if (requestInfo.showProgress) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }

                listener.onError(kind, message);
            }

            @Override
            public void onResult(int kind, String message, String... meta) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message);

                // This dismiss is not gated on showProgress. The isShowing check still makes it a
                // no-op when no dialog is open.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

                listener.onResult(kind, message, meta);
            }
        };
        // The headers map becomes the form body, not HTTP headers. A null map yields an empty
        // form, and a null value is posted as an empty string: for example, {a=null} posts a=.
        Map<String, String> headers = requestInfo.headers;
        if (headers == null) {
            headers = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        FormBody body = builder.build();
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. The catch
            // below reports it through the same wrapped listener, so the dialog still closes.
            Request request = new Request.Builder().url(requestInfo.url).post(body).build();
            HttpClientHolder.beforeSend(requestInfo.url, headers);
            HttpClientHolder.client.newCall(request).enqueue(new ResponseCallback(client, progressListener, requestInfo));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            String message = e.getMessage();
            int code = requestInfo.code;
            // The failure is posted on the holder's mainHandler with requestInfo.code as the kind.
            // The caller therefore gets it asynchronously, just like a network error.
            client.mainHandler.post(new ErrorTask(client, progressListener, code, message));
        }
    }

    /**
     * Returns true when the reply's code field equals expectedCode, and otherwise toasts the reply
     * and returns false. expectedCode must not be null, because equals is called on it.
     */
    public boolean verify(String returnInfo, String expectedCode) {
        String returnCode = AppUtils.getJsonValue(returnInfo, StringDecryptor.decrypt(""));
        if (expectedCode.equals(returnCode)) {
            String message = null;
            try {
                message = new JSONObject(returnInfo).get(StringDecryptor.decrypt("")).toString();
            } catch (JSONException ignore) {
            }
            if (TextUtils.isEmpty(message)) {
            }
            return true;
        }
        showError(returnInfo);
        return false;
    }

    /**
     * Makes the same comparison as verify. On a match it passes the whole raw reply to
     * resultCallback, if one is set, instead of returning a flag.
     */
    public void handleResponse(String returnInfo, String expectedCode) {
        String returnCode = AppUtils.getJsonValue(returnInfo, StringDecryptor.decrypt(""));
        if (expectedCode.equals(returnCode)) {
            String message = null;
            try {
                message = new JSONObject(returnInfo).get(StringDecryptor.decrypt("")).toString();
            } catch (JSONException ignore) {
            }
            if (TextUtils.isEmpty(message)) {
            }
            if (resultCallback != null) {
                resultCallback.onResult(returnInfo);
            }
        } else {
            showError(returnInfo);
        }
    }

    /**
     * Shows the reply's message field when it is present and non-empty. If the reply is not JSON
     * or lacks that field, the raw reply text is toasted instead. The toast uses the application
     * context, not the activity.
     */
    public final void showError(String returnInfo) {
        String message = null;
        try {
            message = new JSONObject(returnInfo).get(StringDecryptor.decrypt("")).toString();
        } catch (JSONException ignore) {
        }
        Toast msg;
        if (!TextUtils.isEmpty(message)) {
            msg = Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), message.toString(), Toast.LENGTH_SHORT);
        } else {
            msg = Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), returnInfo, Toast.LENGTH_SHORT);
        }
        msg.show();
    }

    /**
     * Used for the dialog, for the finishing checks and, in subclasses, for the package name.
     */
    public Activity activity;
    /**
     * Raw type. Depending on the request, subclasses pass it a Boolean, the raw reply or one value
     * extracted from the JSON.
     */
    public ResultCallback resultCallback;
    public LoadCallback loadCallback;
}
