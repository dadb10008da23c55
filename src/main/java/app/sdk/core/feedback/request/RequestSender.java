/*
 * RefreshRequest whose send just calls the inherited refresh and returns the sender, so creating
 * and sending chain in one expression.
 */
package app.sdk.core.feedback.request;

import android.app.Activity;

import app.file.upload.RefreshRequest;

/**
 * Sends a feedback request; send() first asks for the session id, which its callback receives.
 */
public class RequestSender extends RefreshRequest {

    public RequestSender(Activity activity) {
        super(activity);
    }

    public RequestSender send() {
        refresh();
        return this;
    }
}
