/*
 * Stand-in for the Facebook SDK (sign-in, Graph API and app events), which needs Facebook's
 * servers and app: not the real SDK. No Facebook account is reachable here: a sign-in ends in an
 * error and a Graph request answers without data. Only the members that the SDK calls.
 */
package com.facebook;

public final class AccessToken {
    private String token;
    private String userId;

    // No Facebook account is signed in here
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Always false; the real token compares its expiry time with now.
     */
    public boolean isExpired() {
        return false;
    }
}
