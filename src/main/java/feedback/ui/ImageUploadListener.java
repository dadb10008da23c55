/*
 * Links the photo upload to the issue submit: the photo addresses handed over on upload are stored
 * on the form as extraInfo, then a RequestSender request is sent, and its result goes to
 * IssueSubmitListener, which reads it as the session id.
 */
package feedback.ui;

import app.file.upload.BaseRequest;
import app.sdk.core.feedback.request.RequestSender;

/**
 * The photos of the issue are uploaded: submits the issue with their addresses.
 */
public class ImageUploadListener implements BaseRequest.ResultCallback {
    public final SubmitIssuesFragment fragment;

    public ImageUploadListener(SubmitIssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object addresses) {
        fragment.extraInfo = addresses.toString();
        new RequestSender(fragment.getActivity()).send().resultCallback = new IssueSubmitListener(fragment);
    }
}
