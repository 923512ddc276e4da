/*
 * Fetches points data for an attached AutoDisposeView. Each method returns early when no view is
 * attached, then calls one ApiService endpoint on a service from ApiClient. The result is chained
 * through IoMainTransformer and the view's bindAutoDispose value. It ends in a
 * NetworkResponseObserver whose ViewCallback tag tells the view which reply arrived.
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import app.model.BasePresenter;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.model.PointsModel;
import app.util.ActivityStack;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

public class PointsPresenter extends BasePresenter<AutoDisposeView> {

  public PointsModel model;

  public PointsPresenter() {
    model = new PointsModel();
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

  // 获取积分信息
  public void getMyPoints() {
    // getMyPoints takes no arguments, and its reply is tagged "myPoints".
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getMyPoints()
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "myPoints")));
  }

  // 获取签到记录
  public void getMySignList() {
    // getMySignList takes no arguments, and its reply is tagged "mySignList".
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getSignLogs()
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "mySignList")));
  }

  // 获取积分变更记录
  public void getPointsLogs() {
    // getPointsLogs takes no arguments, and its reply is tagged "pointsLogs".
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getPointsLogs()
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "pointsLogs")));
  }
  
  // 获取积分产品
  public void getPointsProductDetail(String productId) {
    // productId goes to getPointsProductDetail unchanged, and the reply is tagged
    // "pointsProductsDetail", a tag that differs from the method's name.
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getPointsProduct(productId)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "pointsProductsDetail")));
  }
}
