/*
 * Adds nothing to BaseRequest but a constructor binding it to the activity.
 */
package app.file.upload;

import android.app.Activity;

/**
 * Loads the thread of replies of an issue (ReportCallback); ResultForwarder reads its answer.
 */
public class ReplyPresenter extends BaseRequest {

    public ReplyPresenter(Activity activity) {
        super(activity);
    }
}
