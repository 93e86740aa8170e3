package com.didi.sdk.app;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's activities as a stack: the top one, going back to the home screen, and listeners
 * told when the app comes to the foreground or goes to the background.
 */
public class ActivityStack {

    /** Told when the whole app comes back to the foreground or leaves it. */
    public interface OnStackChangedListener {
        void onAppResume();

        void onAppPause();
    }

    /** A listener with nothing to do by default. */
    public static class OnStackChangedAdapter implements OnStackChangedListener {
        @Override
        public void onAppResume() {
        }

        @Override
        public void onAppPause() {
        }
    }

    private static final Map<OnStackChangedListener, ActivityLifecycleManager.AppStateListener> LISTENERS =
            new HashMap<>();

    /** The activity on top, or null when none is alive. */
    public static Activity takeInstance() {
        return ActivityLifecycleManager.getInstance().getCurrentActivity();
    }

    public static synchronized void addStackChangedListener(final OnStackChangedListener listener) {
        if (listener == null || LISTENERS.containsKey(listener)) {
            return;
        }
        ActivityLifecycleManager.AppStateListener bridge = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == STATE_FOREGROUND) {
                    listener.onAppResume();
                } else {
                    listener.onAppPause();
                }
            }
        };
        LISTENERS.put(listener, bridge);
        ActivityLifecycleManager.getInstance().addAppStateListener(bridge);
    }

    public static synchronized void removeStackChangedListener(OnStackChangedListener listener) {
        ActivityLifecycleManager.AppStateListener bridge = LISTENERS.remove(listener);
        if (bridge != null) {
            ActivityLifecycleManager.getInstance().removeAppStateListener(bridge);
        }
    }

    /** Closes the activities above the home screen and brings it to the front. */
    public static void pop2MainActivity() {
        Activity top = takeInstance();
        if (top == null || top instanceof MainActivityImpl) {
            return;
        }
        Intent intent = new Intent(top, MainActivityImpl.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        top.startActivity(intent);
    }
}
