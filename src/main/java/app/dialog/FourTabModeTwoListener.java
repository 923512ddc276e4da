/*
 * Switches FourTabChoosePopup to tab two on click by setting mode to 2, handing listTwo to the
 * adapter and recoloring the tabs for that mode.
 */
package app.dialog;

import android.view.View;

public class FourTabModeTwoListener implements View.OnClickListener {
    public final FourTabChoosePopup popup;

    public FourTabModeTwoListener(FourTabChoosePopup fourTabChoosePopup) {
        this.popup = fourTabChoosePopup;
    }

    @Override
    public void onClick(View v) {
        this.popup.mode = 2;
        this.popup.selectPos = -1;
        // displayedList now refers to the listTwo object itself, not a copy.
        this.popup.displayedList = this.popup.listTwo;
        this.popup.adapter.setList(this.popup.displayedList);
        this.popup.adapter.notifyDataSetChanged();
        this.popup.changeTabColor(this.popup.mode);
    }
}
