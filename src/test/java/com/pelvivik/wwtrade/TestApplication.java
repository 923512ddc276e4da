package com.pelvivik.wwtrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.utils.Consts;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app as Robolectric runs it: the real MyApplication, after handing ARouter the list of route
 * tables that a device's scan of the app's dex files would find (under Robolectric there are no dex
 * files to scan).
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            File routes = new File(getClassLoader().getResource(
                    Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/') + "/ARouter$$Root$$app.class").toURI()).getParentFile();
            Set<String> classNames = new HashSet<>();
            for (String file : routes.list()) {
                classNames.add(Consts.ROUTE_ROOT_PAKCAGE + "." + file.replace(".class", ""));
            }
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences.Editor cache = getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit();
            cache.putStringSet(Consts.AROUTER_SP_KEY_MAP, classNames);
            cache.putString(Consts.LAST_VERSION_NAME, info.versionName);
            cache.putInt(Consts.LAST_VERSION_CODE, info.versionCode);
            cache.commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // ARouter initialises once per JVM and keeps the Application and main-thread handler of the
        // first test: each later test's app hands it its own, or ARouter starts screens in a dead one.
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
            Field handler = router.getDeclaredField("mHandler");
            handler.setAccessible(true);
            handler.set(null, new Handler(Looper.getMainLooper()));
            // FileProvider keeps the folders of the first app it served, as ARouter does.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
