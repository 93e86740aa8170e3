/*
 * NaviEvent describing an enlarged-map image by updateType, url and key, with a Drawable attached
 * afterwards through setDrawable; the three constructor values are final, the drawable is not.
 */
package com.fenrano.navigation.engine.event;

import android.graphics.drawable.Drawable;

/**
 * 放大图事件
 */

public class VecEnlargeMapEvent extends NaviEvent {

    private final int updateType;

    private final String key;

    private final String url;

    /**
     * Null until setDrawable runs; toString leaves it out.
     */
    private Drawable drawable;

    /**
     * Takes url before key, the reverse of the field order, and both are Strings, so a call site
     * that swaps them still compiles.
     */
    public VecEnlargeMapEvent(int updateType, String url, String key) {
        this.updateType = updateType;
        this.url = url;
        this.key = key;
    }

    @Override
    public String toString() {
        return "VecEnlargeMapEvent{" +
                "updateType=" + updateType +
                ", key='" + key + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
