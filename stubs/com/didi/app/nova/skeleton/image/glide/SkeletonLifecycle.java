// Stand-in for the Nova framework's Glide lifecycle of a scope (written from GlideSupport, which
// drives it): like Glide's own fragment lifecycle, it tells a listener the current state when it
// is added, and every start, stop and destroy after that.
package com.didi.app.nova.skeleton.image.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

class SkeletonLifecycle implements Lifecycle {
    private final Set<LifecycleListener> mListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean mStarted;
    private boolean mDestroyed;

    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        mListeners.add(listener);
        if (mDestroyed) {
            listener.onDestroy();
        } else if (mStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {
        mListeners.remove(listener);
    }

    void onStart() {
        mStarted = true;
        for (LifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.onStart();
        }
    }

    void onStop() {
        mStarted = false;
        for (LifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.onStop();
        }
    }

    void onDestroy() {
        mDestroyed = true;
        for (LifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.onDestroy();
        }
    }
}
