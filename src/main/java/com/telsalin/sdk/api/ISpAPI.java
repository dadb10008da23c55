/*
 * Calls the SDK offers the host game: login with a result listener, logout, and reporting the game
 * role's id, level and name.
 */
package com.telsalin.sdk.api;

import android.app.Activity;

import com.telsalin.sdk.listener.ISDKLoginListener;

public interface ISpAPI {

    void login(Activity act, ISDKLoginListener listener);

    void logout();

    void submitGameRole(Activity act, String roleId, String roleLevel, String roleName);
}
