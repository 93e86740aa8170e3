package com.didi.sdk.view.popup.model;

/**
 * One choice of a popup select list: the id it is known by and the text shown.
 */
public class PopupSelectModel {
    public final String id;
    public final String name;

    public PopupSelectModel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
