// Stand-in for the maker's IM SDK: the kinds of chat message.
package com.didi.beatles.im.access.msg;

public final class IMMsgType {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_TEXT_RECOMMEND = 3;
    public static final int TYPE_SYSTEM = 4;
    public static final int TYPE_ORDER_STATUS_CHANGE = 5;

    private IMMsgType() {
    }
}
