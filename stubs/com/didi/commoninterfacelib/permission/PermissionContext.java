// Stand-in for the maker's permission helper: the page that asks for permissions.
package com.didi.commoninterfacelib.permission;

import android.content.Context;

public interface PermissionContext {
    Context getContext();

    void requestPermissions(String[] permissions, int requestCode);
}
