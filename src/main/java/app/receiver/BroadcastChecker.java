/*
 * Checks whether another installed package answers a request broadcast within five seconds and
 * hands the outcome to a ResultCallback. register must run first: it stores the context and target
 * package and registers AckReceiver for the reply action, and request reads both. request then
 * sends an explicit broadcast to a component of the target package and schedules timeoutTask on
 * the main looper. A positive reply or the timeout then unregisters the receiver and reports, and
 * the received flag plus removeCallbacks keep the timeout quiet once a reply has been reported.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.text.StringDecryptor;

public class BroadcastChecker {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public volatile static BroadcastChecker instance;

    public Context context;

    public String pkgName;

    public static final String TAG = StringDecryptor.decrypt("");

    public AckReceiver receiver;

    /**
     * Reset to false by each request and set true only by a positive reply; timeoutTask reads it
     * to stay silent after a reply.
     */
    public boolean received;

    /**
     * Bound to the main looper, so timeoutTask runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ResultCallback callback;

    // Reports failure when no reply arrived before the timeout
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null && !received) {
                // Unregistering throws if the receiver is not registered; the exception is
                // swallowed so the failure result is still delivered.
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                }
                callback.onResult(false);
            }
        }
    };

    // Sends a request broadcast to the target package and waits five seconds for its reply
    public void request(ResultCallback callback) {
        this.callback = callback;
        final Intent intent = new Intent();
        intent.setAction(pkgName + StringDecryptor.decrypt(""));
        intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        intent.putExtra(StringDecryptor.decrypt(""), context.getPackageName());
        intent.putExtra(StringDecryptor.decrypt(""), pkgName + StringDecryptor.decrypt(""));
        // Lets the broadcast reach the target even when its app is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Log.e(TAG, StringDecryptor.decrypt("") + pkgName);
        // An explicit component means only that class inside pkgName receives the request.
        intent.setComponent(new ComponentName(pkgName, pkgName + StringDecryptor.decrypt("")));
        // Cleared before sending, so only a reply to this request can mark it received.
        received = false;
        context.sendBroadcast(intent);
        handler.postDelayed(timeoutTask, 5000);
    }

    /**
     * Stores the context and target package that request needs, and listens for the reply action
     * built from pkgName; returning this allows getInstance().register(ctx, pkg).request(cb).
     */
    public BroadcastChecker register(Context context, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(pkgName + StringDecryptor.decrypt(""));
        receiver = new AckReceiver();
        context.registerReceiver(receiver, intentFilter);
        return this;
    }

    public class AckReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only the reply action for the current pkgName with a true boolean extra counts;
                // a false or missing extra leaves the timeout to report false.
                if (intent.getAction().equals(pkgName + StringDecryptor.decrypt(""))) {
                    if (intent.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
                        received = true;
                        // The pending timeout is removed before the callback runs, so it cannot
                        // report a second result.
                        handler.removeCallbacks(timeoutTask);
                        BroadcastChecker.this.context.unregisterReceiver(receiver);
                        callback.onResult(received);
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + received);
                    }
                }
            }
        }
    }

    public interface ResultCallback {
        void onResult(boolean received);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static BroadcastChecker getInstance() {
        if (instance == null) {
            synchronized (BroadcastChecker.class) {
                if (instance == null) {
                    instance = new BroadcastChecker();
                }
            }
        }
        return instance;
    }

}
