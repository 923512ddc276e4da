/*
 * Handles the confirm click of PrivacyDialog. When a listener is set, it dismisses the dialog
 * first and then calls clickOk; with no listener the dialog stays open.
 */
package app.dialog;

import android.view.View;

public class PopupConfirmClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public PopupConfirmClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.dismiss();
            this.dialog.listener.clickOk();
        }
    }
}
