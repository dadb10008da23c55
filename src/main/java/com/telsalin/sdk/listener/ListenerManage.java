/*
 * Lazily created process-wide singleton holding one login listener and one pay listener. Each
 * setter replaces the previous listener, and each getter returns null until its setter has run, so
 * callers must check.
 */
package com.telsalin.sdk.listener;

/**
 * Holds the game's login and pay listeners between the SDK call and the screen that answers it.
 */
public class ListenerManage {

    private static ListenerManage instance;

    private ISDKLoginListener loginListener;
    private IPayListener payListener;

    /**
     * synchronized so that two threads calling it first at the same moment cannot create two
     * instances; the getters and setters are not synchronized.
     */
    public static synchronized ListenerManage getInstance() {
        if (instance == null) {
            instance = new ListenerManage();
        }
        return instance;
    }

    public ISDKLoginListener getILoginListener() {
        return loginListener;
    }

    public void setILoginListener(ISDKLoginListener listener) {
        loginListener = listener;
    }

    public IPayListener getIPayListener() {
        return payListener;
    }

    public void setIPayListener(IPayListener listener) {
        payListener = listener;
    }
}
