package app.file.upload;

import android.widget.Toast;

import com.telsalin.sdk.app.SPApp;

import java.util.List;

import app.text.StringDecryptor;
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
    public void onResult(int level, String message, String... args) {
        if (a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt("")).equals(StringDecryptor.decrypt(""))) {
            String id = a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt(""));
            a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt(""));
            String user_id = a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt(""));
            String path = a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt(""));
            a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt(""));

            UploadItem item = new UploadItem();

            item.id = id;
            item.directory = user_id;
            item.status = path;

            // start upload process
            view.loadingDialog.show();
            new Thread(new UploadTask2(view, item, files)).start();
        } else
            Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), a.a.a.a.a.h.f.a_2.b(message, StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
    }
}
