// Stand-in for the maker's permission helper: answers at once with what is granted and asks for the rest.
package com.didi.commoninterfacelib.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {
    public static final int REQUEST_CODE = 0x5e;

    private PermissionUtil() {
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
