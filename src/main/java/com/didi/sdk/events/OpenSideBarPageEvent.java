package com.didi.sdk.events;

import com.didi.sdk.sidebar.model.SidebarItem;

/**
 * Asks the home screen to open the page of a side drawer entry.
 */
public class OpenSideBarPageEvent {

    public SidebarItem item;

    public int subLevel;

    public OpenSideBarPageEvent(SidebarItem item, int subLevel) {
        this.item = item;
        this.subLevel = subLevel;
    }
}
