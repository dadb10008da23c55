package app.file.upload;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import org.json.JSONArray;

import java.io.File;
import java.util.Map;

/**
 * One file is in the file store: marks it done and deletes its temporary copy. Once every file is
 * answered, hands the addresses of the uploaded files to the request's callback.
 */
public class UploadSuccessTask implements Runnable {
    public final UploadTask2.Listener parent;
    public final PutObjectRequest info;

    public UploadSuccessTask(UploadTask2.Listener parent, PutObjectRequest info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void run() {
        UploadView view = parent.task.view;
        view.flags.put(info.getObjectKey(), true);
        new File(info.getUploadFilePath()).delete();
        if (!UploadView.allFilled(view, view.flags)) {
            return;
        }
        view.dismissDialog();
        JSONArray addresses = new JSONArray();
        for (Map.Entry<String, Boolean> flag : view.flags.entrySet()) {
            if (flag.getValue()) {
                addresses.put(view.callback.presignPublicObjectURL(info.getBucketName(), flag.getKey()));
            }
        }
        if (view.resultCallback != null) {
            view.resultCallback.onResult(addresses);
        }
    }
}
