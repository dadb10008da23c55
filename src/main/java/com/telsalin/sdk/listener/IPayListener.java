/*
 * Callback with a single no-argument onSuccess method.
 */
package com.telsalin.sdk.listener;

public interface IPayListener {
    void onSuccess();
}
