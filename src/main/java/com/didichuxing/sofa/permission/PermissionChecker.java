package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

final class PermissionChecker {

    /**
     * Cached AppOpsManager, used on Android 6.0 and above
     */
    private static AppOpsManager sAppOpsManager;

    private PermissionChecker() {
    }

    /**
     * Check if all permissions have been granted
     *
     * @param activity    current activity context
     * @param permissions the permission list which will be checked to determine whether to grant.
     * @return true if all permissions have been granted, false otherwise
     */
    static boolean permissionsGranted(Activity activity, @NonNull String... permissions) {
        // Stops at the first denied permission. An empty array counts as all granted.
        for (String permission : permissions) {
            if (SpecialPermissionCompat.isSpecialPermission(permission)) {
                if (!SpecialPermissionCompat.permissionGranted(activity, permission)) {
                    return false;
                }
            } else {
                if (!isGranted(activity, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Check if single permission have been granted.
     * If the system version is at least {@link Build.VERSION_CODES#M},
     * the app op mode from {@link AppOpsManager} is checked as well.
     *
     * @param activity   current activity context
     * @param permission single permission to be checked
     * @return true if the permission has been granted, false otherwise
     */
    private static boolean isGranted(Activity activity, String permission) {
        // 1. check permission
        if (!isGranted(ContextCompat.checkSelfPermission(activity, permission))) {
            return false;
        }
        // 2. check app ops
        String op = null;
        // Below M there are no app ops to consult, so a passing runtime check is final.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (sAppOpsManager == null) {
                // The application context keeps the static cached manager from holding on to the
                // activity.
                sAppOpsManager = (AppOpsManager) activity.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            }
            op = AppOpsManager.permissionToOp(permission);
            // A permission with no mapped op, or a missing service, is judged by the runtime check
            // alone.
            if (sAppOpsManager == null || TextUtils.isEmpty(op)) {
                return true;
            }
            // Only MODE_ALLOWED passes. Ignored, errored or default modes all count as denied.
            return sAppOpsManager.checkOp(op, Process.myUid(), activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }

        return true;
    }

    /**
     * Check if we should show a rationale for the given permissions.
     *
     * @param activity    current activity context
     * @param permissions the permission list which will be checked to determine whether to show a rationale.
     * @return true if we should show a rationale for the given permissions,
     * false if we don't know.
     */
    static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // Special permissions are skipped, so a list made only of special permissions always
            // yields false.
            if (!SpecialPermissionCompat.isSpecialPermission(permission)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get denied permissions
     *
     * @param permissions all permissions include denied and granted
     * @param grantResults the grant results of all permissions
     * @return denied permission array
     */
    static String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> deniedPermissionList = new ArrayList<>();
        // Results are matched to permissions by index, so grantResults must be at least as long as
        // permissions. For example, permissions {A, B, C} with results {0, -1, 0} give {B}.
        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(grantResults[i])) {
                deniedPermissionList.add(permissions[i]);
            }
        }
        String[] deniedPermissionArray = new String[deniedPermissionList.size()];
        deniedPermissionList.toArray(deniedPermissionArray);
        return deniedPermissionArray;
    }

    static boolean allGranted(int[] grantResults) {
        // An empty result array counts as all granted.
        for (int grantResult: grantResults) {
            if (!isGranted(grantResult)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
