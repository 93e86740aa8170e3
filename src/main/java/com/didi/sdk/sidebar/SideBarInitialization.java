/*
 * Seeds the side drawer's data container with its language-switch entry.
 */
package com.didi.sdk.sidebar;

import com.didi.sdk.sidebar.data.DataContainer;
import com.didi.sdk.sidebar.model.SidebarItem;

/**
 * Puts the side drawer's fixed entries in place.
 */
public class SideBarInitialization {

    public static void init() {
        DataContainer container = DataContainer.getInstance();
        // Adds the entry only to an empty list, so calling init again adds no duplicate.
        if (container.getItems().isEmpty()) {
            container.getItems().add(new SidebarItem("menu_setting_language_switch", null));
        }
    }
}
