/*
 * Answers whether this app is currently out of the foreground. On Android 5.0 and later it checks
 * the running-process list; on older releases it checks the top task's activity. CallUtils uses it
 * to judge whether dialing moved the user to another app. Also holds a reflection helper that
 * prints TelephonyManager's public methods.
 */
package com.didi.sdk.numsecurity.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class CommonUtils {


    public static boolean isBackgroundRunning(Context context) {
        String processName = context.getPackageName();
        // Starts as background, and only finding the package in a foreground process, or as the
        // top activity, flips it to false.
        boolean taskIsRunning = true;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT > 20) {//5.0后通过进程列表判断
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            // A null process list is treated as background.
            if (procInfos == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = appProcess.pkgList;
                    // Scanning continues after a match, but the result can only go from true to
                    // false.
                    for (String aPkgList : pkgList) {
                        if (aPkgList.equals(context.getPackageName())) {
                            taskIsRunning = false;
                        }
                    }
                }
            }
        } else {
            String currentActivity = getCurrentActivity(context);
            // Example: package com.example.app with top activity com.example.app.MainActivity
            // matches, so the app counts as in front. An empty result from getCurrentActivity
            // leaves it as background.
            if (!TextUtils.isEmpty(currentActivity) && currentActivity.contains(processName)) {
                taskIsRunning = false;
            }
        }

        return taskIsRunning;
    }

    private static String getCurrentActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            if (runningTaskInfo != null) {
                ComponentName cn = runningTaskInfo.topActivity;
                if (cn != null) {
                    return cn.getClassName();
                }
            }
        }
        return "";
    }

    public static void printTelephonyManagerMethodNamesForThisDevice(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Class telephonyManagerClass;
        Method[] methods;
        try {
            // Loads the runtime class of the service object by name. getMethods then lists every
            // public method, inherited ones included, and each is printed to standard output.
            telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
            methods = telephonyManagerClass.getMethods();

            for (int idx = 0; idx < methods.length; idx++) {
                System.out.println("\n" + methods[idx] + " declared by " + methods[idx].getDeclaringClass());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
