/*
 * Callback that the pay screen implements to receive an order's outcome, its order number and its
 * error text.
 */
package app.sdk.core.network.view;

/**
 * The pay screen, as the requests that submit an order see it.
 */
public interface PayResultView {

    void onPayFinished(boolean success, String orderNo, String errorMsg);
}
