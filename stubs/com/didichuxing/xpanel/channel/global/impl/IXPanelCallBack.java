// Stand-in for the maker's card-panel SDK (xpanel): told of the panel's height, movement, scroll state and content changes.
package com.didichuxing.xpanel.channel.global.impl;

public interface IXPanelCallBack {
    void doXPanelShowHeightChange(int newHeight);

    void doXPanelMoveChange(int newHeight);

    void doXPanelScrollStatusChange(int newStatus);

    void doXPanelContentChange();
}
