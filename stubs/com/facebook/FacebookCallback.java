/*
 * Stand-in for the Facebook SDK (sign-in, Graph API and app events), which needs Facebook's
 * servers and app: not the real SDK. No Facebook account is reachable here: a sign-in ends in an
 * error and a Graph request answers without data. Only the members that the SDK calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
