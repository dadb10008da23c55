package app.constant;

import app.text.StringDecryptor;

import java.util.HashMap;

public class ErrorCodes {

    public static class ErrorCode {
        public ErrorCode(int code, String message) {
            this.code = code;
        }

        public int code;
    }

    public static HashMap<String, ErrorCode> codeByName = new HashMap<>();
    public static HashMap<String, Integer> codeValue = new HashMap<>();

    public static void register(String name, int code, String message) {
        codeByName.put(name, new ErrorCode(code, message));
        codeValue.put(message, code);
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
        for (String key : codeByName.keySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(key);
        }
        builder.toString();
    }

    public static ErrorCode find(String name) {
        int i = name.lastIndexOf(StringDecryptor.decrypt(""));
        if (i < 0) return null;
        return codeByName.get(name.substring(i + 1).toUpperCase());
    }

    public static boolean isServerError(String errorCode) {
        ErrorCode ec = find(errorCode);
        return ec != null && ec.code >= 0x0000001F && ec.code <= 0x00000023;
    }

    public static boolean isClientError(String errorCode) {
        ErrorCode ec = find(errorCode);
        return ec != null && ec.code >= 0x00000015 && ec.code <= 0x00000019;
    }

}
