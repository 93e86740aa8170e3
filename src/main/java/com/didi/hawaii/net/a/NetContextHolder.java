/*
 * Lazily created singleton that keeps the application Context taken from whatever Context init
 * receives.
 */
package com.didi.hawaii.net.a;

import android.content.Context;

/**
 * 单例，持有应用级 Context。
 */
public class NetContextHolder {
    private static Context appContext;
    private static NetContextHolder instance = null;

    private NetContextHolder() {
    }

    public static NetContextHolder getInstance() {
        if (instance == null) {
            instance = new NetContextHolder();
        }
        return instance;
    }

    public void init(Context context){
        // Storing the application context instead of the passed one avoids holding a short-lived
        // Context in a static field.
        appContext = context.getApplicationContext();
    }
}
