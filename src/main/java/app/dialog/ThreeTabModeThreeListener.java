/*
 * Switches ThreeTabChoosePopup to tab three on click by setting mode to 3, handing listThree to
 * the adapter and recoloring the tabs for the new mode.
 */
package app.dialog;

import android.view.View;

public class ThreeTabModeThreeListener implements View.OnClickListener {
    public final ThreeTabChoosePopup popup;

    public ThreeTabModeThreeListener(ThreeTabChoosePopup threeTabChoosePopup) {
        this.popup = threeTabChoosePopup;
    }

    @Override
    public void onClick(View v) {
        this.popup.mode = 3;
        this.popup.selectPos = -1;
        // displayedList now refers to the listThree object itself, not a copy.
        this.popup.displayedList = this.popup.listThree;
        this.popup.adapter.setList(this.popup.displayedList);
        this.popup.adapter.notifyDataSetChanged();
        this.popup.changeTabColor(this.popup.mode);
    }
}
