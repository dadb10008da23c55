package app.file.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

import app.text.StringDecryptor;

public class FileDeleteTask implements Runnable {
    public final UploadTask2.Listener parent;
    public final a.a.a.a.a.f failure;
    public final a.a.a.a.a.k.e info;

    public FileDeleteTask(UploadTask2.Listener parent, a.a.a.a.a.f failure, a.a.a.a.a.k.e info) {
        this.parent = parent;
        this.failure = failure;
        this.info = info;
    }

    @Override
    public void run() {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        if (null != failure) {
            Log.e(StringDecryptor.decrypt(""), failure.b);
            Log.e(StringDecryptor.decrypt(""), failure.c);
            Log.e(StringDecryptor.decrypt(""), failure.d);
            Log.e(StringDecryptor.decrypt(""), failure.e);
        }

        String[] sp = info.d.split(File.separator);
        String fileName = sp[sp.length - 1];

        parent.task.view.flags.put(fileName, false);

        parent.task.view.file.delete();
        parent.task.view.dismissDialog();

        UploadView view = parent.task.view;
        if (UploadView.allFilled(view, view.flags))
            new AlertDialog.Builder(parent.task.view.activity2)
                    .setMessage(StringDecryptor.decrypt("") + (failure != null ? failure.e : ""))
                    .setNegativeButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
    }
}
