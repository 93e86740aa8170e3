/*
 * Base info-window model that stores the tag IInfoWindowModel exposes; the tag stays null until
 * setTag is called.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.model;

public class CommonInfoWindowModel implements IInfoWindowModel {

    public String tag = null;

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
