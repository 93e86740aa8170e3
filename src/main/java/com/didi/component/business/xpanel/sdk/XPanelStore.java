package com.didi.component.business.xpanel.sdk;

import android.os.Bundle;

/**
 * Values a ride page's panel hands on to the next page (map paddings and the like), kept by page
 * id in the oasis layer's panel store, which the ride pages share.
 */
public final class XPanelStore {

    private static final XPanelStore INSTANCE = new XPanelStore();

    private XPanelStore() {
    }

    public static XPanelStore getInstance() {
        return INSTANCE;
    }

    public void addCache(int pageId, Bundle values) {
        com.didiglobal.oasis.common.xpanel.XPanelStore.getInstance().addCache(pageId, values);
    }

    /** The page's int value of the key, or the default. */
    public int getCacheData(int pageId, String key, int defaultValue) {
        return com.didiglobal.oasis.common.xpanel.XPanelStore.getInstance().getCacheData(pageId, key, defaultValue);
    }
}
