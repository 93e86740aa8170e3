package com.didiglobal.oasis.business.event;

import com.didi.common.map.model.Padding;

/**
 * Asks the map flow to show its best view inside the given padding ("vas_event_map_reset_map").
 * Events come from a small pool: take one with {@link #obtain()}, and the receiver hands it back
 * with {@link #recycle()} once it has read it.
 */
public class ResetMapEvent {
    private static final int POOL_SIZE = 4;
    private static final ResetMapEvent[] sPool = new ResetMapEvent[POOL_SIZE];
    private static int sPoolCount;

    private Padding mPadding;
    private boolean mAutoChanged;

    private ResetMapEvent() {
    }

    public static ResetMapEvent obtain() {
        synchronized (sPool) {
            if (sPoolCount > 0) {
                ResetMapEvent event = sPool[--sPoolCount];
                sPool[sPoolCount] = null;
                return event;
            }
        }
        return new ResetMapEvent();
    }

    /** A reset asked for by the user (button), not an automatic one. */
    public void fillData(int left, int top, int right, int bottom) {
        fillData(left, top, right, bottom, false);
    }

    public void fillData(int left, int top, int right, int bottom, boolean autoChanged) {
        mPadding = new Padding(left, top, right, bottom);
        mAutoChanged = autoChanged;
    }

    public Padding getPadding() {
        return mPadding;
    }

    /** True when the map was reset by the page itself, false when the user asked for it. */
    public boolean isAutoChanged() {
        return mAutoChanged;
    }

    /** Clears the event and returns it to the pool; it must not be read afterwards. */
    public void recycle() {
        mPadding = null;
        mAutoChanged = false;
        synchronized (sPool) {
            if (sPoolCount < POOL_SIZE) {
                for (int i = 0; i < sPoolCount; i++) {
                    if (sPool[i] == this) {
                        return;
                    }
                }
                sPool[sPoolCount++] = this;
            }
        }
    }
}
