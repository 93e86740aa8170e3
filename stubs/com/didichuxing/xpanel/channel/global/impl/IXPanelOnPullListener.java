// Stand-in for the maker's card-panel SDK (xpanel): told when the user starts or stops pulling the panel.
package com.didichuxing.xpanel.channel.global.impl;

public interface IXPanelOnPullListener {
    void doXPanelPullStateChange(boolean isPulling);

    /** The panel was pulled down past its resting place by {@code offset} pixels. */
    default void onPullDown(int offset) {
    }
}
