package com.didi.sdk.sidebar.model;

/**
 * One entry of the side drawer: its component name, the title shown and the page it links to.
 */
public class SidebarItem {

    public String name;

    public String link;

    public String title;

    public SidebarItem(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
