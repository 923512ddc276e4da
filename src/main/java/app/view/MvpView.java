package app.view;

import com.pelvivik.wwtrade.bean.BaseObjectBean;

/**
 * Receives the Alipay order reply of PaymentPresenter.queryOrder.
 */
public interface MvpView {
    void zfbSuccess(BaseObjectBean data);
}
