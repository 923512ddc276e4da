/*
 * Handles a grid cell click in ThreeTabChoosePopup: it records the clicked index and makes that
 * item the only selected one in the list now shown.
 */
package app.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ThreeTabItemClickListener implements OnItemClickListener {
    public final ThreeTabChoosePopup popup;

    public ThreeTabItemClickListener(ThreeTabChoosePopup threeTabChoosePopup) {
        this.popup = threeTabChoosePopup;
    }

    // Marks only the clicked item of the shown list as selected
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        this.popup.selectPos = position;
        // Example: with five items and position 2, items 0, 1, 3 and 4 get false and item 2 gets
        // true, so an earlier pick in this list is cleared.
        for (int i = 0; i < this.popup.displayedList.size(); i++) {
            if (i == position) {
                this.popup.displayedList.get(i).setSelect(true);
            } else {
                this.popup.displayedList.get(i).setSelect(false);
            }
        }
        this.popup.adapter.notifyDataSetChanged();
    }
}
