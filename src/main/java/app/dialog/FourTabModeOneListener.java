/*
 * Switches FourTabChoosePopup to tab one on click by setting mode to 1, handing listOne to the
 * adapter and recoloring the tabs for that mode.
 */
package app.dialog;

import android.view.View;

public class FourTabModeOneListener implements View.OnClickListener {
    public final FourTabChoosePopup popup;

    public FourTabModeOneListener(FourTabChoosePopup fourTabChoosePopup) {
        this.popup = fourTabChoosePopup;
    }

    @Override
    public void onClick(View v) {
        this.popup.mode = 1;
        this.popup.selectPos = -1;
        // displayedList now refers to the listOne object itself, not a copy.
        this.popup.displayedList = this.popup.listOne;
        this.popup.adapter.setList(this.popup.displayedList);
        this.popup.adapter.notifyDataSetChanged();
        this.popup.changeTabColor(this.popup.mode);
    }
}
