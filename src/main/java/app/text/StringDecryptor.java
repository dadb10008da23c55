/*
 * Turns an encoded literal into text: decodes it as Base64 without line wrapping, decrypts the
 * bytes with CipherUtils under a fixed key, and reads them as UTF-8.
 */
package app.text;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import app.codec.cipher.CipherUtils;
import app.util.AppUtils;

public final class StringDecryptor {

    public static final CipherUtils CIPHER;
    static {
        CIPHER = new CipherUtils();
    }

    public static String decrypt(String encoded) {
        String result;
        try {
            result = new String(CipherUtils.decrypt(AppUtils.decodeBase64(encoded, Base64.NO_WRAP), "tpzaznck"), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Falls back to the platform default charset if UTF-8 is reported as unsupported.
            result = new String(CipherUtils.decrypt(AppUtils.decodeBase64(encoded, Base64.NO_WRAP), "tpzaznck"));
        }
        return result;
    }

}
