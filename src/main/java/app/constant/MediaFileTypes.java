/*
 * Keeps two static lookup maps, extension to FileType and MIME type to code, filled by register
 * from the static initializer when the class is first used. find takes the text after the last
 * separator in a file name, upper-cases it and looks it up; isImage and isVideo then test the
 * found code against fixed ranges. Codes 1..13 and 41..43 fall in neither range, so such types are
 * known but count as neither image nor video.
 */
package app.constant;

import app.text.StringDecryptor;

import java.util.HashMap;

/**
 * File types by extension (the part after the last dot, in capitals): videos are 21..25, images 31..35.
 */
public class MediaFileTypes {

    public static class FileType {
        public FileType(int code, String mimeType) {
            this.code = code;
        }

        public int code;
    }

    public static HashMap<String, FileType> typeByExtension = new HashMap<>();
    public static HashMap<String, Integer> codeByMimeType = new HashMap<>();

    /**
     * Both maps use put, so registering an extension or MIME type a second time replaces the
     * earlier entry; the same code may be registered more than once, as 0x0B and 0x17 are.
     */
    public static void register(String extension, int code, String mimeType) {
        typeByExtension.put(extension, new FileType(code, mimeType));
        codeByMimeType.put(mimeType, code);
    }

    static {
        StringDecryptor.decrypt("");
        register(StringDecryptor.decrypt(""), 0x00000001, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000002, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000003, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000004, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000005, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000006, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000007, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000000B, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000000B, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000000B, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000000C, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000000D, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000015, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000016, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000017, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000017, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000018, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000018, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000019, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000001F, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000001F, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000020, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000021, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000022, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000023, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x00000029, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000002A, StringDecryptor.decrypt(""));
        register(StringDecryptor.decrypt(""), 0x0000002B, StringDecryptor.decrypt(""));
        StringBuilder builder = new StringBuilder();
        for (String key : typeByExtension.keySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(key);
        }
        builder.toString();
    }

    public static FileType find(String fileName) {
        int i = fileName.lastIndexOf(StringDecryptor.decrypt(""));
        // Names without the separator give null, as do extensions not registered; i + 1 skips
        // exactly one character, so the separator is taken as one character long.
        if (i < 0) return null;
        return typeByExtension.get(fileName.substring(i + 1).toUpperCase());
    }

    public static boolean isImage(String fileName) {
        FileType type = find(fileName);
        // Images are codes 0x1F..0x23, that is 31..35 inclusive; a name find does not know is
        // never an image.
        return type != null && type.code >= 0x0000001F && type.code <= 0x00000023;
    }

    public static boolean isVideo(String fileName) {
        FileType type = find(fileName);
        // Videos are codes 0x15..0x19, that is 21..25 inclusive, so a type registered with 0x17
        // (23) counts.
        return type != null && type.code >= 0x00000015 && type.code <= 0x00000019;
    }

}
