/*
 * Only binds BaseRequest to an activity; ReplySender uses its activity and send.
 */
package app.file.upload;

import android.app.Activity;

/**
 * Sends a reply of the player (ReplySender); ChainCallback reads its answer.
 */
public class ReplyRequest extends BaseRequest {

    public ReplyRequest(Activity activity) {
        super(activity);
    }
}
