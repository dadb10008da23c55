/*
 * Stand-in for the Adjust SDK (ad attribution), which reports to Adjust's servers: not the real
 * SDK. It logs each event. Only the members that the SDK calls.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "event " + event.eventToken + " " + event.callbackParameters
                + (event.revenue == null ? "" : " revenue " + event.revenue + " " + event.currency + " order " + event.orderId));
    }
}
