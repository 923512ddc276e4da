/*
 * Sends order-related requests for an attached AutoDisposeView. Each method gets a service from
 * ApiClient, calls one endpoint, and chains the result through IoMainTransformer and the view's
 * bindAutoDispose value. The last link is a NetworkResponseObserver built with the current
 * activity from ActivityStack and a ViewCallback tagged with the request's name.
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import java.util.HashMap;

import app.model.BasePresenter;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.model.OrderModel;
import app.util.ActivityStack;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

public class OrderPresenter extends BasePresenter<AutoDisposeView> {

  public OrderModel model;

  public OrderPresenter() {
    model = new OrderModel();
  }

  // 上传app log
  public void uploadAppLogs(String title, String type, String message, String user,
      String time, String url, String extra) {
    // Nothing is sent and view is never read when no view is attached.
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

  // 更新订单状态
  public void updateBill(String orderId, String status) {
    if (!isViewAttached()) {
      return;
    }
    ApiService service = ApiClient.getInstance().createService();
    // The body for setOrderStatus has exactly the keys order_id and status. HashMap accepts null
    // values, so a null orderId or status is passed along as is.
    HashMap<String, String> map = new HashMap<>();
    map.put("order_id", orderId);
    map.put("status", status);
    ((ObservableSubscribeProxy) service.setOrderStatus(map)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "updateBill")));
  }
}
