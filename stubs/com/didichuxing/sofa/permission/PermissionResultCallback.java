// Stand-in for the maker's permission SDK (sofa): the default callback of a permission request.
package com.didichuxing.sofa.permission;

public interface PermissionResultCallback {
    void onPermissionResult(String[] permissions, int[] grantResults);
}
