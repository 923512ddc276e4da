/*
 * Serves the settings screen. Its request methods follow the shared pattern: check the view, call
 * one ApiService endpoint, then chain IoMainTransformer, bindAutoDispose and a tagged
 * NetworkResponseObserver. updateTabs instead restyles four tab labels and icons from the tab
 * index fields, using colours and drawables read through the stored context. It sends no request
 * and does not check whether a view is attached.
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivik.wwtrade.R;

import app.model.BasePresenter;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.model.SettingsModel;
import app.util.ActivityStack;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

public class SettingsPresenter extends BasePresenter<AutoDisposeView> {

  /**
   * All four start at -1 and nothing in this class changes them; updateTabs reads them.
   */
  public int firstTabIndex = -1;
  public int secondTabIndex = -1;
  public int thirdTabIndex = -1;
  public int fourthTabIndex = -1;
  public SettingsModel model;
  public Context context;

  /**
   * The context is used only to read colours and drawables in updateTabs.
   */
  public SettingsPresenter(Context context) {
    model = new SettingsModel();
    this.context = context;
  }
  
  // 上传app log
  public void uploadAppLogs(String title, String type, String message, String user,
      String time, String url, String extra) {
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService()
        .postAppLog(AppLogRequest.create(title, type, message, user, time))
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "appLogs")));
  }

  // 检查更新
  public void getAppVersion(String appType) {
    // appType is passed to getAppVersion unchanged, and the reply is tagged "getAppVersion".
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getAppVersion(appType)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "getAppVersion")));
  }

  // 商品分类
  public void getShopCategories() {
    // getShopCategories takes no arguments, and its reply is tagged "shopCategories".
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getShopCategories()
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "shopCategories")));
  }
  
  // 动态切换tab
  public void updateTabs(int tabIndex, boolean hasPickedTabs, TextView tvNavTabFirst,
      TextView tvNavTabSecond, TextView tvNavTabThird, TextView tvNavTabFourth,
      ImageView ivNavTabFirst, ImageView ivNavTabSecond, ImageView ivNavTabThird,
      ImageView ivNavTabFourth) {
    // Colours and drawables are looked up again on every call rather than cached.
    int selectedTabColor = context.getResources().getColor(R.color.colorText);
    int normalTabColor = context.getResources().getColor(R.color.colorGrey4);
    Drawable dtNormal = context.getResources().getDrawable(R.drawable.icon_point);
    Drawable dtSelected = context.getResources().getDrawable(R.drawable.icon_point_pressed);
    // Tab one is styled selected when it holds a pick, or when tabIndex is 1 and hasPickedTabs is
    // false. For example, with all fields at -1, tabIndex 1 and hasPickedTabs false, tab one is
    // styled selected while tabs two to four turn grey.
    if (firstTabIndex != -1 || (tabIndex == 1 && !hasPickedTabs)) {
      tvNavTabFirst.setTextColor(selectedTabColor);
      ivNavTabFirst.setImageDrawable(dtSelected);
    } else {
      tvNavTabFirst.setTextColor(normalTabColor);
      ivNavTabFirst.setImageDrawable(dtNormal);
    }

    // Same rule for tab two, tested against tabIndex 2.
    if (secondTabIndex != -1 || (tabIndex == 2 && !hasPickedTabs)) {
      tvNavTabSecond.setTextColor(selectedTabColor);
      ivNavTabSecond.setImageDrawable(dtSelected);
    } else {
      tvNavTabSecond.setTextColor(normalTabColor);
      ivNavTabSecond.setImageDrawable(dtNormal);
    }

    // Same rule for tab three, tested against tabIndex 3.
    if (thirdTabIndex != -1 || (tabIndex == 3 && !hasPickedTabs)) {
      tvNavTabThird.setTextColor(selectedTabColor);
      ivNavTabThird.setImageDrawable(dtSelected);
    } else {
      tvNavTabThird.setTextColor(normalTabColor);
      ivNavTabThird.setImageDrawable(dtNormal);
    }

    // Same rule for tab four, tested against tabIndex 4.
    if (fourthTabIndex != -1 || (tabIndex == 4 && !hasPickedTabs)) {
      tvNavTabFourth.setTextColor(selectedTabColor);
      ivNavTabFourth.setImageDrawable(dtSelected);
    } else {
      tvNavTabFourth.setTextColor(normalTabColor);
      ivNavTabFourth.setImageDrawable(dtNormal);
    }
  }
}
