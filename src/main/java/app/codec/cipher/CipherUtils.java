/*
 * Stand-in for the cipher that hides the SDK's own strings. The strings stay hidden on purpose:
 * this decodes nothing and hands the bytes back unchanged, so every hidden string is empty at run time.
 */
package app.codec.cipher;

public class CipherUtils {

    /**
     * Returns the same array object it was given, so callers get their input back and a change to
     * one shows in the other.
     */
    public static byte[] decrypt(byte[] data, String key) {
        return data;
    }
}
