/*
 * BaseRequest bound to an Activity; the constructor only forwards the activity to BaseRequest.
 */
package app.sdk.core.feedback.request;

import android.app.Activity;

import app.file.upload.BaseRequest;

/**
 * A page of the player's issues; its callback reads the page that IssueListListener hands on.
 */
public class IssueListRequest extends BaseRequest {

    public IssueListRequest(Activity activity) {
        super(activity);
    }
}
