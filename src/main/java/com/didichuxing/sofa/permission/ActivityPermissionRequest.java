/*
 * Adapts permission requests to an Activity source: grant checks go to PermissionChecker, and
 * requests go to SpecialPermissionCompat or ActivityCompat.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

class ActivityPermissionRequest extends PermissionRequest<Activity> {

    ActivityPermissionRequest(Activity source, String[] permissions, int requestCode) {
        super(source, permissions, requestCode);
    }

    @Override
    boolean isPermissionGranted(Activity target, String[] permissions) {
        return PermissionChecker.permissionsGranted(target, permissions);
    }

    @Override
    void request(Activity source, String[] permissions, int requestCode) {
        // Only the first entry picks the route, so the array must be non-empty, and a special
        // permission is requested on its own.
        if (SpecialPermissionCompat.isSpecialPermission(permissions[0])) {
            SpecialPermissionCompat.requestPermission(source, permissions[0], requestCode);
        } else {
            ActivityCompat.requestPermissions(source, permissions, requestCode);
        }
    }
}
