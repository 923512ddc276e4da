/*
 * Switches FourTabChoosePopup to tab three on click by setting mode to 3, handing listThree to the
 * adapter and recoloring the tabs for that mode.
 */
package app.dialog;

import android.view.View;

public class FourTabModeThreeListener implements View.OnClickListener {
    public final FourTabChoosePopup popup;

    public FourTabModeThreeListener(FourTabChoosePopup fourTabChoosePopup) {
        this.popup = fourTabChoosePopup;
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
