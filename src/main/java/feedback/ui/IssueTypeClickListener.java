/*
 * Applies a choice from the issue type dialog. The index the dialog reports selects an entry of
 * types: its id goes to the form for submission, its name is shown, and the form is marked as
 * having a type.
 */
package feedback.ui;

import android.content.DialogInterface;

import app.sdk.core.feedback.model.FeedbackSettings;

/**
 * The issue type picked in the type dialog.
 */
public class IssueTypeClickListener implements DialogInterface.OnClickListener {
    public final SubmitIssuesFragment fragment;
    public final FeedbackSettings.Item[] types;

    public IssueTypeClickListener(SubmitIssuesFragment fragment, FeedbackSettings.Item[] types) {
        this.fragment = fragment;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes types directly, so the dialog must list exactly these items in this order,
        // or the wrong type or an ArrayIndexOutOfBoundsException follows.
        fragment.typeId = types[which].id;
        fragment.typeText.setText(types[which].name);
        SubmitIssuesFragment.setTypeChosen(fragment, true);
    }
}
