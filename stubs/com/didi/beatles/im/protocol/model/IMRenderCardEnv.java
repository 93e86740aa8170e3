// Stand-in for the maker's IM SDK: where a plugin's message card is drawn (chat screen, its session).
package com.didi.beatles.im.protocol.model;

public class IMRenderCardEnv {
    public long sessionId;
    public boolean isSelf;
}
