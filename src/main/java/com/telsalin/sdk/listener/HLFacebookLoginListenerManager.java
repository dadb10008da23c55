/*
 * Holds a single static HLFacebookLoginListener that one screen sets and another reads, so the two
 * need not refer to each other. Setting replaces any earlier listener, and the getter returns null
 * until one is set, so callers must check before use.
 */
package com.telsalin.sdk.listener;

import app.pay.model.FbTokenResult;

/**
 * Hands the token that the Facebook link page receives back to the login page that opened it.
 */
public class HLFacebookLoginListenerManager {

    public interface HLFacebookLoginListener {
        void onFbTokenResult(FbTokenResult result);

        void onFbTokenResultError(String error);
    }

    /**
     * Static, so the registered listener stays referenced until it is replaced by another listener
     * or by null.
     */
    private static HLFacebookLoginListener listener;

    public static HLFacebookLoginListener getHLFacebookLoginListener() {
        return listener;
    }

    public static void setHLFacebookLoginListener(HLFacebookLoginListener l) {
        listener = l;
    }
}
