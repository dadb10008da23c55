/*
 * Runs after a file upload fails. It logs the failure details, marks the file as not done in the
 * uploader's flag map, deletes the local file and dismisses the dialog. When the shared flags show
 * every file answered, it shows a dialog with a decrypted prefix and the raw server message. Its
 * state is reached through parent.task.uploader, which it shares with the other upload tasks.
 */
package app.file.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

import app.text.StringDecryptor;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class FileDeleteTask implements Runnable {
    public final FileUploadTask.Listener parent;
    public final ServiceException failure;
    public final PutObjectRequest info;

    public FileDeleteTask(FileUploadTask.Listener parent, ServiceException failure, PutObjectRequest info) {
        this.parent = parent;
        this.failure = failure;
        this.info = info;
    }

    @Override
    public void run() {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // failure may be null; then only the first line is logged, and the dialog shows the prefix
        // alone.
        if (null != failure) {
            Log.e(StringDecryptor.decrypt(""), failure.getErrorCode());
            Log.e(StringDecryptor.decrypt(""), failure.getRequestId());
            Log.e(StringDecryptor.decrypt(""), failure.getHostId());
            Log.e(StringDecryptor.decrypt(""), failure.getRawMessage());
        }

        // The flag key is the last path segment, e.g. /data/x/img.png gives img.png, so two files
        // with the same name in different folders share one flag.
        String[] sp = info.getUploadFilePath().split(File.separator);
        String fileName = sp[sp.length - 1];

        parent.task.uploader.flags.put(fileName, false);

        // The local file is removed even though the upload failed, so it cannot be retried from
        // the same path.
        new File(info.getUploadFilePath()).delete();
        parent.task.uploader.dismissDialog();

        FileUploader uploader = parent.task.uploader;
        if (FileUploader.allAnswered(uploader, uploader.flags))
            new AlertDialog.Builder(parent.task.uploader.activity)
                    .setMessage(StringDecryptor.decrypt("") + (failure != null ? failure.getRawMessage() : ""))
                    .setNegativeButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                        // Empty handler: the button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
    }
}
