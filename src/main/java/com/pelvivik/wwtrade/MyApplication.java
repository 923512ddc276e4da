/*
 * Holds process-wide session state and runs startup. The static fields (token, user, card,
 * avatar, market, points, markets and selection indices) are shared by every screen. They start
 * as empty strings, false, -1 or null until code elsewhere assigns them. onCreate initialises the
 * helper libraries once per process.
 */
package com.pelvivik.wwtrade;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.util.CommonUtils;
import app.util.ToastHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.AddressInfo;
import com.pelvivik.wwtrade.bean.MarketInfo;
import com.pelvivik.wwtrade.bean.MyPointsBean;

import java.util.ArrayList;

public class MyApplication extends Application {
    public static String authToken = "";
    public static String userName = "";
    public static String cardNo = "";
    public static String mobile = "";
    public static String avatarUrl = "";
    public static AddressInfo defaultAddress;
    public static String shopCategoryId = "";
    public static boolean needRefresh =false;
    public static boolean billsChanged =false;
    public static String marketName = "";
    public static int marketId = -1;
    public static String marketAddress = "";
    public static MyPointsBean pointsInfo;
    public static ArrayList<MarketInfo> markets = new ArrayList<>();
    public static String networkErrorMessage = "网络开小差了，请稍后再试";
    public static String requestUrl = "";
    public static String requestParams = "";
    public static int selectedIndex = -1;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // before any library class is loaded, so those in a secondary dex are found
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so later static calls such as
        // ToastHelper.showToast in BaseActivity happen after this init.
        CommonUtils.init(getApplicationContext());
        ToastHelper.init(getApplicationContext());
        // ARouter is initialised here so that the ARouter.getInstance() calls for injection and
        // navigation in BaseActivity and BaseFragment work.
        ARouter.init(this);
    }
}
