/*
 * Continues image attachment after the permission request with code 2 completes: it builds an
 * intent over the external image media store with a type and a two-entry MIME extra, and launches
 * it from the held fragment with request code 222, the code that fragment's onActivityResult
 * checks.
 */
package feedback.ui;

import app.text.StringDecryptor;
import app.permission.PermissionActivity;

import android.content.Intent;
import android.provider.MediaStore;

public class ImagePickerListener implements PermissionActivity.PermissionCallback {
    public final SubmitIssuesFragment fragment;

    public ImagePickerListener(SubmitIssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestCode, int resultCode) {
        // Any other request code or result code is ignored.
        if (requestCode == 2 && resultCode == 0) {
            Intent intent = new Intent(StringDecryptor.decrypt(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType(StringDecryptor.decrypt(""));
            String[] mimeTypes = {StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
            intent.putExtra(StringDecryptor.decrypt(""), mimeTypes);
            fragment.startActivityForResult(intent, 222);
        }
    }
}
