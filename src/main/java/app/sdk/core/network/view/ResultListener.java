/*
 * Callback with one method for each order request. Each reports success, the parsed result object,
 * which may be empty on failure, and a message.
 */
package app.sdk.core.network.view;

import app.pay.model.AuthResult;
import app.pay.model.OrderDetail;
import app.pay.model.OrderResult;

/**
 * What the order requests of ApiClient answer to the login and pay screens.
 */
public interface ResultListener {

    void onOrderResult(boolean success, OrderResult orderResult, String msg);

    void onOrderDetailResult(boolean success, OrderDetail orderDetail, String msg);

    void onVerifyResult(boolean success, AuthResult authResult, String msg);
}
