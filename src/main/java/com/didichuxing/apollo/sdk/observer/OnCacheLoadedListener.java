/*
 * Listener notified when the cache has already been loaded.
 */
package com.didichuxing.apollo.sdk.observer;

public interface OnCacheLoadedListener {
    void onCacheAlreadyLoaded();
}
