/*
 * Confirms the four-tab popup's choice by passing the clicked item's name, its index and the
 * current mode to callback.clickOk.
 */
package app.dialog;

import android.view.View;

import app.util.ToastHelper;

public class FourTabOkListener implements View.OnClickListener {
    public final FourTabChoosePopup popup;

    public FourTabOkListener(FourTabChoosePopup fourTabChoosePopup) {
        this.popup = fourTabChoosePopup;
    }

    @Override
    public void onClick(View v) {
        // selectPos stays -1 until an item is clicked, so confirming first shows a toast asking
        // for a choice and calls nothing.
        if (this.popup.selectPos == -1) {
            ToastHelper.showToast("请先选择相应选择业态");
        } else {
            this.popup.callback.clickOk(this.popup.displayedList.get(this.popup.selectPos).getName(), this.popup.selectPos, this.popup.mode);
        }
    }
}
