/*
 * Tracks whether any activity of the app is in the started state, and tells listeners when the app
 * moves between foreground and background. init registers lifecycle callbacks that add an activity
 * to a list when it starts and remove it when it stops. The first add fires ACTIVE and emptying
 * the list fires INACTIVE. isAppFront reads the same list, while listeners are kept in a separate
 * list guarded by its own lock.
 */
package com.didiglobal.oasis.travel.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public class AppLifecycleManager {
    /**
     * Holds the activities between onStart and onStop; the list's size, not its contents, decides
     * the app state.
     */
    private ArrayList<Activity> mStartedActivities = new ArrayList<>();
    private ArrayList<AppStateListener> mAppStateListeners = new ArrayList<>();
    /**
     * Set by the first start or stop callback; until then isAppFront assumes the app is in the
     * foreground.
     */
    private boolean mTriggered;
    private static class SingletonHolder {
        private static AppLifecycleManager INSTANCE =  new AppLifecycleManager();
    }

    private AppLifecycleManager() {
    }

    public static AppLifecycleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Nothing is tracked until this runs, and lifecycle events from before registration are
     * missed.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public boolean isAppFront() {
        // Before any callback has arrived, for example when init was never called, this reports
        // true.
        if (!mTriggered) {
            return true;
        }
        return !mStartedActivities.isEmpty();
    }

    public void registerAppStateListener(AppStateListener appStateListener) {
        synchronized (mAppStateListeners) {
            mAppStateListeners.add(appStateListener);
        }
    }

    public void unregisterAppStateListener(AppStateListener appStateListener) {
        synchronized (mAppStateListeners) {
            mAppStateListeners.remove(appStateListener);
        }
    }

    private void onNotifyAppStateChanged(int state) {
        // Listeners are copied under the lock and called outside it, so a listener can register or
        // unregister during its callback without breaking the loop.
        ArrayList<AppStateListener> listenerList = new ArrayList<>();
        synchronized (mAppStateListeners) {
            listenerList.addAll(mAppStateListeners);
        }
        for (AppStateListener listener : listenerList) {
            listener.onStateChanged(state);
        }
    }

    private Application.ActivityLifecycleCallbacks callbacks = new AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities.add(activity);
            // Trace: A starts (size 1, ACTIVE), B starts (size 2, no event), A stops (size 1, no
            // event), B stops (empty, INACTIVE).
            if (mStartedActivities.size() == 1) {
                onNotifyAppStateChanged(AppStateListener.ACTIVE);
            }
            mTriggered = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities.remove(activity);
            if (mStartedActivities.isEmpty()) {
                onNotifyAppStateChanged(AppStateListener.INACTIVE);
            }
            mTriggered = true;
        }
    };

    public interface AppStateListener {
        public static final int ACTIVE = 1;
        public static final int INACTIVE = 0;

        public void onStateChanged(int changedState);
    }

    /**
     * No-op base class, so the anonymous callbacks override only the start and stop events.
     */
    static class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
