/*
 * Builds two 256-entry lookup tables indexed by byte value once, at class load; the two alphabets
 * differ only in the characters for 62 and 63.
 */
package app.codec;

/**
 * Decoding tables of the Base64 alphabets (RFC 4648): each byte's value 0..63, -2 for the padding
 * character '=' and -1 (skip) for every other byte.
 */
public final class Base64Tables {

    public static final int[] standard = table('+', '/');
    public static final int[] urlSafe = table('-', '_');

    private static int[] table(char c62, char c63) {
        int[] table = new int[256];
        java.util.Arrays.fill(table, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + c62 + c63;
        for (int i = 0; i < alphabet.length(); i++) {
            // Each character's index becomes its value: 'A' is 0, 'a' 26, '0' 52, c62 62 and c63
            // 63.
            table[alphabet.charAt(i)] = i;
        }
        table['='] = -2;
        return table;
    }
}
