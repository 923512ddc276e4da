/*
 * On a retry tap with a listener set, hands the tap to the listener's onCancel, which dismisses the
 * dialog and restarts the countdown.
 */
package app.dialog;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final UpdateDialog holder;

    public RetryClickListener(UpdateDialog upDateProgressDialog) {
        this.holder = upDateProgressDialog;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            holder.listener.onCancel();
        }
    }
}
