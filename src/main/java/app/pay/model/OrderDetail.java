/*
 * Holds one order's fields as a plain data object. toString prints orderId through packageName,
 * each value after its StringDecryptor label and followed by a quote, and leaves out userId,
 * orderName, orderInfo and remark.
 */
package app.pay.model;

import app.text.StringDecryptor;

public class OrderDetail {

    public String orderId;
    public String productId;
    public String price;
    public String currency;
    public String token;
    public String signature;
    public String packageName;
    public String userId;
    public String orderName;
    public String orderInfo;
    public String remark;

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + orderId + '\'' +
                StringDecryptor.decrypt("") + productId + '\'' +
                StringDecryptor.decrypt("") + price + '\'' +
                StringDecryptor.decrypt("") + currency + '\'' +
                StringDecryptor.decrypt("") + token + '\'' +
                StringDecryptor.decrypt("") + signature + '\'' +
                StringDecryptor.decrypt("") + packageName + '\'' +
                '}';
    }
}
