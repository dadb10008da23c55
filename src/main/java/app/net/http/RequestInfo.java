/*
 * Carries one request's URL, headers, parameters, progress flag, code and message. Values are set
 * on the Builder's public fields and copied by the constructor. The maps are shared with the
 * builder, not copied, and only showProgress can change afterwards.
 */
package app.net.http;

import app.text.StringDecryptor;

import java.util.Map;

public class RequestInfo {
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, Object> params;
    public boolean showProgress;
    public final int code;
    public final String message;

    public RequestInfo(Builder builder) {
        url = builder.url;
        headers = builder.headers;
        params = builder.params;
        this.showProgress = builder.showProgress;
        this.code = builder.code;
        this.message = builder.message;
    }


    @Override
    public String toString() {
        // url is left out of the string. The other fields are joined with fixed decoded labels and
        // closed with a quote and a brace.
        return StringDecryptor.decrypt("") + headers +
                StringDecryptor.decrypt("") + params +
                StringDecryptor.decrypt("") + showProgress +
                StringDecryptor.decrypt("") + code +
                StringDecryptor.decrypt("") + message + "'}";
    }

    public static final class Builder {
        public String url;
        public Map<String, String> headers;
        public Map<String, Object> params;
        public int code;
        public boolean showProgress;
        public String message;
    }
}
