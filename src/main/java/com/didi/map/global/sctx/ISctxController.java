/*
 * Base controller that serves as its own LifecycleOwner and ViewModelStoreOwner. Callers forward
 * the host's lifecycle callbacks in order, from onCreate through onDestroy. Each callback is
 * pushed into a LifecycleRegistry so observers see matching states, and mPaused follows the resume
 * and pause calls. Subclasses get view models from one of two stores: the caller-supplied store
 * scoped to this controller, or the shared BaseApplication store keyed to the application context.
 */
package com.didi.map.global.sctx;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.map.utils.logger.Logger;

public class ISctxController implements LifecycleOwner, ViewModelStoreOwner {
    private LifecycleRegistry mLifecycleRegistry;
    protected InputParam mInputParam;
    protected Context mContext;

    /**
     * True between onPause and the next onResume. It starts false, so a controller that has never
     * been paused reads as active.
     */
    protected boolean mPaused = false;

    private ViewModelStore mViewModelStore;

    private ViewModelProvider mViewModelProvider;
    private ViewModelProvider mAppViewModelProvider;



    /**
     * View-scope models live in whatever store the caller passes, so the caller manages their
     * lifetime. The registry stays in INITIALIZED until onCreate is called.
     */
    public ISctxController(Context context, InputParam param, ViewModelStore viewModelStore) {
        mContext = context;
        mLifecycleRegistry = new LifecycleRegistry(this);
        mViewModelStore = viewModelStore;
        mInputParam = param;
    }

    public void onCreate() {
        if (Logger.isLoggable()) {
            Logger.d("create...");
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        if (Logger.isLoggable()) {
            Logger.d("start...");
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume() {
        if (Logger.isLoggable()) {
            Logger.d("resume...");
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        mPaused = false;
    }

    public void onPause() {
        if (Logger.isLoggable()) {
            Logger.d("pause...");
        }
        // The registry is notified before the flag flips, so observers reacting to ON_PAUSE still
        // see mPaused as false. In onResume, observers of ON_RESUME likewise still see it as true.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mPaused = true;
    }

    public void onStop() {
        if (Logger.isLoggable()) {
            Logger.d("stop...");
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        if (Logger.isLoggable()) {
            Logger.d("destroy...");
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    protected <T extends ViewModel> T getApplicationScopeViewModel(@NonNull Class<T> modelClass) {
        if (mAppViewModelProvider == null) {
            // Built lazily and cached. If BaseApplication.getInstance later swaps its instance for
            // another context, this provider keeps the store it was first built with.
            mAppViewModelProvider = new ViewModelProvider(BaseApplication.getInstance(mContext));
        }

        return mAppViewModelProvider.get(modelClass);
    }

    protected <T extends ViewModel> T getViewScopeViewModel(@NonNull Class<T> modelClass) {
        if (mViewModelProvider == null) {
            // Uses this controller as the owner, so lookups go to the store passed to the
            // constructor.
            mViewModelProvider = new ViewModelProvider(this);
        }

        return mViewModelProvider.get(modelClass);
    }



    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }
}
