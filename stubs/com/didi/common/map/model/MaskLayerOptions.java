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
