/*
 * Extends BaseRequest with the upload state that FileUploadTask fills in: the store client, the
 * file being prepared and per-file flags. upload sends the token request with the app and player
 * keys as headers and hands the answer to UploadResultListener together with the URIs. getFileName
 * is how the task tells pictures from videos, and allAnswered reads flags to see whether anything
 * is still pending.
 */
package app.file.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.alibaba.sdk.android.oss.OSSClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

/**
 * Uploads the player's pictures: asks the server for an upload token (UploadResultListener), which
 * starts FileUploadTask with the file store's client. Once every file is answered, the addresses of
 * the uploaded files go to resultCallback as a JSONArray.
 */
public class FileUploader extends BaseRequest {

    public OSSClient ossClient;
    // file name -> null while it uploads, then whether it was uploaded
    public final Map<String, Boolean> flags = new HashMap<>();
    public File file;
    /**
     * Not cancelable, so the back key does not close it while an upload runs.
     */
    public ProgressDialog loadingDialog;

    public FileUploader(Activity activity) {
        super(activity);
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(false);
    }

    public FileUploader upload(List<String> uris) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), AppKeys.appId);
        params.put(StringDecryptor.decrypt(""), activity.getPackageName());
        params.put(StringDecryptor.decrypt(""), AppKeys.userId);
        params.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        params.put(StringDecryptor.decrypt(""), AppKeys.roleId);

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = params;
        // All request data travels in headers; the body parameters are left empty.
        builder.params = new HashMap<>();
        builder.showProgress = true;
        send(new RequestInfo(builder), new UploadResultListener(this, uris));
        return this;
    }

    public void dismissDialog() {
        // Posted to the handler so a worker thread, as in FileUploadTask, can call it; the
        // isShowing check makes repeated calls harmless.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The name of the picked file (its extension tells a picture from a video)
     */
    public static String getFileName(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Whether every file of the upload has been answered
     */
    public static boolean allAnswered(FileUploader view, Map<String, Boolean> flags) {
        // True once no value is null, and an empty map counts as answered; {a.jpg: true, b.jpg:
        // null} gives false until b.jpg's answer is stored.
        return !flags.containsValue(null);
    }
}
