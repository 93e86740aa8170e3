package com.didi.sdk.sidebar;

/**
 * Asks the side drawer to act; the type "openSidebar" opens it.
 */
public class SidebarEvent {

    public static final String OPEN_SIDEBAR = "openSidebar";

    public String type;

    public SidebarEvent(String type) {
        this.type = type;
    }
}
