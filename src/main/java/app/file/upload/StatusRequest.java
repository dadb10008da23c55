/*
 * Another BaseRequest bound to an Activity; the constructor forwards the activity to BaseRequest
 * and defines no behaviour of its own.
 */
package app.file.upload;

import android.app.Activity;

/**
 * Deletes an issue (IssueItemView); BooleanCallback reads its answer.
 */
public class StatusRequest extends BaseRequest {

    public StatusRequest(Activity activity) {
        super(activity);
    }
}
