/*
 * Base activity that wraps runtime permission requests and provides a shared progress dialog and a
 * toast helper. requestPermissions stores one callback and one request code. The system result for
 * that code is reduced to 0 when the first permission is granted and 1 otherwise, while other
 * codes go to the default handling. Below Android M the callback fires immediately with 0. The
 * dialog is created in onCreate, so showProgress does nothing before then, and both dialog helpers
 * post to the main thread.
 */
package app.permission;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.text.StringDecryptor;

public class PermissionActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public Handler handler;

    public PermissionCallback callback;
    /**
     * Stays -1 until requestPermissions runs. Any result that arrives before then goes to the
     * superclass.
     */
    public int requestCode = -1;

    static {
        StringDecryptor.decrypt("");
        StringDecryptor.decrypt("");
    }

    public void requestPermissions(PermissionCallback callback, int requestCode, String[] permission) {
        this.callback = callback;
        this.requestCode = requestCode;
        // Before M, permissions are granted at install time, so success is reported synchronously.
        // The callback must not be null here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onResult(requestCode, 0);
        } else {
            ActivityCompat.requestPermissions(this, permission, requestCode);
        }
    }

    public PermissionActivity() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.requestCode == requestCode) {
            int result = 0;
            // Only grantResults[0] is checked, so [GRANTED, DENIED] still yields 0. An empty
            // array, which the system delivers when the request is interrupted, yields 1.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //When the user rejects the authorization
                result = 1;
                if (callback == null) return;
            } else {
                //When the user agreed to authorize
                if (callback == null) return;
            }
            // callback and requestCode stay set afterwards, so a later result with the same code
            // reuses this callback.
            callback.onResult(requestCode, result);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike showProgress, this does not check isFinishing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public interface PermissionCallback {
        void onResult(int code, int result);
    }
}
