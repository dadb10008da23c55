/*
 * Forwards the issue-list result to request.resultCallback unchanged, and does nothing when no
 * callback is set.
 */
package app.sdk.core.feedback.request;

import app.file.upload.BaseRequest;

/**
 * Hands the answer of the issue-list request to the callback of the page that asked for it.
 */
public class IssueListListener implements BaseRequest.ResultCallback {
    public final IssueListRequest request;

    public IssueListListener(IssueListRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(Object data) {
        if (request.resultCallback != null) {
            request.resultCallback.onResult(data);
        }
    }
}
