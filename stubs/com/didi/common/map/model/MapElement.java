// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;

/** Stand-in map renderer (host): the common part of everything drawn on the stand-in map. */
public abstract class MapElement implements IMapElement {

    private static int sNextId;

    private final String id;
    private final String tag;
    Map map;
    private boolean visible = true;
    private int zIndex;
    private boolean removed;

    protected MapElement(Map map, String tag, String prefix) {
        this.map = map;
        this.tag = tag;
        synchronized (MapElement.class) {
            this.id = prefix + (++sNextId);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    public boolean isRemoved() {
        return removed;
    }

    @Override
    public void remove() {
        if (!removed && map != null) {
            map.remove(this);
        }
        removed = true;
    }

    /** Called by the map when the element leaves it. */
    public void onRemoved() {
        removed = true;
    }
}
