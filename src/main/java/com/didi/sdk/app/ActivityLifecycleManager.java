/*
 * Counts the activities that are started and not yet stopped, and remembers the latest created or
 * resumed activity as the current one. The foreground and background events come only from that
 * counter's moves from 0 to 1 and from 1 to 0, so a move from one activity to another sends no
 * event. The counter is right only if this instance hears every start and stop, which means it
 * must be registered as the application's lifecycle callbacks before the first activity starts.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the started activities, so the app knows whether it is in the foreground and which
 * activity is on top. Listeners hear when the app moves between foreground and background.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {
        int STATE_FOREGROUND = 1;
        int STATE_BACKGROUND = 0;

        void onStateChanged(int state);
    }

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<AppStateListener> listeners = new ArrayList<>();

    private Activity currentActivity;

    /**
     * Started minus stopped activities; above zero means the app is in the foreground.
     */
    private int startedCount;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppActive() {
        return startedCount > 0;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addAppStateListener(AppStateListener listener) {
        // A listener added twice is kept once, so each transition reaches it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyState(int state) {
        // Loops over a copy, so a listener may add or remove listeners inside onStateChanged
        // without a ConcurrentModificationException.
        for (AppStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the first start (0 to 1) reports the
        // foreground. Going from A to B starts B before A stops, so the count runs 1, 2, 1 with no
        // event.
        if (startedCount++ == 0) {
            notifyState(AppStateListener.STATE_FOREGROUND);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement means only the stop that brings the count to 0 reports the background.
        if (--startedCount == 0) {
            notifyState(AppStateListener.STATE_BACKGROUND);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity that is not the current one leaves it unchanged; once cleared, the
        // current activity stays null until another is created or resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
