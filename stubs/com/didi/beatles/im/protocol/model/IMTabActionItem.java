// Stand-in for the maker's IM SDK: a button a plugin adds to the chat screen's tab bar.
package com.didi.beatles.im.protocol.model;

public class IMTabActionItem {
    public String title;
}
