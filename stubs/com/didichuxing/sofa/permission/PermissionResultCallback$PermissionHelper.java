// Stand-in for the maker's permission SDK (sofa): the helper its annotation processor made for PermissionResultCallback targets: requests go to the system, results to the target's callback.
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

class PermissionResultCallback$PermissionHelper extends IPermissionHelper {
    static final int REQUEST_CODE = 0x5f0a;

    @Override
    void requestPermission(Activity source, Object target, String[] permissions) {
        ActivityCompat.requestPermissions(source, permissions, REQUEST_CODE);
    }

    @Override
    void requestPermission(Fragment source, Object target, String[] permissions) {
        source.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    void onRequestPermissionsResult(Activity source, Object target, int requestCode, String[] permissions, int[] grantResults) {
        deliver(target, requestCode, permissions, grantResults);
    }

    @Override
    void onRequestPermissionsResult(Fragment source, Object target, int requestCode, String[] permissions, int[] grantResults) {
        deliver(target, requestCode, permissions, grantResults);
    }

    @Override
    void onActivityResult(Activity source, Object target, int requestCode, int resultCode, Intent data) {
    }

    @Override
    void onActivityResult(Fragment source, Object target, int requestCode, int resultCode, Intent data) {
    }

    private static void deliver(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE && target instanceof PermissionResultCallback) {
            ((PermissionResultCallback) target).onPermissionResult(permissions, grantResults);
        }
    }
}
