/*
 * Callback that receives either a JSON string on success or an error string on failure.
 */
package com.telsalin.sdk.listener;

public interface GetFbWayListenner {
    void onSuccess(String json);

    void onFail(String error);
}
