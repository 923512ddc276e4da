/*
 * Handles a grid cell click in FourTabChoosePopup: it records the clicked index, which
 * FourTabOkListener later reads, and makes that item the only selected one in the shown list.
 */
package app.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class FourTabItemClickListener implements OnItemClickListener {
    public final FourTabChoosePopup popup;

    public FourTabItemClickListener(FourTabChoosePopup fourTabChoosePopup) {
        this.popup = fourTabChoosePopup;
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
