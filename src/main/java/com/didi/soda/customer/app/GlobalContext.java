package com.didi.soda.customer.app;

import android.content.Context;

/**
 * The food-delivery business's view of the host app: its context, and how the business is
 * embedded (as a tab of the ride-hailing home).
 */
public final class GlobalContext {
    private static Context sContext;

    private GlobalContext() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The application context; found through the running application when init was not called. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return sContext;
    }

    /** Food delivery runs inside the ride-hailing app, not as an app of its own. */
    public static boolean isEmbed() {
        return true;
    }

    public static boolean isEmbedHomeNewUi() {
        return true;
    }
}
