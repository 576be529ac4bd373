/*
 * Asks ActivityManager about this app's own process and its top task. getProcessRunningState finds
 * the running process whose name equals the package name and reduces its importance to foreground,
 * background or 0. isBackGround and isForeGround compare against that result, and isTopActivity
 * compares a class name with the top activity of the most recent task.
 */
package com.obberen.profitxsdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PFXSystemServiceUtil {

    /**
     * 自アプリのプロセスの実行状態を返す。
     *
     * @param context コンテキスト
     * @return  IMPORTANCE_FOREGROUND、IMPORTANCE_BACKGROUND、0:その他の状態
     */
    public static int getProcessRunningState(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList  = activityManager.getRunningAppProcesses();

        // Only a process named exactly like the package counts; if no process matches, the loop
        // ends and 0 is returned.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            if (appProcessInfo.processName.equals(context.getPackageName())) {
                // Importance levels other than these two exact constants collapse to 0, so
                // isBackGround and isForeGround can both be false.
                switch (appProcessInfo.importance) {
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
                        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    public static boolean isBackGround(final Context context) {
        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND == getProcessRunningState(context);
    }

    public static boolean isForeGround(final Context context) {
        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == getProcessRunningState(context);
    }

    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo    = activityManager.getRunningTasks(1);
        // Reads the first of at most one returned task; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return taskInfo.get(0).topActivity.getClassName();
    }

    public static boolean isTopActivity(Context context, String className) {
        // className must be non-null because equals is called on it.
        return className.equals(getTopActivity(context));
    }

}
