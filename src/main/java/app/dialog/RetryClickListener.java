/*
 * On a retry tap with a listener set, dismisses the listener's dialog and restarts its outer task
 * by calling stopTask and then startTask.
 */
package app.dialog;

import android.view.View;

import com.pelvivik.wwtrade.view.activity.StartActivity;

public class RetryClickListener implements View.OnClickListener {
    public final UpdateDialog holder;

    public RetryClickListener(UpdateDialog upDateProgressDialog) {
        this.holder = upDateProgressDialog;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            // A listener of any other type throws ClassCastException here.
            StartActivity.UpdateDialogListener listener = (StartActivity.UpdateDialogListener) holder.listener;
            listener.dialog.dismiss();
            listener.outer.stopTask();
            listener.outer.startTask();
        }
    }
}
