/*
 * Forwards a click on the four-tab popup's cancel text to callback.clickCancel. callback must
 * already be set, and nothing here dismisses the window.
 */
package app.dialog;

import android.view.View;

public class FourTabCancelListener implements View.OnClickListener {
    public final FourTabChoosePopup popup;

    public FourTabCancelListener(FourTabChoosePopup fourTabChoosePopup) {
        this.popup = fourTabChoosePopup;
    }

    @Override
    public void onClick(View v) {
        this.popup.callback.clickCancel();
    }
}
