package app.common.base.listener;

import com.pelvivik.wwtrade.bean.MyBillBean;

/**
 * The actions of an order row in the orders list.
 */
public interface ItemClick {
    void delete(String orderId, String tag);

    void toEvaluate(MyBillBean.Data data);

    void cancel(String orderId, String newStatus);

    void toPay(MyBillBean.Data data);

    void confirmReceipt(String orderId, String newStatus);

    void confirmPick(String orderId, String newStatus);

    void toShop(int shopId);

    void toDetail(int orderId, MyBillBean.Data data);
}
