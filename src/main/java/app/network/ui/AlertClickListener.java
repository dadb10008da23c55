/*
 * Dialog button handler that dismisses the dialog and then finishes the activity held by the given
 * BillingCallback.
 */
package app.network.ui;

import android.content.DialogInterface;

import com.telsalin.sdk.pay.view.XQBControlActivity;

/**
 * The button of the billing error dialog: closes the pay screen.
 */
public class AlertClickListener implements DialogInterface.OnClickListener {
    public final XQBControlActivity.BillingCallback callback;

    public AlertClickListener(XQBControlActivity.BillingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity finishes, so no dialog window stays attached
        // to a finishing activity.
        dialog.dismiss();
        callback.activity.finish();
    }
}
