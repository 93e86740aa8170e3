package com.didi.component.common.util;

/**
 * Lets one guide bubble show at a time across the ride product's cards. A bubble offered while
 * another shows replaces it only when its level is at least as high; otherwise it is dropped.
 */
public final class GlobalTipsPriorityManager {

    /** One bubble: shows itself (true when it did), hides itself, its id and its level. */
    public interface ITipsHandler {
        boolean show();

        void dismiss();

        int id();

        int level();
    }

    private static final GlobalTipsPriorityManager INSTANCE = new GlobalTipsPriorityManager();

    private ITipsHandler mCurrent;

    private GlobalTipsPriorityManager() {
    }

    public static GlobalTipsPriorityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void consume(ITipsHandler handler) {
        if (handler == null) {
            return;
        }
        if (mCurrent != null && mCurrent.id() != handler.id()) {
            if (handler.level() < mCurrent.level()) {
                return;
            }
            ITipsHandler shown = mCurrent;
            mCurrent = null;
            shown.dismiss();
        }
        if (handler.show()) {
            mCurrent = handler;
        }
    }

    /** Forgets the bubble of this id (it was hidden), so a bubble of any level may show. */
    public synchronized void remove(int id) {
        if (mCurrent != null && mCurrent.id() == id) {
            mCurrent = null;
        }
    }
}
