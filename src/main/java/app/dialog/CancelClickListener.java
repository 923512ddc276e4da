/*
 * Forwards a click to the owning popup's callback as a cancel, with no other action.
 */
package app.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
  public final ThreeTabChoosePopup owner;
  
  public CancelClickListener(ThreeTabChoosePopup owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View view) {
    this.owner.callback.clickCancel();
  }
}
