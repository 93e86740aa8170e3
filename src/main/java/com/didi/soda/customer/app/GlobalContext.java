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

    /**
     * The context of the screen that shows the food-delivery pages (its pages ask it for permissions
     * and dialogs); the page host sets it when it shows a page.
     */
    public static void init(Context context) {
        sContext = context;
    }

    /** The host screen's context; the running application's when no page was shown yet. */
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
