/*
 * Keeps a caller-supplied map from overlay id to its entity and GL view in step with the view
 * manager. Adding attaches the view to the manager and records the pair. Removing drops the entry
 * and detaches its view. clearAll detaches every view in a given map while emptying it.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;

import java.util.Iterator;
import java.util.Map;

/**
 * main process: find overlay by id, add/remove overlay
 */
class OverlayDelegate {
    /**
     * <overlay's id, pair of <entity, view> >
     */
    final Map<String, Pair<?, GLOverlayView>> overlays;
    protected final GLViewManager viewManager;
    protected final Context context;

    OverlayDelegate(final GLViewManager viewManager, Map<String, Pair<?, GLOverlayView>> overlays) {
        this.viewManager = viewManager;
        this.overlays = overlays;
        // The Android context is read once, at construction, from the manager's map context.
        this.context = this.viewManager.getMapContext().getAndroidContext();
    }

    /**
     * Returns null when no overlay is registered under the id.
     */
    Pair<?, GLOverlayView> findPairById(final String id) {
        return this.overlays.get(id);
    }

    protected void add(String id, Object entity, GLOverlayView overlayView) {
        this.viewManager.addView(overlayView);
        this.overlays.put(id, new Pair<>(entity, overlayView));
    }

    protected void remove(String id) {
        Pair<?, GLOverlayView> pair = this.overlays.remove(id);
        // An unknown id leaves both the map and the manager untouched.
        if (pair != null) {
            this.viewManager.removeView(pair.second);
        }

    }

    static void clearAll(Map<String, Pair<?, GLOverlayView>> overlays, GLViewManager viewManager) {
        Iterator<Map.Entry<String, Pair<?, GLOverlayView>>> iterator = overlays.entrySet().iterator();
        while (iterator.hasNext()) {
            viewManager.removeView(iterator.next().getValue().second);
            // Removing through the iterator lets the map be emptied while it is being walked,
            // without a ConcurrentModificationException.
            iterator.remove();
        }
    }

}
