/*
 * Process-wide static fields with no methods: every class reads and writes the same values, which
 * start as null (false for destroyed) and last until the process ends. Nothing here clears them,
 * so a value set for one order remains until some caller overwrites it.
 */
package app.pay.model;

/**
 * State of the SDK at run time: the current order and payment, and what the server answered.
 */
public class AppInfo {
    // the first pay call goes through; SPSDK.pay closes it until its cooldown has passed
    public static boolean payEnabled = true;
    public static boolean destroyed;
    public static String orderId;
    public static String productId;
    public static String currency;
    public static String revenue;
    public static String accessToken;
    public static String code;
    public static String payGoodId;
    public static String friend_id;
    public static String pendingOrderId;
    public static String pendingProductId;
    public static String pendingPurchaseData;
    public static String pendingSignature;
    public static String gameIp;
    public static String gamePort;
    public static String timestamp;
}
