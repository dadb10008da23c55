package app.file.upload;

import android.widget.Toast;

import com.telsalin.sdk.app.SPApp;

import java.util.List;

import app.text.StringDecryptor;
import app.util.AppUtils;
import app.net.http.HttpClientHolder;
import app.file.model.UploadItem;

public class UploadResultListener implements HttpClientHolder.Logger {
    public final UploadView view;
    public final List files;

    public UploadResultListener(UploadView view, List files) {
        this.view = view;
        this.files = files;
    }

    @Override
    public void log(int level, String message) {
    }

    @Override
    public void log(int level, String message, String... args) {
        if (StringDecryptor.decrypt("").equals(AppUtils.getJsonValue(message, StringDecryptor.decrypt("")))) {
            String id = AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            String user_id = AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            String path = AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));
            AppUtils.getJsonValue(message, StringDecryptor.decrypt(""));

            UploadItem item = new UploadItem();

            item.id = id;
            item.directory = user_id;
            item.status = path;

            // start upload process
            view.loadingDialog.show();
            new Thread(new UploadTask2(view, item, files)).start();
        } else
            Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), AppUtils.getJsonValue(message, StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
    }
}
