/*
 * Callback for a login result carrying name, id, email and phone strings.
 */
package com.telsalin.sdk.listener;

public interface ISDKLoginListener {
    void onSuccess(String name, String id, String email, String phone);
}
