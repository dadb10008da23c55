/*
 * Handles the reply that carries upload credentials. When a status field matches, it copies the
 * security token and access key pair into an UploadToken, shows the uploader's loading dialog and
 * starts a FileUploadTask on a new thread with the files. Any other status shows the reply's
 * message as a short toast.
 */
package app.file.upload;

import android.widget.Toast;

import com.telsalin.sdk.app.SPApp;

import java.util.List;

import app.text.StringDecryptor;
import app.util.AppUtils;
import app.net.http.HttpClientHolder;
import app.file.model.UploadToken;

public class UploadResultListener implements HttpClientHolder.ResponseListener {
    public final FileUploader uploader;
    public final List files;

    public UploadResultListener(FileUploader uploader, List files) {
        this.uploader = uploader;
        this.files = files;
    }

    @Override
    public void onError(int level, String message) {
    }

    @Override
    public void onResult(int level, String message, String... args) {
        if (StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")))) {
            String securityToken = AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            String accessKeyId = AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            String accessKeySecret = AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));

            UploadToken token = new UploadToken();

            token.securityToken = securityToken;
            token.accessKeyId = accessKeyId;
            token.accessKeySecret = accessKeySecret;

            // start upload process
            uploader.loadingDialog.show();
            // The dialog is shown here, before the worker starts, because Android views may only
            // be touched from the thread that created them.
            new Thread(new FileUploadTask(uploader, token, files)).start();
        } else
            Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), AppUtils.getJsonValue(message, StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
    }
}
