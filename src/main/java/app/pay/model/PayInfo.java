/*
 * Pairs an account with an order for a payment, using the nested Account and Order holders. Both
 * toString methods print the text "null" in one slot, and since Account has no toString, PayInfo's
 * prints it in its default Object form of class name and hash instead of its fields.
 */
package app.pay.model;

import app.text.StringDecryptor;

public class PayInfo {

    public Account account;
    public Order order;

    public static class Order {
        public String id;
        public String amount;
        public String time;
        public String item;

        @Override
        public String toString() {
            return StringDecryptor.decrypt("") + id + '\'' +
                    StringDecryptor.decrypt("") + amount + '\'' +
                    StringDecryptor.decrypt("") + time + '\'' +
                    StringDecryptor.decrypt("") + item + '\'' +
                    StringDecryptor.decrypt("") + null + '\'' +
                    '}';
        }
    }

    public static class Account {
        public String id;
        public String name;
        public String email;
        public String phone;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + null + '\'' +
                StringDecryptor.decrypt("") + order +
                StringDecryptor.decrypt("") + null + '\'' +
                StringDecryptor.decrypt("") + account +
                '}';
    }
}
