/*
 * Holds a PayApi; ChatListener's one callback reports an error as text.
 */
package app.file.upload;

import app.sdk.core.api.PayApi;

/**
 * The chat-token request of the service page.
 */
public class ChatService {

    public interface ChatListener {
        void onError(String errorMsg);
    }

    public PayApi payApi;
}
