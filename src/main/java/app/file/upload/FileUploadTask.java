/*
 * Does the file-store side of an upload for FileUploader: builds an OSS client from the token,
 * then turns each picked URI into a file in the app's cache and starts an asynchronous put for it.
 * It shares state with its uploader: ossClient, the current file, and flags, where every started
 * file is entered as pending. Answers come back through Listener, which posts FileDeleteTask or
 * UploadSuccessTask to the uploader's handler. A URI whose file cannot be prepared dismisses the
 * dialog and ends the loop, leaving later URIs unsent.
 */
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
import app.constant.MediaFileTypes;
import app.file.model.UploadToken;

public class FileUploadTask implements Runnable {
    public final FileUploader uploader;
    public final UploadToken token;
    public final List<String> uris;

    public FileUploadTask(FileUploader uploader, UploadToken token, List<String> uris) {
        this.uploader = uploader;
        this.token = token;
        this.uris = uris;
    }

    @Override
    public void run() {
        // The credentials take the token's key id, secret and security token, in that order.
        OSSStsTokenCredentialProvider credentials = new OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken);

        ClientConfiguration uploadConfiguration = new ClientConfiguration();
        uploadConfiguration.setConnectionTimeout(15000); // 15 sec
        uploadConfiguration.setSocketTimeout(15000); // 15 sec
        // Each request gets up to 15 s to connect and 15 s between reads, is retried at most
        // twice, and at most five run at once on this client.
        uploadConfiguration.setMaxErrorRetry(2);
        uploadConfiguration.setMaxConcurrentRequest(5);

        // A new client is made on every run and stored on the uploader, replacing any earlier one.
        uploader.ossClient = new OSSClient(uploader.activity,
                StringDecryptor.decrypt(""), credentials, uploadConfiguration);

        // Entries of an earlier upload are dropped so allAnswered only waits for this run's files.
        uploader.flags.clear();

        for (String s : uris) {
            // Null or empty entries are skipped and get no flags entry.
            if (TextUtils.isEmpty(s))
                continue;

            Uri uri = Uri.parse(s);
            // Reset per URI so a file prepared for an earlier URI is never sent again when this
            // one is neither image nor video.
            uploader.file = null;

            Bitmap bitmap = null;

            try {
                ParcelFileDescriptor parcelFileDescriptor =
                        uploader.activity.getContentResolver().openFileDescriptor(uri, StringDecryptor.decrypt(""));

                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                // The bitmap is decoded for every URI, videos included; it stays null when the
                // content can't be decoded or opening it fails with IOException.
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            boolean isImage = MediaFileTypes.isImage(FileUploader.getFileName(uploader.activity, uri));
            boolean isVideo = MediaFileTypes.isVideo(FileUploader.getFileName(uploader.activity, uri));

            if (isImage) {
                // store the decoded bitmap as a JPEG in the cache directory
                File file = uploader.activity.getCacheDir();
                File image = new File(file,
                        AppKeys.userId + StringDecryptor.decrypt("") +
                                System.currentTimeMillis() + StringDecryptor.decrypt(""));

                try (OutputStream outStream = new FileOutputStream(image)) {
                    // Quality 100 is the highest JPEG setting; a null bitmap throws here, the
                    // catch sets image to null, and the check below ends the loop.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } catch (Exception e) {
                    Log.e(FileUploader.class.getSimpleName(), StringDecryptor.decrypt(""), e);

                    image = null;
                }

                uploader.file = image;
            } else if (isVideo) {
                // copy the raw content into the cache directory
                String directory = uploader.activity.getCacheDir().getAbsolutePath();
                File directoryFile = new File(directory);

                if (!directoryFile.exists())
                    directoryFile.mkdir();

                String fileName = AppKeys.userId + StringDecryptor.decrypt("") +
                        System.currentTimeMillis() + StringDecryptor.decrypt("");

                File copy = new File(directoryFile, fileName);

                try (FileOutputStream out = new FileOutputStream(copy);

                    ParcelFileDescriptor temp = uploader.activity.getContentResolver().openFileDescriptor(uri, StringDecryptor.decrypt(""));

                    FileInputStream inputStream = new FileInputStream(temp.getFileDescriptor())) {

                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }

                    out.flush();
                } catch (IOException ex) {
                    ex.printStackTrace();

                    copy = null;
                }

                uploader.file = copy;
            }

            // Ends the whole run: uploads already started go on, but URIs after this one are never
            // prepared.
            if (uploader.file == null) {
                uploader.dismissDialog();

                return;
            }

            // A null value marks the file as sent but not yet answered; the file name is also the
            // object key below.
            uploader.flags.put(uploader.file.getName(), null);

            String objectKey = uploader.file.getName();

            PutObjectRequest info = new PutObjectRequest(StringDecryptor.decrypt(""),
                    objectKey, uploader.file.getAbsolutePath(), null);

            // asyncPutObject returns at once; the answer arrives later through a new Listener for
            // this task.
            uploader.ossClient.asyncPutObject(info, new Listener(this));
        }
    }

    /**
     * Forwards the store's answer to the uploader's handler, so the follow-up tasks run on that
     * handler's thread rather than the callback's.
     */
    public static class Listener implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        public final FileUploadTask task;

        Listener(FileUploadTask task) {
            this.task = task;
        }

        @Override
        public void onFailure(PutObjectRequest info, ClientException error, ServiceException failure) {
            // Either exception may be null: the client exception covers local or network failure,
            // the service exception an error answer from the store, and only the latter goes on to
            // FileDeleteTask.
            if (error != null)
                error.printStackTrace();

            task.uploader.handler.post(new FileDeleteTask(this, failure, info));
        }

        @Override
        public void onSuccess(PutObjectRequest info, PutObjectResult response) {
            task.uploader.handler.post(new UploadSuccessTask(this, info));
        }
    }
}
