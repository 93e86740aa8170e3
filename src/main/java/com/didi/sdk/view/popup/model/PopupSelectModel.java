package com.didi.sdk.view.popup.model;

/** One choice of a pop-up list: its id and the name shown. */
public class PopupSelectModel {
    public final String id;
    public final String name;

    public PopupSelectModel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
