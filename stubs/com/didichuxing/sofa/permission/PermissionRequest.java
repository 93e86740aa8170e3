// Stand-in for the maker's permission SDK (sofa): one request of permissions from an activity or fragment; asks only for what is not granted yet.
package com.didichuxing.sofa.permission;

abstract class PermissionRequest<T> {
    final T source;
    final String[] permissions;
    final int requestCode;

    PermissionRequest(T source, String[] permissions, int requestCode) {
        this.source = source;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    abstract boolean isPermissionGranted(T target, String[] permissions);

    abstract void request(T source, String[] permissions, int requestCode);

    /** Asks the system for the permissions; true when they were all granted already. */
    boolean execute() {
        if (permissions == null || permissions.length == 0 || isPermissionGranted(source, permissions)) {
            return true;
        }
        request(source, permissions, requestCode);
        return false;
    }
}
