package com.didiglobal.oasis.business.event;

import com.didi.common.map.model.Padding;

/**
 * Asks the map flow to fit the map into the free area between the panels: the padding to keep
 * clear, and whether the change came by itself (a panel moved) or from the passenger's tap on the
 * best-view button. Events come from a small pool: obtain, fill, publish; the receiver recycles.
 */
public class ResetMapEvent {

    private static final int POOL_SIZE = 4;
    private static final ResetMapEvent[] sPool = new ResetMapEvent[POOL_SIZE];
    private static int sPoolCount;

    private Padding padding;
    private boolean autoChanged;

    private ResetMapEvent() {
    }

    public static synchronized ResetMapEvent obtain() {
        if (sPoolCount > 0) {
            ResetMapEvent event = sPool[--sPoolCount];
            sPool[sPoolCount] = null;
            return event;
        }
        return new ResetMapEvent();
    }

    public void fillData(int left, int top, int right, int bottom) {
        fillData(left, top, right, bottom, false);
    }

    public void fillData(int left, int top, int right, int bottom, boolean autoChanged) {
        this.padding = new Padding(left, top, right, bottom);
        this.autoChanged = autoChanged;
    }

    public Padding getPadding() {
        return padding;
    }

    public boolean isAutoChanged() {
        return autoChanged;
    }

    public void recycle() {
        padding = null;
        autoChanged = false;
        synchronized (ResetMapEvent.class) {
            if (sPoolCount < POOL_SIZE) {
                sPool[sPoolCount++] = this;
            }
        }
    }
}
