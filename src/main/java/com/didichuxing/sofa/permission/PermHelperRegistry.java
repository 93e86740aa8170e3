/*
 * Maps names to IPermissionHelper subclasses and caches one instance per name, creating it lazily
 * on first lookup. Every method is synchronized on the class, so registration and instantiation
 * cannot interleave.
 */
package com.didichuxing.sofa.permission;

import java.util.HashMap;
import java.util.Map;

class PermHelperRegistry {

    private static final Map<String, Class<? extends IPermissionHelper>> sClasses = new HashMap<>();
    /**
     * Instance cache: once a name has an entry here, a later register call for that name does not
     * replace it.
     */
    private static final Map<String, IPermissionHelper> sPermHelpers = new HashMap<>();

    static synchronized void register(String targetClass, Class<? extends IPermissionHelper> bridge) {
        sClasses.put(targetClass, bridge);
    }

    static synchronized IPermissionHelper get(String helperClassName) {
        IPermissionHelper helper = sPermHelpers.get(helperClassName);
        if (helper == null) {
            Class<? extends IPermissionHelper> cls = sClasses.get(helperClassName);
            if (cls == null) return null;
            try {
                // Reflection needs an accessible no-argument constructor. On failure nothing is
                // cached and null is returned, so the next call tries again.
                helper = cls.newInstance();
                sPermHelpers.put(helperClassName, helper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return helper;
    }

    static synchronized IPermissionHelper getDefaultPermHelper() {
        String callbackClassName = PermissionResultCallback.class.getCanonicalName();
        IPermissionHelper helper = sPermHelpers.get(callbackClassName);
        if (helper == null) {
            helper = new PermissionResultCallback$PermissionHelper();
            sPermHelpers.put(callbackClassName, helper);
        }
        return helper;
    }
}
