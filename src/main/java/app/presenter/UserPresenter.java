/*
 * Sends account and market requests for an attached AutoDisposeView. Each method checks the view,
 * gets a service from ApiClient and calls one endpoint, with form values collected into a HashMap
 * where needed. The result is chained through IoMainTransformer and the view's bindAutoDispose
 * value. It ends in a NetworkResponseObserver whose ViewCallback tag ("login", "markets",
 * "appLogs", "register" or "sendSms") marks which request answered.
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
import app.model.UserModel;
import app.util.ActivityStack;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

/**
 * description 负责App与model交互相关操作，连接业务逻辑和view
 */
public class UserPresenter extends BasePresenter<AutoDisposeView> {

  public UserModel model;

  public UserPresenter() {
    model = new UserModel();
  }
  
  // 登录
  public void login(String phone, String password) {
    // Every method here returns early without a request when no view is attached.
    if (!isViewAttached()) {
      return;
    }
    ApiService service = ApiClient.getInstance().createService();
    // loginByMobile receives a two-key body, phone and password, taken unchanged from the
    // arguments.
    HashMap<String, String> map = new HashMap<>();
    map.put("phone", phone);
    map.put("password", password);
    ((ObservableSubscribeProxy) service.loginByMobile(map)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "login")));
  }

  // 获取市场信息
  public void getMarkets() {
    // getMarkets takes no arguments, and its response is tagged "markets".
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getMarkets()
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "markets")));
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

  // 申请一个新帐号
  public void register(String phone, String password, String smsCode, String marketId) {
    if (!isViewAttached()) {
      return;
    }
    ApiService service = ApiClient.getInstance().createService();
    // registerMember receives four keys: phone, password, sms_code and market_id, each passed
    // unchanged.
    HashMap<String, String> map = new HashMap<>();
    map.put("phone", phone);
    map.put("password", password);
    map.put("sms_code", smsCode);
    map.put("market_id", marketId);
    ((ObservableSubscribeProxy) service.registerMember(map)
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "register")));
  }

  // 发送验证码短信
  public void sendSms(String phone) {
    // sendSmsCode gets the phone and a fixed "1" as its second argument on every call.
    if (!isViewAttached()) {
      return;
    }
    ((ObservableSubscribeProxy) ApiClient.getInstance().createService().sendSmsCode(phone, "1")
        .compose(new IoMainTransformer())
        .to(view.bindAutoDispose()))
        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
            new ViewCallback(view, "sendSms")));
  }
}
