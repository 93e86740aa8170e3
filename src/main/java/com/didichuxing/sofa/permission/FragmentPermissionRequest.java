/*
 * Adapts permission requests to a Fragment source: grants are checked against the host activity,
 * and requests go through SpecialPermissionCompat or the fragment itself.
 */
package com.didichuxing.sofa.permission;

import androidx.fragment.app.Fragment;

class FragmentPermissionRequest extends PermissionRequest<Fragment> {

    FragmentPermissionRequest(Fragment source, String[] permissions, int requestCode) {
        super(source, permissions, requestCode);
    }

    @Override
    boolean isPermissionGranted(Fragment target, String[] permissions) {
        // Grants belong to the app, so the host activity serves as the context for the check.
        return PermissionChecker.permissionsGranted(target.getActivity(), permissions);
    }

    @Override
    void request(Fragment source, String[] permissions, int requestCode) {
        if (SpecialPermissionCompat.isSpecialPermission(permissions[0])) {
            SpecialPermissionCompat.requestPermission(source, permissions[0], requestCode);
        } else {
            source.requestPermissions(permissions, requestCode);
        }
    }
}
