/*
 * Declares callbacks for a permission request: one on entry, two that receive the permission and
 * its grant results, and one that receives a Context on success.
 */
package com.didichuxing.dfbasesdk.act;

import android.content.Context;

/**
 * 申请权限的回调
 */
public interface IPermissionCallback {

    void onEnter();

    void onPermissionGrantSetting(String permission, int[] grantResults);

    void onPermissionGrantCancel(String permission, int[] grantResults);

    void onPermissionSuccess(Context context);

    /**
     * Every callback has an empty body here, so an implementer can extend this and override only
     * the ones it needs.
     */
    class PermissionCallbackAdapter implements IPermissionCallback {

        @Override
        public void onEnter() {

        }

        @Override
        public void onPermissionGrantSetting(String permission, int[] grantResults) {

        }

        @Override
        public void onPermissionGrantCancel(String permission, int[] grantResults) {

        }

        @Override
        public void onPermissionSuccess(Context context) {

        }
    }

}
