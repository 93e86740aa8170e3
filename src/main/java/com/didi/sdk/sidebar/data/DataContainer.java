package com.didi.sdk.sidebar.data;

import android.content.Context;

import com.didi.sdk.sidebar.model.SidebarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer's entries and the language they were loaded for.
 */
public class DataContainer {

    private static final DataContainer INSTANCE = new DataContainer();

    private final List<SidebarItem> items = new ArrayList<>();

    private String lang;

    public static DataContainer getInstance() {
        return INSTANCE;
    }

    public void initData(Context context, String lang) {
        if (lang != null && !lang.equals(this.lang)) {
            items.clear();
        }
        this.lang = lang;
    }

    public List<SidebarItem> getItems() {
        return items;
    }
}
