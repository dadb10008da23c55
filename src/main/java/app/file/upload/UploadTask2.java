package app.file.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.text.StringDecryptor;
import app.pay.model.AppKeys;
import app.constant.ErrorCodes;
import app.file.model.UploadItem;

public class UploadTask2 implements Runnable {
    public final UploadView view;
    public final UploadItem item;
    public final List<String> uris;

    public UploadTask2(UploadView view, UploadItem item, List<String> uris) {
        this.view = view;
        this.item = item;
        this.uris = uris;
    }

    @Override
    public void run() {
        a.a.a.a.a.h.e.g req = new a.a.a.a.a.h.e.g(item.directory, item.status, item.id);

        a.a.a.a.a.a_2 uploadConfiguration = new a.a.a.a.a.a_2();
        uploadConfiguration.c = 15000; // 15 sec
        uploadConfiguration.b = 15000; // 15 sec
        uploadConfiguration.d = 2;
        uploadConfiguration.a = 5;

        view.callback = new a.a.a.a.a.d(view.activity2,
                StringDecryptor.decrypt(""), req, uploadConfiguration);

        view.flags.clear();

        for (String s : uris) {
            if (TextUtils.isEmpty(s))
                continue;

            Uri uri = Uri.parse(s);

            Bitmap bitmap = null;

            try {
                ParcelFileDescriptor parcelFileDescriptor =
                        view.activity2.getContentResolver().openFileDescriptor(uri, StringDecryptor.decrypt(""));

                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            boolean isServer = ErrorCodes.isServerError(UploadView.getPath(view.activity2, uri));
            boolean isClient = ErrorCodes.isClientError(UploadView.getPath(view.activity2, uri));

            if (isServer) {
                // store the decoded bitmap as a JPEG in the cache directory
                File file = view.activity2.getCacheDir();
                File image = new File(file,
                        AppKeys.userId + StringDecryptor.decrypt("") +
                                System.currentTimeMillis() + StringDecryptor.decrypt(""));

                try {
                    OutputStream outStream = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    Log.e(UploadView.class.getSimpleName(), StringDecryptor.decrypt(""), e);
                }

                view.file = image;
            } else if (isClient) {
                // copy the raw content into the cache directory
                String directory = view.activity2.getCacheDir().getAbsolutePath();
                File directoryFile = new File(directory);

                if (!directoryFile.exists())
                    directoryFile.mkdir();

                String fileName = AppKeys.userId + StringDecryptor.decrypt("") +
                        System.currentTimeMillis() + StringDecryptor.decrypt("");

                File filex = new File(directoryFile, fileName);

                try {
                    FileOutputStream out = new FileOutputStream(filex);

                    ParcelFileDescriptor temp = view.activity2.getContentResolver().openFileDescriptor(uri, StringDecryptor.decrypt(""));

                    FileInputStream inputStream = new FileInputStream(temp.getFileDescriptor());

                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }

                    inputStream.close();
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();

                    filex = null;
                }

                view.file = filex;
            }

            if (view.file == null) {
                view.dismissDialog();

                return;
            }

            view.flags.put(view.file.getName(), null);

            String filen = view.file.getName();

            a.a.a.a.a.k.e info = new a.a.a.a.a.k.e(StringDecryptor.decrypt(""),
                    filen, view.file.getAbsolutePath(), null);

            view.callback.a(info, new Listener(this));
        }
    }

    public static class Listener implements a.a.a.a.a.g.a_2 {
        public final UploadTask2 task;

        Listener(UploadTask2 task) {
            this.task = task;
        }

        @Override
        public void a(a.a.a.a.a.k.b info, a.a.a.a.a.b error, a.a.a.a.a.f failure) {
            a.a.a.a.a.k.e pic = (a.a.a.a.a.k.e) info;

            if (error != null)
                error.printStackTrace();

            task.view.handler.post(new FileDeleteTask(this, failure, pic));
        }

        @Override
        public void a(a.a.a.a.a.k.b info, a.a.a.a.a.k.c response) {
            a.a.a.a.a.k.e pic = (a.a.a.a.a.k.e) info;

            task.view.handler.post(new UploadSuccessTask(this, pic));
        }
    }
}
