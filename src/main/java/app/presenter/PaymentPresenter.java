/*
 * Sends payment requests for an attached AutoDisposeView. pay uses the standard tagged observer.
 * queryOrder also gives the observer a ZfbListener that relays pay events to a caller-chosen
 * sender rather than to the presenter's view.
 */
package app.presenter;

import java.util.HashMap;

import app.model.BasePresenter;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.stub.PaymentModel;
import app.util.ActivityStack;
import app.view.MvpView;
import app.view.callback.ViewCallback;
import app.view.contract.AutoDisposeView;

public class PaymentPresenter extends BasePresenter<AutoDisposeView> {

  public PaymentModel model;

  public PaymentPresenter() {
    model = new PaymentModel();
  }

  // 付款
  public void pay(String orderId, String typeId) {
    if (!isViewAttached()) {
      return;
    }
    ApiService service = ApiClient.getInstance().createService();
    HashMap<String, String> map = new HashMap<>();
    // payOrder's body has exactly order_id and type_id, taken unchanged from the arguments.
    map.put("order_id", orderId);
    map.put("type_id", typeId);
    ((e.i_2) service.payOrder(map)
        .d(new IoMainTransformer())
        .i(view.bindAutoDispose()))
        .a(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "pay")));
  }

  // 支付宝的付款
  public void queryOrder(String orderId, MvpView sender) {
    if (!isViewAttached()) {
      return;
    }
    // This observer gets the extra true flag and listener, so pay results reach sender through the
    // callbacks below.
    ApiService service = ApiClient.getInstance().createService();
    HashMap<String, String> map = new HashMap<>();
    map.put("order_id", orderId);
    ((e.i_2) service.queryAlipayOrder(map)
        .d(new IoMainTransformer())
        .i(view.bindAutoDispose()))
        .a(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, ""), true, new NetworkResponseObserver.ZfbListener() {
          // Forwards view and viewTag to sender.onPaySuccess, adding an empty message.
          @Override public void onPaySuccess(MvpView view, String viewTag) {
            sender.onPaySuccess(view, viewTag, "");
          }

          // Forwards all three values to sender unchanged.
          @Override public void onPayPrepared(MvpView view, String viewTag, String msg) {
            sender.onPayPrepared(view, viewTag, msg);
          }
        }));
  }
}
