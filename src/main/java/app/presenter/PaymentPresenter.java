/*
 * Sends payment requests for an attached AutoDisposeView. pay uses the standard tagged observer.
 * queryOrder also gives the observer a ZfbPayListener that relays the reply to a caller-chosen
 * sender rather than to the presenter's view.
 */
package app.presenter;

import java.util.HashMap;

import app.model.BasePresenter;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.model.PaymentModel;
import app.util.ActivityStack;
import app.view.MvpView;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

import autodispose2.ObservableSubscribeProxy;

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
    ((ObservableSubscribeProxy) service.payOrder(map)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "pay")));
  }

  // 支付宝的付款
  public void queryOrder(String orderId, MvpView sender) {
    if (!isViewAttached()) {
      return;
    }
    // This observer gets the extra true flag and listener, so the reply reaches sender.
    ApiService service = ApiClient.getInstance().createService();
    HashMap<String, String> map = new HashMap<>();
    map.put("order_id", orderId);
    ((ObservableSubscribeProxy) service.payByAlipay(map)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, ""), true, new ZfbPayListener(sender)));
  }

  // Carries the sender of queryOrder to NetworkResponseObserver.
  public static class ZfbPayListener implements NetworkResponseObserver.ZfbListener {
    public final MvpView view;

    public ZfbPayListener(MvpView view) {
      this.view = view;
    }
  }
}
