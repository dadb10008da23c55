/*
 * A BaseRequest tied to an Activity; its constructor only hands the activity to BaseRequest and
 * adds nothing else.
 */
package app.file.upload;

import android.app.Activity;

/**
 * Sends the rating of a reply (ReportSender).
 */
public class ReportService extends BaseRequest {

    public ReportService(Activity activity) {
        super(activity);
    }
}
