// Stand-in for the maker's IM SDK: there is no IM server, so there are never unread messages.
package com.didi.beatles.im.manager;

import com.didi.beatles.im.module.IMSessionUnreadCallback;

public final class IMManager {
    private static final IMManager INSTANCE = new IMManager();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public boolean isIMHaveRedDot() {
        return false;
    }

    /** No IM server: the count is always 0. */
    public void getAllUnreadMessageCount(IMSessionUnreadCallback callback) {
        if (callback != null) {
            callback.unReadCount(0);
        }
    }

    /** There is never a red dot to clear. */
    public void clearIMRedDot() {
    }
}
