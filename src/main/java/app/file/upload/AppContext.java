package app.file.upload;

import android.app.Activity;

/**
 * Loads the thread of replies of an issue (ReportCallback); ResultForwarder reads its answer.
 */
public class AppContext extends BaseRequest {

    public AppContext(Activity activity) {
        super(activity);
    }
}
