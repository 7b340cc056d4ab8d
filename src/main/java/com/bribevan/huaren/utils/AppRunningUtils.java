/*
 * Scans ActivityManager's running task list for a task whose base activity belongs to this package
 * but is not the calling class, and reports whether one exists.
 */
package com.bribevan.huaren.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class AppRunningUtils {

    /**
     * True when a task of this app holds a screen that was not started by the caller itself, that
     * is the app was already open before the caller came up.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every task. The first match ends the scan, and an empty list
        // gives false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName base = task.baseActivity;
            if (base != null && task.numActivities > 0
                    && context.getPackageName().equals(base.getPackageName())
                    && !context.getClass().getName().equals(base.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
