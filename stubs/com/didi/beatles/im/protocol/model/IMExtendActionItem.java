// Stand-in for the maker's IM SDK: an entry a plugin adds to the chat screen's "more" panel.
package com.didi.beatles.im.protocol.model;

public class IMExtendActionItem {
    public String title;
}
