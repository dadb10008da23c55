/*
 * Serves as the game-facing entry point that starts the login, payment, customer-service and
 * policy screens and reports game progress as analytics events. Calls share state through static
 * fields: submitGameRole and upLevel store role values in AppKeys, and pay, createRole, upLevel
 * and tutorialCompletion read them into their event bundles. pay also keeps a gate in
 * AppInfo.payEnabled and mLastClickTime that lets only one checkout screen start until the gate is
 * reopened. Listeners are stored in ListenerManage before the related screen is started.
 */
package com.telsalin.sdk.api;

import app.text.StringDecryptor;
import app.network.api.PayRequester;
import app.net.remote.IpChecker;
import app.pay.model.AppInfo;
import app.pay.model.AppKeys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.krCustomerService.activity.LQCSActivity;
import com.telsalin.sdk.listener.IPayListener;
import com.telsalin.sdk.listener.ISDKLoginListener;
import com.telsalin.sdk.listener.IpListenner;
import com.telsalin.sdk.listener.ListenerManage;
import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.pay.view.XQBControlActivity;
import com.telsalin.sdk.ui.WebViewActivity;

public class SPSDK implements ISpAPI {
    private final static String TAG = StringDecryptor.decrypt("");
    /**
     * Created lazily by getInstance on the first call and reused afterwards.
     */
    private static SPSDK instance = null;
    /**
     * Ten seconds in milliseconds, the gap after a checkout launch that must pass before pay
     * reopens the gate.
     */
    private final long timeInterval = 10 * 1000L;
    public static int ORDER_STATUS = 0;
    public static final int ORDER_BEGIN = 3;
    public static final int ORDER_END = 4;
    /**
     * Static time of the last checkout launch, compared against timeInterval in pay.
     */
    private static long mLastClickTime = 0;

    private SPSDK() {
    }

    public static SPSDK getInstance() {
        if (instance == null) {
            instance = new SPSDK();
        }
        return instance;
    }

    /**
     * Runs the IP check and forwards its boolean result unchanged to the caller's listener after
     * logging it; nothing is kept on this object.
     */
    public void check(final Activity act, final IpListenner ipListenner) {
        Log.e(TAG, StringDecryptor.decrypt(""));
        new IpChecker().checkIp(act, new IpListenner() {
            @Override
            public void onSuccess(boolean b) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + b);
                ipListenner.onSuccess(b);
            }
        });
    }

    @Override
    public void login(Activity act, ISDKLoginListener listener) {
        // Registered before the screen is started, so the listener is already in place when the
        // login screen runs.
        ListenerManage.getInstance().setILoginListener(listener);
        Intent intent = new Intent(act, LoginWebViewActivity.class);
        act.startActivity(intent);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
        Event.getInstance().addEvent(act, StringDecryptor.decrypt(""));
    }


    @Override
    public void logout() {

    }


    /**
     * When the gate is open, pay clears the pending order fields in AppInfo, closes the gate,
     * stamps mLastClickTime, calls resendPending and starts XQBControlActivity with payInfo as a
     * parcelable extra. When the gate is closed, it shows a toast and does not start the screen,
     * and it reopens the gate only if more than ten seconds have passed since the last launch.
     * Example: a launch at 0 s, then a call at 5 s gives only a toast; a call at 12 s reopens the
     * gate and still toasts; the next call launches.
     */
    public void pay(final Activity act, final IPayListener listener, SDKPayInfo payInfo) {
        Event.getInstance().addEvent(act, StringDecryptor.decrypt(""));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.userId);
        bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleName);
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleId);
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
        // The same bundle object is passed to both facebookEvent calls.
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
        ListenerManage.getInstance().setIPayListener(listener);
        Log.e(TAG, StringDecryptor.decrypt(""));
        long currentTime = System.currentTimeMillis();
        if (AppInfo.payEnabled) {
            AppInfo.pendingOrderId = "";
            AppInfo.pendingProductId = "";
            AppInfo.pendingPurchaseData = "";
            AppInfo.pendingSignature = "";
            // Closed here, so further taps only toast until more than timeInterval has passed.
            AppInfo.payEnabled = false;
            mLastClickTime = System.currentTimeMillis();
            new PayRequester(null).resendPending();
            Intent intent = new Intent(act, XQBControlActivity.class);
            Bundle extras = new Bundle();
            // payInfo travels as a Parcel, so the started screen receives it without its other
            // field.
            extras.putParcelable(StringDecryptor.decrypt(""), payInfo);
            intent.putExtras(extras);
            act.startActivity(intent);
        } else {
            // re-enable paying once the interval since the last attempt has passed
            if (currentTime - mLastClickTime > timeInterval) {
                AppInfo.payEnabled = true;
            }
            // Shown on every blocked call, including the one that reopens the gate.
            Toast.makeText(act, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Logs a creation event, then delegates to submitGameRole to store the role. The bundle here
     * is built first, so it carries the role name from any earlier submit rather than the roleName
     * argument.
     */
    public void createRole(Activity act, String roleId, String roleLevel, String roleName) {
        Event.getInstance().addEvent(act, StringDecryptor.decrypt(""));
        Log.e(TAG, StringDecryptor.decrypt(""));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.userId);
        bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleName);
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
        submitGameRole(act, roleId, roleLevel, roleName);
    }

    /**
     * Overwrites the shared role id, level and name in AppKeys before building the event bundle,
     * so the bundle already carries the new values and later pay and upLevel events reuse them.
     */
    @Override
    public void submitGameRole(Activity act, String roleId, String roleLevel, String roleName) {
        Log.e(TAG, StringDecryptor.decrypt(""));
        AppKeys.roleId = roleId;
        AppKeys.roleLevel = roleLevel;
        AppKeys.roleName = roleName;
        Event.getInstance().addEvent(act, StringDecryptor.decrypt(""));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.userId);
        bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleName);
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleId);
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
    }


    public void upLevel(Activity act, String roleLevel) {
        Log.e(TAG, StringDecryptor.decrypt(""));
        // Only the level changes. The bundle below takes the level from the argument and the name
        // from the last submitted role.
        AppKeys.roleLevel = roleLevel;
        Event.getInstance().addEvent(act, StringDecryptor.decrypt(""));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.userId);
        bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleName);
        bundle.putString(StringDecryptor.decrypt(""), roleLevel);
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
    }


    public void tutorialCompletion(Activity act) {
        Log.e(TAG, StringDecryptor.decrypt(""));

        Event.getInstance().addEvent(act, StringDecryptor.decrypt(""));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.userId);
        bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        bundle.putString(StringDecryptor.decrypt(""), AppKeys.roleName);
        Event.getInstance().facebookEvent(act, StringDecryptor.decrypt(""), bundle);
    }

    /**
     * cConpenent is only written to the log; the customer-service screen is started without
     * extras.
     */
    public void opCS(Activity act, String cConpenent) {
        Log.e(TAG, StringDecryptor.decrypt("") + cConpenent);
        Intent intent = new Intent(act, LQCSActivity.class);
        act.startActivity(intent);
    }

    /**
     * Types 1 to 3 each pick a url from the decryptor. Any other type passes an empty url, and the
     * web screen is still started.
     */
    public void openPolicy(Activity act, int type) {
        Intent intent = new Intent(act, WebViewActivity.class);
        String urlMark;
        String url;
        if (type == 1) {
            urlMark = "";
            url = StringDecryptor.decrypt(urlMark);
        } else if (type == 2) {
            urlMark = "";
            url = StringDecryptor.decrypt(urlMark);
        } else if (type == 3) {
            urlMark = "";
            url = StringDecryptor.decrypt(urlMark);
        } else {
            url = "";
        }
        intent.putExtra(StringDecryptor.decrypt(""), url);
        act.startActivity(intent);
    }


}
