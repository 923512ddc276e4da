/*
 * The app's saved settings (one SharedPreferences file, typed by the default or the value), the
 * cache size and cache clearing of the settings screen, and the coloured-span helper of the
 * agreement texts.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import app.util.CommonUtils;

import java.io.File;
import java.util.Locale;

/**
 * Static helpers over one private SharedPreferences file, plus the cache size and cache clearing
 * of the settings screen. Each call fetches the preferences again rather than keeping a reference.
 */
public class PreferenceUtils {
    /**
     * Every read and write uses this one file. Renaming it would leave the values saved earlier
     * unreachable.
     */
    public static final String FILE_NAME = "share_data";

    /**
     * CommonUtils.appContext must already be set before the first put or get, because the lookup
     * goes through it.
     */
    private static SharedPreferences preferences() {
        return CommonUtils.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The storage type follows the runtime class of value. Anything else, such as a Double, a
     * Short or null, is stored as its String.valueOf text, so put("k", 2.5) saves the string "2.5"
     * and null saves "null". A later get must pass a default of the same stored type, or
     * SharedPreferences throws ClassCastException.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() makes the new value visible to get at once and writes the file to disk later,
        // off the calling thread.
        editor.apply();
    }

    /**
     * The typed getter is chosen by the default's class, and the caller casts the Object result
     * back. A null default reaches getString and returns the stored string or null. The default
     * must be one of Boolean, Integer, Long, Float or String.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir() can return null when external storage is unavailable, and
        // getFolderSize counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * A plain file counts its length and a directory counts the recursive sum of its entries. A
     * missing path, or a directory whose listing returns null, counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Thresholds are in steps of 1024, and Locale.US keeps a dot as the decimal mark. For example
     * 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    /**
     * Deletion goes depth first, so a directory is emptied before its own delete. The first child
     * that fails stops the walk and returns false, leaving the remaining entries in place. A path
     * that does not exist returns false from File.delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    // Colours text[starts[i], ends[i]) with the colour resource colors[i].
    public static SpannableStringBuilder createSpannable(Context context, String text, int[] starts, int[] ends, int[] colors) {
        // colors holds colour resource ids that ContextCompat resolves. ends and colors need at
        // least as many entries as starts. INCLUSIVE_EXCLUSIVE makes text inserted at a span's
        // start take its colour, while text inserted at its end does not; for example starts {0}
        // and ends {4} colour characters 0 to 3.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < starts.length; i++) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colors[i])),
                    starts[i], ends[i], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
