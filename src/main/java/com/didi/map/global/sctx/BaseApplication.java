/*
 * Holds one process-wide ViewModelStore tied to an application context, so view models taken from
 * it outlive single controllers. getInstance is the only way to obtain an instance.
 */
package com.didi.map.global.sctx;

import android.content.Context;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class BaseApplication implements ViewModelStoreOwner {
    private ViewModelStore mAppViewModelStore;

    private static BaseApplication INSTANCE;

    private Context mContext;

    public static final BaseApplication getInstance(Context c) {
        Context context = c.getApplicationContext();
        // When the application context differs, a new instance with a fresh empty store replaces
        // the old one, and view models kept in the old store are no longer returned.
        if (INSTANCE == null || (INSTANCE != null && INSTANCE.mContext != context)) {
            INSTANCE = new BaseApplication(context);
        }

        return INSTANCE;
    }

    private BaseApplication(Context c) {
        mContext = c;
        mAppViewModelStore = new ViewModelStore();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }
}
