/*
 * Stand-in for the Facebook SDK (sign-in, Graph API and app events), which needs Facebook's
 * servers and app: not the real SDK. No Facebook account is reachable here: a sign-in ends in an
 * error and a Graph request answers without data. Only the members that the SDK calls.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /**
     * Parameters are dropped; the real request sends them, such as the fields to fetch.
     */
    public void setParameters(Bundle parameters) {
    }

    // The Graph API can't be reached: the answer carries no data
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, new GraphResponse(null)));
    }
}
