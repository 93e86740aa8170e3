/*
 * Declares the helper contract that links a permission request to its later results, with an
 * Activity and a Fragment overload for each of the three steps. The target is typed as Object so
 * that one helper can serve any callback type, and PermHelperRegistry hands out instances by name.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

abstract class IPermissionHelper {

    abstract void requestPermission(Activity source, Object target, String[] permissions);

    abstract void requestPermission(Fragment source, Object target, String[] permissions);

    abstract void onRequestPermissionsResult(Activity source, Object target, int requestCode, String[] permissions, int[] grantResults);

    abstract void onRequestPermissionsResult(Fragment source, Object target, int requestCode, String[] permissions, int[] grantResults);

    abstract void onActivityResult(Activity source, Object target, int requestCode, int resultCode, Intent data);

    abstract void onActivityResult(Fragment source, Object target, int requestCode, int resultCode, Intent data);
}
