/*
 * Application subclass that stores itself in a static field in onCreate, so code without a Context
 * can reach it. getApplicationInstance returns null before that, and stays null if the manifest
 * names another Application class.
 */
package com.telsalin.sdk.app;

import android.app.Application;

public class SPApp extends Application {

    private static SPApp instance;

    public static SPApp getApplicationInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so the instance is published only once the Application has
        // initialised.
        instance = this;
    }
}
