/*
 * Restyles three tab labels and icons from the tab index fields and the tabIndex argument, using
 * colours and drawables read through the stored context. It sends no requests, and the model is
 * only created in the constructor.
 */
package app.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivik.wwtrade.R;

import app.model.BasePresenter;
import app.model.TabModel;
import app.model.AutoDisposeView;

public class TabPresenter extends BasePresenter<AutoDisposeView> {

  /**
   * Each starts at -1 and is never changed in this class.
   */
  public int firstTabIndex = -1;
  public int secondTabIndex = -1;
  public int thirdTabIndex = -1;
  public TabModel model;
  public Context context;

  public TabPresenter(Context context) {
    model = new TabModel();
    this.context = context;
  }
  
  // 动态切换tab
  public void updateTabs(int tabIndex, boolean hasPickedTabs, TextView tvNavTabFirst,
      TextView tvNavTabSecond, TextView tvNavTabThird, ImageView ivNavTabFirst,
      ImageView ivNavTabSecond, ImageView ivNavTabThird) {
    int selectedTabColor = context.getResources().getColor(R.color.colorText);
    int normalTabColor = context.getResources().getColor(R.color.colorGrey4);
    Drawable dtNormal = context.getResources().getDrawable(R.drawable.icon_point);
    Drawable dtSelected = context.getResources().getDrawable(R.drawable.icon_point_pressed);
    // Tab one is styled selected when it holds a pick, or when tabIndex is 2 and hasPickedTabs is
    // false; tabs two and three test tabIndex 3 and 4 the same way. For example, with tabIndex 3
    // and hasPickedTabs false, tab two is styled selected while tabs one and three turn grey.
    if (firstTabIndex != -1 || (tabIndex == 2 && !hasPickedTabs)) {
      tvNavTabFirst.setTextColor(selectedTabColor);
      ivNavTabFirst.setImageDrawable(dtSelected);
    } else {
      tvNavTabFirst.setTextColor(normalTabColor);
      ivNavTabFirst.setImageDrawable(dtNormal);
    }

    if (secondTabIndex != -1 || (tabIndex == 3 && !hasPickedTabs)) {
      tvNavTabSecond.setTextColor(selectedTabColor);
      ivNavTabSecond.setImageDrawable(dtSelected);
    } else {
      tvNavTabSecond.setTextColor(normalTabColor);
      ivNavTabSecond.setImageDrawable(dtNormal);
    }

    if (thirdTabIndex != -1 || (tabIndex == 4 && !hasPickedTabs)) {
      tvNavTabThird.setTextColor(selectedTabColor);
      ivNavTabThird.setImageDrawable(dtSelected);
    } else {
      tvNavTabThird.setTextColor(normalTabColor);
      ivNavTabThird.setImageDrawable(dtNormal);
    }
  }
}
