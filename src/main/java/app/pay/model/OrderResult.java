/*
 * Plain data holder with public fields and three nested holder classes. Only data is created along
 * with the object; header and item stay null until assigned.
 */
package app.pay.model;

/**
 * The server's answer about an order: what to show and how the player pays (or, after login,
 * whether a partner app takes over).
 */
public class OrderResult {
    public OrderHeader header;
    public OrderItem item;
    public String hash;
    /**
     * Created eagerly so callers such as QueryOrderCallback can write data.code or data.url
     * directly without a null check.
     */
    public Data data = new Data();
    public String action;
    public String payType;

    public static class OrderHeader {
        public String currency;
        public String description;
        public String cpId;
    }

    public static class OrderItem {
        public String price;
        public String extraData;
        public String particular;
    }

    public static class Data {
        public String status;
        public String text;
        public String url;
        public String code;
        public String action;
    }
}
