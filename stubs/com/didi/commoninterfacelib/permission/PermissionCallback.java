// Stand-in for the maker's permission helper: told whether all asked permissions are granted.
package com.didi.commoninterfacelib.permission;

public interface PermissionCallback {
    void isAllGranted(boolean result, String[] deniedPermissions);
}
