/*
 * Forwards a click on the message dialog's confirm button to its listener's onConfirm. With no
 * listener the click does nothing, and the dialog is not dismissed here.
 */
package app.dialog;

import android.view.View;

public class DialogConfirmClickListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public DialogConfirmClickListener(MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onConfirm();
        }
    }
}
