// Stand-in for the maker's permission helper: answers at once with what is granted and asks for the rest.
package com.didi.commoninterfacelib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {
    public static final int REQUEST_CODE = 0x5e;

    private PermissionUtil() {
    }

    public static boolean checkPermissionAllGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void checkAndRequestPermissions(final Activity activity, PermissionCallback callback,
                                                  String[] permissions, boolean showRationale) {
        checkAndRequestPermissions(new PermissionContext() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void requestPermissions(String[] asked, int requestCode) {
                activity.requestPermissions(asked, requestCode);
            }
        }, callback, permissions, showRationale);
    }

    public static void checkAndRequestPermissions(PermissionContext context, PermissionCallback callback,
                                                  String[] permissions, boolean showRationale) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            context.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
        callback.isAllGranted(denied.isEmpty(), denied.toArray(new String[0]));
    }
}
