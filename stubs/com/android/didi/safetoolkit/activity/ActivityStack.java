// Stand-in for the maker's safety-toolkit SDK: its activity stack listeners, handed on to the app's own com.didi.sdk.app.ActivityStack.
package com.android.didi.safetoolkit.activity;

public final class ActivityStack {
    private ActivityStack() {
    }

    /** Told when the app comes back to the foreground or leaves it; nothing to do by default. */
    public static class OnStackChangedAdapter extends com.didi.sdk.app.ActivityStack.OnStackChangedAdapter {
    }

    public static void addStackChangedListener(OnStackChangedAdapter listener) {
        com.didi.sdk.app.ActivityStack.addStackChangedListener(listener);
    }

    public static void removeStackChangedListener(OnStackChangedAdapter listener) {
        com.didi.sdk.app.ActivityStack.removeStackChangedListener(listener);
    }
}
