package com.didiglobal.oasis.common.xpanel;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Values a page's panel hands on to the next page (map paddings and the like), kept by page id.
 * A later value of a key replaces the earlier one; other keys stay.
 */
public final class XPanelStore {
    private static final XPanelStore INSTANCE = new XPanelStore();
    private final Map<Integer, Bundle> mCache = new HashMap<>();

    private XPanelStore() {
    }

    public static XPanelStore getInstance() {
        return INSTANCE;
    }

    public synchronized void addCache(int pageId, Bundle values) {
        if (values == null) {
            return;
        }
        Bundle page = mCache.get(pageId);
        if (page == null) {
            page = new Bundle();
            mCache.put(pageId, page);
        }
        page.putAll(values);
    }

    /** The page's int value of the key, or the default. */
    public synchronized int getCacheData(int pageId, String key, int defaultValue) {
        Bundle page = mCache.get(pageId);
        return page == null ? defaultValue : page.getInt(key, defaultValue);
    }
}
