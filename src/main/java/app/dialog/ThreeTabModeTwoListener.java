/*
 * Switches ThreeTabChoosePopup to tab two on click by setting mode to 2, handing listTwo to the
 * adapter and recoloring the tabs for the new mode.
 */
package app.dialog;

import android.view.View;

public class ThreeTabModeTwoListener implements View.OnClickListener {
    public final ThreeTabChoosePopup popup;

    public ThreeTabModeTwoListener(ThreeTabChoosePopup threeTabChoosePopup) {
        this.popup = threeTabChoosePopup;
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
