/*
 * Wraps a lazily created HashMap as a key-value cache that ignores nulls: an add with a null key
 * or value is dropped, and lookups return null or false until the first accepted add creates the
 * map.
 */
package com.didiglobal.oasis.common.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheManager<T, F> {
    private Map<T, F> mCacheMap;

    public void addCache(T type, F t) {
        if (type == null || t == null) {
            return;
        }
        checkNull();
        mCacheMap.put(type, t);
    }

    public F getCache(T type) {
        if (mCacheMap != null && type != null) {
            return mCacheMap.get(type);
        }
        return null;
    }

    public boolean hasCache(T type) {
        if (mCacheMap != null && type != null) {
            return mCacheMap.containsKey(type);
        }
        return false;
    }

    private void checkNull() {
        if (mCacheMap == null) {
            mCacheMap = new HashMap<T, F>();
        }
    }
}
