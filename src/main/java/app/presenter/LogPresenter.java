/*
 * Sends an app log entry for an attached AutoDisposeView. uploadAppLogs builds the body with
 * AppLogRequest.create from its first five values, then calls postAppLog on a
 * service from ApiClient. The result is chained through IoMainTransformer, the view's
 * bindAutoDispose value and a NetworkResponseObserver tagged "appLogs".
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import app.model.BasePresenter;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.model.LogModel;
import app.util.ActivityStack;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

public class LogPresenter extends BasePresenter<AutoDisposeView> {

  public LogModel model;

  public LogPresenter() {
    model = new LogModel();
  }

  public void uploadAppLogs(String title, String type, String message, String user,
      String time, String url, String extra) {
    // Returns before touching view or creating any request when no view is attached.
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
}
