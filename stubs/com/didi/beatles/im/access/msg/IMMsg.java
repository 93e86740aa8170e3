// Stand-in for the maker's IM SDK: one chat message as its listeners get it (none arrive here: there is no IM server).
package com.didi.beatles.im.access.msg;

public class IMMsg {
    /** One of {@link IMMsgType}. */
    public int type;
    public String content;
    public long sessionId;
}
