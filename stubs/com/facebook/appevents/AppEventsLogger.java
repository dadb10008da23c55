/*
 * Stand-in for the Facebook SDK (sign-in, Graph API and app events), which needs Facebook's
 * servers and app: not the real SDK. No Facebook account is reachable here: a sign-in ends in an
 * error and a Graph request answers without data. Only the members that the SDK calls.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Only logs; the real logger queues each event and sends it to Facebook's servers.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.d(TAG, "purchase " + amount + " " + currency + " " + parameters);
    }
}
