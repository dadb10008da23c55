/*
 * Runs once for each upload that succeeds and records the result in the uploader's shared flags
 * map, keyed by object key. Every task checks FileUploader.allAnswered afterwards, so only the
 * task that completes the set goes on to close the dialog and report; earlier ones return after
 * marking their file. The report is a JSONArray of public URLs for the keys flagged true.
 */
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
    public final FileUploadTask.Listener parent;
    public final PutObjectRequest info;

    public UploadSuccessTask(FileUploadTask.Listener parent, PutObjectRequest info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void run() {
        FileUploader uploader = parent.task.uploader;
        // The key is marked true before the check below, so this upload already counts when
        // allAnswered looks at the map.
        uploader.flags.put(info.getObjectKey(), true);
        new File(info.getUploadFilePath()).delete();
        if (!FileUploader.allAnswered(uploader, uploader.flags)) {
            return;
        }
        uploader.dismissDialog();
        JSONArray addresses = new JSONArray();
        for (Map.Entry<String, Boolean> flag : uploader.flags.entrySet()) {
            if (flag.getValue()) {
                // Every URL is signed with this request's bucket name, so all keys in flags are
                // taken to live in the bucket of the upload that finished last.
                addresses.put(uploader.ossClient.presignPublicObjectURL(info.getBucketName(), flag.getKey()));
            }
        }
        if (uploader.resultCallback != null) {
            uploader.resultCallback.onResult(addresses);
        }
    }
}
