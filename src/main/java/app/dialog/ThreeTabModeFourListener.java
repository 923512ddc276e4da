/*
 * Switches ThreeTabChoosePopup to tab four on click by setting mode to 4, handing listFour to the
 * adapter and recoloring the tabs for the new mode.
 */
package app.dialog;

import android.view.View;

public class ThreeTabModeFourListener implements View.OnClickListener {
    public final ThreeTabChoosePopup popup;

    public ThreeTabModeFourListener(ThreeTabChoosePopup threeTabChoosePopup) {
        this.popup = threeTabChoosePopup;
    }

    @Override
    public void onClick(View v) {
        this.popup.mode = 4;
        this.popup.selectPos = -1;
        // displayedList now refers to the listFour object itself, not a copy.
        this.popup.displayedList = this.popup.listFour;
        this.popup.adapter.setList(this.popup.displayedList);
        this.popup.adapter.notifyDataSetChanged();
        this.popup.changeTabColor(this.popup.mode);
    }
}
