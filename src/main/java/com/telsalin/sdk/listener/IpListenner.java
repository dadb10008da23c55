/*
 * Callback that receives a single boolean result.
 */
package com.telsalin.sdk.listener;

public interface IpListenner {
    void onSuccess(boolean b);
}
