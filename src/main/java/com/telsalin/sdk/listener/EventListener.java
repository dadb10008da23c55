/*
 * Callback with one success method and one failure method, each carrying a string.
 */
package com.telsalin.sdk.listener;

public interface EventListener {
    void onSuccuss(String success);

    void onFailed(String error);
}
