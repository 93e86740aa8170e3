// Stand-in for the maker's base SDK: holds the application context its pieces use.
package com.didichuxing.dfbasesdk;

import android.content.Context;

public final class AppContextHolder {
    private static Context sContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
