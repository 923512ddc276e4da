/*
 * Wraps runtime permission checks for an activity. requestPermissions stores the caller's callback
 * and then either reports success at once or asks the system with request code 1.
 * onRequestPermissionsResult, which the activity must forward, answers that stored callback. The
 * shared instance from getInstance() keeps only the latest callback, so a second request before
 * the first result replaces the one notified.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;

public class PermissionHelper {
    public static PermissionHelper instance;
    public PermissionCallback callback;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    public void requestPermissions(Activity activity, String[] permissions, @NonNull PermissionCallback callback) {
        // Stored before any early return; onRequestPermissionsResult dereferences it, so
        // requestPermissions must run first.
        this.callback = callback;

        // Below Android 6.0, all permissions granted by default
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int j = 0; j < permissions.length; j++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[j]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[j]);
            }
        }

        // When even one permission is missing, the whole permissions array is requested and the
        // answer arrives later through onRequestPermissionsResult.
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } else {
            callback.onGranted();
        }
    }

    public boolean hasPermissions(Activity activity, String[] permissions) {
        // Below Android 6.0, all permissions granted by default
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // An empty array yields true, since nothing can be denied.
        return deniedPermissions.size() <= 0;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        // Other request codes are ignored. Any single PERMISSION_DENIED entry reports onDenied,
        // and an empty grantResults array reports onGranted.
        if (1 == requestCode) {
            boolean hasDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                }
            }
            if (hasDenied) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        }
    }

}
