/*
 * Reports analytics events to Adjust and Facebook App Events. Each Adjust event is tagged with the
 * game, site, language, user token and order values held in AppKeys and AppInfo, and one shared
 * instance comes from getInstance. addEvent first reports an event through SendEventImpl, and the
 * status and module fields of its success reply decide the next step. The event it returns is
 * tracked either as a revenue purchase on both Adjust and Facebook or as a plain Adjust event. Any
 * revenue or currency in the reply is stored in AppInfo for those calls, while dialog and
 * facebookEvent stand alone.
 */
package com.telsalin.sdk.event;

import app.pay.model.AppInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.telsalin.sdk.event.presenter.SendEventImpl;
import com.telsalin.sdk.listener.EventListener;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    /**
     * Created lazily by getInstance and then kept as the one shared object.
     */
    private static Event instance = null;

    /**
     * 设置参数 purchaseEvent 事件名称 revenue 收入 currency 货币名称
     */
    public void adPurchase(String purchaseEvent, String revenue, String currency) {
        // When revenue is null or empty, the call only logs and tracks nothing. Otherwise revenue
        // must parse as a double, for example "4.99" becomes 4.99, or Double.parseDouble throws
        // NumberFormatException before anything is sent.
        Log.e (StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + purchaseEvent
                + StringDecryptor.decrypt("") + revenue + StringDecryptor.decrypt("") + currency);
        if (TextUtils.isEmpty (revenue)) {
        } else {
            AdjustEvent adjustEvent = new AdjustEvent (purchaseEvent);
            double iapNum = Double.parseDouble (revenue);
            adjustEvent.setRevenue (iapNum, currency);
            // A null or empty key value is replaced by an empty string, so Adjust receives every
            // callback parameter.
            adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                    TextUtils.isEmpty (AppKeys.gameId) ? "" : AppKeys.gameId);
            adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                    TextUtils.isEmpty (AppKeys.siteId) ? "" : AppKeys.siteId);
            adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                    TextUtils.isEmpty (AppKeys.language) ? "" : AppKeys.language);
            adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                    TextUtils.isEmpty (AppKeys.userToken) ? "" : AppKeys.userToken);
            adjustEvent.addCallbackParameter(StringDecryptor.decrypt(""), TextUtils.isEmpty(AppInfo.orderId) ? "" : AppInfo.orderId);
            // The order ID is sent both as a callback parameter and in the event's own order ID
            // field.
            adjustEvent.setOrderId (TextUtils.isEmpty (AppInfo.orderId) ? "" : AppInfo.orderId);
            Adjust.trackEvent (adjustEvent);
        }
    }

    /**
     * trackEvent（）传送事件
     * * 打点事件，事件命名在EventType类中进行添加
     */
    public void event(String event) {
        // Sends the same callback parameters as adPurchase but no revenue, and passes the event
        // name to AdjustEvent without a check.
        Log.e (StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event);
        AdjustEvent adjustEvent = new AdjustEvent (event);
        adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                TextUtils.isEmpty (AppKeys.gameId) ? "" : AppKeys.gameId);
        adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                TextUtils.isEmpty (AppKeys.siteId) ? "" : AppKeys.siteId);
        adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                TextUtils.isEmpty (AppKeys.language) ? "" : AppKeys.language);
        adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""),
                TextUtils.isEmpty (AppKeys.userToken) ? "" : AppKeys.userToken);
        adjustEvent.addCallbackParameter (StringDecryptor.decrypt(""), TextUtils.isEmpty(AppInfo.orderId) ? "" : AppInfo.orderId);
        Adjust.trackEvent (adjustEvent);
    }


    /**
     * Facebook 支付事件上传
     *
     * @param context 上下文
     * @param s       金额
     */
    public void fbPurchase(Context context, String s) {

        // Skipped when the amount or the stored AppInfo.currency is null or empty, since
        // logPurchase needs both.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(AppInfo.currency)) {

        } else {

            // Further down, new BigDecimal(s) throws NumberFormatException for non-numeric text.
            // Currency.getInstance throws IllegalArgumentException for a code that is not ISO
            // 4217, and either throw stops the call before anything is logged.
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString(StringDecryptor.decrypt(""), AppInfo.productId);
            params.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // 游戏ID
            params.putString(StringDecryptor.decrypt(""), AppKeys.gameId);

            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // The cart entry pairs the product ID with the number 1. The object is added to
                // the array as a string, so the array holds one string rather than a nested
                // object.
                jsonObject.put(StringDecryptor.decrypt(""), AppInfo.productId);
                jsonObject.put(StringDecryptor.decrypt(""), 1);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // jsonArray stays null only when a JSONException was thrown above; the bare product ID
            // is then sent in its place.
            if (jsonArray == null) {
                params.putString(StringDecryptor.decrypt(""), AppInfo.productId);
            } else {
                //  参数  购物车参数 json
                params.putString(StringDecryptor.decrypt(""), jsonArray.toString());
            }
            //  金额
            logger.logPurchase (new BigDecimal(s),
                    Currency.getInstance (AppInfo.currency), params);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }


    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static Event getInstance() {
        if (instance == null) {
            instance = new Event();
        }
        return instance;
    }


    /**
     * @param context 上下文
     * @param event   事件名
     */
    public void addEvent(final Context context, final String event) {
        // A new SendEventImpl is made for each call, and the listener below receives its reply.
        SendEventImpl sendEvent = new SendEventImpl();
        sendEvent.sendEvent(context, event, new EventListener() {
            @Override
            public void onSuccuss(String success) {
                String status = AppUtils.getJsonValue(success, StringDecryptor.decrypt(""));
                String adMoudle = AppUtils.getJsonValue(success, StringDecryptor.decrypt(""));
                String revenue = AppUtils.getJsonValue(success, StringDecryptor.decrypt(""));
                String currency = AppUtils.getJsonValue(success, StringDecryptor.decrypt(""));
                String present = AppUtils.getJsonValue(success, StringDecryptor.decrypt(""));
                String eventName = AppUtils.getJsonValue(success, StringDecryptor.decrypt(""));
                // Revenue and currency overwrite AppInfo only when present, so a reply without
                // them reuses the values from an earlier reply.
                if(!TextUtils.isEmpty(revenue)){
                    AppInfo.revenue = revenue;
                }
                if(!TextUtils.isEmpty(currency)){
                    AppInfo.currency = currency;
                }

                // The statuses are tried in order, the first match wins, and a status that matches
                // none tracks nothing. In each branch, a matching module sends present as a
                // purchase to Adjust and Facebook using the stored revenue. Otherwise present
                // becomes a plain Adjust event.
                if (status.equals(StringDecryptor.decrypt(""))) {
                    if (StringDecryptor.decrypt("").equals(adMoudle)) {
                        adPurchase (present, AppInfo.revenue, AppInfo.currency);
                        fbPurchase(context, AppInfo.revenue);
                    } else {
                        event(present);
                    }
                    // Only this first status also tracks eventName as a separate Adjust event.
                    event(eventName);
                    Log.e (StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event
                            + StringDecryptor.decrypt("") + eventName
                            + StringDecryptor.decrypt("") + adMoudle
                            + StringDecryptor.decrypt("") + present);
                } else if (status.equals(StringDecryptor.decrypt(""))) {
                    if (StringDecryptor.decrypt("").equals(adMoudle)) {
                        adPurchase (present, AppInfo.revenue, AppInfo.currency);
                        fbPurchase(context, AppInfo.revenue);
                    } else {
                        event(present);
                    }
                    Log.e (StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adMoudle
                            + StringDecryptor.decrypt("") + present);
                } else if (status.equals(StringDecryptor.decrypt(""))) {
                    if (StringDecryptor.decrypt("").equals(adMoudle)) {
                        adPurchase (present, AppInfo.revenue, AppInfo.currency);
                        fbPurchase(context, AppInfo.revenue);
                    } else {
                        event(present);
                    }
                    Log.e (StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event
                            + StringDecryptor.decrypt("") + present);
                }
            }

            @Override
            public void onFailed(String error) {
                // A failure is shown to the user as a long toast with the error text.
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Despite its name, the context parameter is the message text the dialog shows.
     */
    public void dialog(Activity act, String context) {
        // Skipping a finishing activity avoids attaching a window to a screen that is closing.
        if (!act.isFinishing()) {
            new AlertDialog.Builder (act)
                    .setMessage (context)
                    .setPositiveButton (StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * FaceBook 打点上传，可以传递自定义参数
     */
    public void facebookEvent(Context context, String eventName, Bundle bundle) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // A null bundle logs the bare event name with no parameters.
        if (bundle == null) {
            logger.logEvent (eventName);
        } else {
            logger.logEvent (eventName, bundle);
        }
    }
}
