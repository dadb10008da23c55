/*
 * Handles a tap on a photo grid cell. It records which cell was tapped and whether that cell is
 * empty, then requests the form settings, and SubmitResultCallback carries on with this listener.
 */
package feedback.ui;

import android.text.TextUtils;

import a.sdk.support.reply.ImageAdapter;
import app.sdk.core.feedback.request.IssueTypeRequest;

/**
 * A click on a cell of the photo grid: the add cell adds a photo, a photo cell replaces its photo.
 * The photo limit comes with the form's settings (SubmitResultCallback), then the picker opens.
 */
public class PhotoClickListener implements ImageAdapter.OnItemClickListener {
    public final SubmitIssuesFragment fragment;

    public PhotoClickListener(SubmitIssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.selectedIndex = position;
        // An empty or null path marks the add cell. imagePaths must hold an entry for every grid
        // position, or get throws.
        SubmitIssuesFragment.setCanAddImage(fragment, TextUtils.isEmpty(fragment.imagePaths.get(position)));
        new IssueTypeRequest(fragment.getActivity()).send().resultCallback = new SubmitResultCallback(this);
    }
}
