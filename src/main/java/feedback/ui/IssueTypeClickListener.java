package feedback.ui;

import android.content.DialogInterface;

import app.sdk.core.feedback.model.UploadRes;

/**
 * The issue type picked in the type dialog.
 */
public class IssueTypeClickListener implements DialogInterface.OnClickListener {
    public final SubmitIssuesFragment fragment;
    public final UploadRes.Item[] types;

    public IssueTypeClickListener(SubmitIssuesFragment fragment, UploadRes.Item[] types) {
        this.fragment = fragment;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.typeId = types[which].id;
        fragment.typeText.setText(types[which].name);
        SubmitIssuesFragment.setTypeChosen(fragment, true);
    }
}
