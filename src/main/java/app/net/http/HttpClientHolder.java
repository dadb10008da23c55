/*
 * Builds a shared OkHttp client with a 20-second connect timeout, 10-second read and write
 * timeouts and basic network logging, plus a Handler bound to the main looper. The client sits in
 * a static field, so each new holder replaces the client for every user of it. The constructor
 * calls getTrustManager first, so construction fails on a platform that has no single X.509 trust
 * manager. appendParams and beforeSend join a URL and a parameter map into one string for the
 * debug log.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.text.StringDecryptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HttpClient 持有
 *
 */

public class HttpClientHolder {
    private static final int CNN_TIMEOUT = 20;
    private static final int READ_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;
    public static OkHttpClient client;
    public Handler mainHandler;
    public volatile static HttpClientHolder instance;

    /**
     * Takes a request's answer: onError when it failed, onResult with the body the server answered
     */
    public interface ResponseListener {
        void onError(int code, String message);
        void onResult(int code, String body, String... extras);
    }

    public HttpClientHolder() {
        getTrustManager();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder()
                .connectTimeout(CNN_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(logging)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 调整请求资源的url
     */
    public static String appendParams(String url, Map<String, String> params) {
        // Example with two entries: url + s0 + k1 + s2 + v1 + s1 + k2 + s2 + v2, where s0 is the
        // opening separator, s1 goes between pairs and s2 goes between key and value. Pairs follow
        // the map's iteration order.
        StringBuilder sb = new StringBuilder(url);
        // The opening separator is added only when the URL does not already contain it. An empty
        // map leaves just the URL and that separator.
        if (!url.contains(StringDecryptor.decrypt(""))) {
            sb.append(StringDecryptor.decrypt(""));
        }
        int index = 0;
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                if (index != 0)
                    sb.append(StringDecryptor.decrypt(""));
                sb.append(key);
                sb.append(StringDecryptor.decrypt(""));
                sb.append(params.get(key));
                index++;
            }
        }
        return sb.toString();
    }

    /**
     * Logs the request about to be sent, with its parameters
     */
    public static void beforeSend(String url, Map<String, String> params) {
        Log.d(StringDecryptor.decrypt(""), appendParams(url, params));
    }

    public final X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one trust manager of X.509 type is expected; any other result throws
            // IllegalStateException that lists what was found.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(StringDecryptor.decrypt("") + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a failed init becomes an unchecked AssertionError, so callers
            // need no catch.
            throw new AssertionError();
        }
    }
}
