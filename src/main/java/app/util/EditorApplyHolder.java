/*
 * Looks up SharedPreferences.Editor.apply once by reflection at class load and caches it, leaving
 * null when the method is absent.
 */
package app.util;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class EditorApplyHolder {

    public static final Method applyMethod = findApply();

    private static Method findApply() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            return null;
        }
    }
}
