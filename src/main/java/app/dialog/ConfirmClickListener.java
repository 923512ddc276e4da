/*
 * Confirms the popup's choice. With selectPos at -1, meaning nothing is picked, it only shows a
 * prompt toast; otherwise it reports the chosen entry's name, its position and the popup's mode to
 * the callback.
 */
package app.dialog;

import android.view.View;

import app.util.ToastHelper;

public class ConfirmClickListener implements View.OnClickListener {
  public final ThreeTabChoosePopup owner;
  
  public ConfirmClickListener(ThreeTabChoosePopup owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View view) {
    int position = this.owner.selectPos;
    if (position == -1) {
      ToastHelper.showToast("请先选择相应选择业态");
    } else {
      this.owner.callback.clickOk(this.owner.displayedList.get(position).getName(), this.owner.selectPos, this.owner.mode);
    }
  }
}
