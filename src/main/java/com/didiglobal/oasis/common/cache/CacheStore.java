/*
 * Provides one process-wide instance holding a String-keyed CacheManager, whose values are read
 * back as a caller-chosen type with a fallback default.
 */
package com.didiglobal.oasis.common.cache;

public class CacheStore {
    private static volatile CacheStore sCacheStore;
    private CacheManager<String, Object> mCacheManager;

    private CacheStore() {
        mCacheManager = new CacheManager<String, Object>();
    }

    public static CacheStore getInstance() {
        // Double-checked locking; because the field is volatile, the assigned instance is visible
        // to other threads.
        if (sCacheStore == null) {
            synchronized (CacheManager.class) {
                if (sCacheStore == null) {
                    sCacheStore = new CacheStore();
                }
            }
        }
        return sCacheStore;
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    public <T> T getCache(String key, T defaultValue) {
        Object cache = mCacheManager.getCache(key);
        if (cache != null) {
            // Unchecked cast: a stored value of a different type fails at the caller. A missing
            // key yields defaultValue, as does a null value, because such an add was dropped.
            return (T) cache;
        }
        return defaultValue;
    }

    public <T> void addCache(String key, T t) {
        mCacheManager.addCache(key, t);
    }
}
