// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

/** Stand-in map renderer (host): a translucent layer over the whole map. */
public class MaskLayerOptions {

    private int color;

    public MaskLayerOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
