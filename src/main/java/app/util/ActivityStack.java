/*
 * Keeps activity collections in static fields; currentActivity() reads the top of activityStack.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    public static List<Activity> allActivities = new ArrayList<>();

    public static Stack<Activity> activityStack;

    /**
     * Returns the last pushed activity, or null while activityStack is null or empty, so
     * presenters may pass null to NetworkResponseObserver.
     */
    public static Activity currentActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

}
