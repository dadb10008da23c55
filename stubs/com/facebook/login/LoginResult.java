/*
 * Stand-in for the Facebook SDK (sign-in, Graph API and app events), which needs Facebook's
 * servers and app: not the real SDK. No Facebook account is reachable here: a sign-in ends in an
 * error and a Graph request answers without data. Only the members that the SDK calls.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * Always null; the real result holds the new token.
     */
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
