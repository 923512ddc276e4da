/*
 * Forwards a click on the message dialog's cancel button to its listener's onCancel. With no
 * listener the click does nothing, and the dialog is not dismissed here.
 */
package app.dialog;

import android.view.View;

public class DialogCancelClickListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public DialogCancelClickListener(MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onCancel();
        }
    }
}
