// Stand-in for the maker's IM SDK: there is no IM server, so there are never unread messages.
package com.didi.beatles.im.manager;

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
}
