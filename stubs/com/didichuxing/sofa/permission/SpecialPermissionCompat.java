// Stand-in for the maker's permission SDK (sofa): the permissions granted on a settings page (drawing over apps, writing settings) rather than by the runtime dialog.
package com.didichuxing.sofa.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

final class SpecialPermissionCompat {
    private SpecialPermissionCompat() {
    }

    static boolean isSpecialPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    static boolean permissionGranted(Context context, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(context);
        }
        return false;
    }

    static void requestPermission(Activity activity, String permission, int requestCode) {
        activity.startActivityForResult(settingsPage(activity, permission), requestCode);
    }

    static void requestPermission(Fragment fragment, String permission, int requestCode) {
        fragment.startActivityForResult(settingsPage(fragment.requireContext(), permission), requestCode);
    }

    private static Intent settingsPage(Context context, String permission) {
        String action = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_MANAGE_WRITE_SETTINGS;
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }
}
