/*
 * Looks up a service by its interface class in the OSGi framework held by SwarmLauncher. The
 * framework, the bundle context and the service reference may each be absent. Any absence returns
 * null instead of throwing, so callers must null-check.
 */
package com.didichuxing.swarm.launcher.util;

import com.didichuxing.swarm.launcher.SwarmLauncher;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public final class SwarmServices {

    public static <T> T lookup(Class<T> clazz) {
        Framework framework = SwarmLauncher.getInstance().getFramework();
        if (framework == null) {
            return null;
        }

        BundleContext context = framework.getBundleContext();
        if (context == null) {
            return null;
        }

        // When several services match, OSGi returns the one with the highest ranking.
        ServiceReference<T> ref = context.getServiceReference(clazz);
        if (ref == null) {
            return null;
        }

        T instance = context.getService(ref);
        return instance;
    }

    private SwarmServices() {
    }
}
