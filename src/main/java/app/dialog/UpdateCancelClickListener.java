/*
 * On a cancel tap with a listener set, hands the tap to the listener's onCancel, which dismisses the
 * dialog and restarts the countdown.
 */
package app.dialog;

import android.view.View;

public class UpdateCancelClickListener implements View.OnClickListener {
    public final UpdateDialog holder;

    public UpdateCancelClickListener(UpdateDialog dialog) {
        this.holder = dialog;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            holder.listener.onCancel();
        }
    }
}
