/*
 * Shows swipeable guide pages. When the user taps the control on the last page, it clears the
 * "launcherStatus" preference, calls updateDownload and moves to login. initView builds the page
 * list: one image view per entry in picIds, then an inflated layout whose clickable child uses
 * this activity as its listener. GuidePager hands those prebuilt views to the ViewPager. Success
 * and error replies both lead to login, so the server's answer does not change where the user
 * goes.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.SettingsPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.view.callback.ViewCallback;

import com.bumptech.glide.Glide;
import common.util.PreferenceUtils;
import core.shared.util.json.JsonUtils;
import autodispose2.ObservableSubscribeProxy;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * @description 引导页
 */

@Route(path = "/activity/GuideActivity")
public class GuideActivity extends BaseMvpActivity<SettingsPresenter> implements AutoDisposeView, View.OnClickListener{
    /**
     * Created in initView with this activity; onClick and onErrorTwo both read it.
     */
    private SettingsPresenter mainPresenter;
    @BindView(R.id.viewPager) public ViewPager viewPager;
    /**
     * Entries appear as pages in this order, and the inflated layout is always added after them.
     */
    private final int[] picIds = new int[]{R.drawable.guide_1, R.drawable.guide_2};
    private ArrayList<View> views;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        mainPresenter = new SettingsPresenter(this);
        mainPresenter.view = this;

        views = new ArrayList<>();
        // Inflated with no parent, so it has no layout params until the pager adds it.
        View enterPage = LayoutInflater.from(this).inflate(R.layout.activity_guide_page,null);
        enterPage.findViewById(R.id.guide_enter).setOnClickListener(this);
        // With two entries, views ends up with three pages: images at positions 0 and 1, and the
        // inflated layout at 2.
        for (int pic : picIds) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this)
                    .load(pic)
                    .into(iv);
            views.add(iv);
        }
        views.add(enterPage);
        GuidePager guidePager = new GuidePager(views);
        viewPager.setAdapter(guidePager);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void onClick(View v) {
        // The preference is written before the request, whatever the request's outcome.
        PreferenceUtils.put("launcherStatus",false);
        // If the presenter reports no attached view, no request is sent and the guide stays open,
        // because only the callbacks navigate.
        if (mainPresenter.isViewAttached()) {
            Objects.requireNonNull(mainPresenter.model);
            ApiService apiService = ApiClient.getInstance().createService();
            HashMap map = new HashMap<>();
            // "app_id" is sent as the string "3", not as a number.
            map.put("app_id", "3");
            ((ObservableSubscribeProxy) JsonUtils.applySchedulers(apiService.putAppDownloadTimes(map))
                    .to(mainPresenter.view.bindAutoDispose()))
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), mainPresenter.view,
                            new ViewCallback(mainPresenter.view, "updateDownload")));
        }
    }

    /**
     * Any success reply, whatever its type, goes to login and closes the guide.
     */
    @Override
    public void onSuccess(String message, String type) {
        toActivity("/activity/LoginActivity");
        finish();
    }

    @Override
    public void onError(String message, String type) {
        toActivity("/activity/LoginActivity");
        finish();
    }

    @Override
    public void onErrorTwo(String msg, String type, String request) {
        // The same rule as the other screens: "去登录" leads to login, and other HTTP errors are
        // uploaded through the presenter.
        if (!TextUtils.isEmpty(type) && type.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            mainPresenter.uploadAppLogs(getResources().getString(R.string.app_name),
                    "HTTP错误", type, MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), request, "");
        }
    }

    /**
     * Serves a fixed list of views that are already built, and uses the views themselves as page
     * keys.
     */
    public static class GuidePager extends PagerAdapter {
        private List<? extends View> views;
        public GuidePager(List<? extends View> views){
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of an exception.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored at that position, not the passed object; the two are the
            // same view because the list never changes.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so destroyItem must have removed it before the
            // pager asks for the same position again.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

}
