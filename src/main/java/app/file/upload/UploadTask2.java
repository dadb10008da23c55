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

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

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
        OSSStsTokenCredentialProvider req = new OSSStsTokenCredentialProvider(item.directory, item.status, item.id);

        ClientConfiguration uploadConfiguration = new ClientConfiguration();
        uploadConfiguration.setConnectionTimeout(15000); // 15 sec
        uploadConfiguration.setSocketTimeout(15000); // 15 sec
        uploadConfiguration.setMaxErrorRetry(2);
        uploadConfiguration.setMaxConcurrentRequest(5);

        view.callback = new OSSClient(view.activity2,
                StringDecryptor.decrypt(""), req, uploadConfiguration);

        view.flags.clear();

        for (String s : uris) {
            if (TextUtils.isEmpty(s))
                continue;

            Uri uri = Uri.parse(s);
            view.file = null;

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

                try (OutputStream outStream = new FileOutputStream(image)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } catch (Exception e) {
                    Log.e(UploadView.class.getSimpleName(), StringDecryptor.decrypt(""), e);

                    image = null;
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

                try (FileOutputStream out = new FileOutputStream(filex);

                    ParcelFileDescriptor temp = view.activity2.getContentResolver().openFileDescriptor(uri, StringDecryptor.decrypt(""));

                    FileInputStream inputStream = new FileInputStream(temp.getFileDescriptor())) {

                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }

                    out.flush();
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

            PutObjectRequest info = new PutObjectRequest(StringDecryptor.decrypt(""),
                    filen, view.file.getAbsolutePath(), null);

            view.callback.asyncPutObject(info, new Listener(this));
        }
    }

    public static class Listener implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        public final UploadTask2 task;

        Listener(UploadTask2 task) {
            this.task = task;
        }

        @Override
        public void onFailure(PutObjectRequest info, ClientException error, ServiceException failure) {
            if (error != null)
                error.printStackTrace();

            task.view.handler.post(new FileDeleteTask(this, failure, info));
        }

        @Override
        public void onSuccess(PutObjectRequest info, PutObjectResult response) {
            task.view.handler.post(new UploadSuccessTask(this, info));
        }
    }
}
