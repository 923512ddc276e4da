/*
 * Colours four shop tabs from stored tab markers and the current selection, and starts requests
 * for app logs, shops and shop categories. Each request method first checks isViewAttached(). It
 * then takes a call from ApiClient's api service and applies an IoMainTransformer and the view's
 * bindAutoDispose() result. Finally it subscribes a NetworkResponseObserver built from
 * ActivityStack's top activity, the view and a ViewCallback whose tag differs per request. The
 * constructor's Context is kept only for the colour and drawable lookups in updateTabColors.
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.BasePresenter;
import app.model.ShopModel;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.util.ActivityStack;

import com.pelvivik.wwtrade.R;

import java.util.Objects;

public class ShopPresenter extends BasePresenter<AutoDisposeView> {
    public ShopModel repository;
    public Context context;

    public ShopPresenter(Context context) {
        repository = new ShopModel();
        this.context = context;
    }

    /**
     * Markers read by updateTabColors: any value other than -1 keeps that tab highlighted whatever
     * selectedIndex is.
     */
    public int tab1Index = -1;
    public int tab2Index = -1;
    public int tab3Index = -1;
    public int tab4Index = -1;

    /**
     * Tab i is highlighted when tabiIndex is not -1, or when selectedIndex equals i and initial is
     * false; otherwise it gets the normal colour and icon. Example: tab1Index -1, tab2Index 0,
     * selectedIndex 1 and initial false highlight tabs 1 and 2 and reset tabs 3 and 4, while the
     * same call with initial true highlights only tab 2.
     */
    public void updateTabColors(int selectedIndex, boolean initial, TextView name1, TextView name2, TextView name3, TextView name4, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4) {
        int selectedColor = context.getResources().getColor(R.color.colorAccent);
        int normalColor = context.getResources().getColor(R.color.home_tab);

        Drawable normalIcon = context.getResources().getDrawable(R.drawable.check_bg);
        Drawable selectedIcon = context.getResources().getDrawable(R.drawable.lable);

        if ((tab1Index != -1) || ((tab1Index == -1) && (selectedIndex == 1) && !initial)) {
            name1.setTextColor(selectedColor);
            icon1.setImageDrawable(selectedIcon);
        } else {
            name1.setTextColor(normalColor);
            icon1.setImageDrawable(normalIcon);
        }
        if ((tab2Index != -1) || ((tab2Index == -1) && (selectedIndex == 2) && !initial)) {
            name2.setTextColor(selectedColor);
            icon2.setImageDrawable(selectedIcon);
        } else {
            name2.setTextColor(normalColor);
            icon2.setImageDrawable(normalIcon);
        }
        if ((tab3Index != -1) || ((tab3Index == -1) && (selectedIndex == 3) && !initial)) {
            name3.setTextColor(selectedColor);
            icon3.setImageDrawable(selectedIcon);
        } else {
            name3.setTextColor(normalColor);
            icon3.setImageDrawable(normalIcon);
        }
        if ((tab4Index != -1) || ((tab4Index == -1) && (selectedIndex == 4) && !initial)) {
            name4.setTextColor(selectedColor);
            icon4.setImageDrawable(selectedIcon);
        } else {
            name4.setTextColor(normalColor);
            icon4.setImageDrawable(normalIcon);
        }
    }

    public void uploadAppLogs(String title, String type, String message, String user, String time, String url, String extra) {
        // Returns without sending anything while no view is attached, because the chain below
        // dereferences view.
        if (!isViewAttached()) return;

        // Throws NullPointerException if repository has been set to null; the request itself never
        // reads it.
        Objects.requireNonNull(repository);
        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().postAppLog(AppLogRequest.create(title, type, message, user, time))
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "appLogs")));
    }

    public void loadShops(String order_field, String order_type, String search_text, String page, String record_batch, String record_id, String start_time, String end_time, String inquiry) {
        if (!isViewAttached()) return;

        // All nine arguments reach getShops unchanged and in the same order.
        Objects.requireNonNull(repository);
        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getShops(order_field, order_type, search_text, page, record_batch, record_id, start_time, end_time, inquiry)
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "shops")));
    }

    public void loadShopCategories() {
        if (!isViewAttached()) return;

        Objects.requireNonNull(repository);
        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getShopCategories()
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "shopCategories")));
    }
}
