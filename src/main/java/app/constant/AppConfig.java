/*
 * Holds the shared base URL, which the static initializer sets once when the class is first
 * loaded.
 */
package app.constant;

import app.text.StringDecryptor;

public class AppConfig {

    public static String baseUrl;

    static {
        StringDecryptor.decrypt("");
        StringDecryptor.decrypt("");
        StringDecryptor.decrypt("");
        baseUrl = StringDecryptor.decrypt("");
    }

}
