/*
 * Launches an image picker on the external image store once a permission check finishes, using
 * request code 222. It does this only when requestCode is 2 and resultCode is 0, so the activity
 * has to handle results for 222.
 */
package app.reply.listener;

import static app.text.StringDecryptor.decrypt;

import android.content.Intent;
import android.provider.MediaStore;

import app.permission.PermissionActivity;

import com.telsalin.sdk.krCustomerService.activity.ReplyActivity;

public class ImagePickCallback implements PermissionActivity.PermissionCallback {
    public final ReplyActivity activity;
    public ImagePickCallback(ReplyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(int requestCode, int resultCode) {
        // Both values must match exactly, so requestCode 2 with resultCode 1 does nothing.
        if (requestCode == 2 && resultCode == 0) {

            Intent i = new Intent(decrypt(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType(decrypt(""));
            String[] values = { decrypt(""), decrypt("") };
            // The two decrypted values are attached as a string-array extra under a decrypted key.
            i.putExtra(decrypt(""), values);
            activity.startActivityForResult(i, 222);
        }
    }
}
