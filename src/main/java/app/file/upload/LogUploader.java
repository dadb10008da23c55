package app.file.upload;

import android.app.Activity;

/**
 * Sends a reply of the player (LogSender); ChainCallback reads its answer.
 */
public class LogUploader extends BaseRequest {

    public LogUploader(Activity activity) {
        super(activity);
    }
}
