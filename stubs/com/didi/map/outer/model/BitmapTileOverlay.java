// Stand-in for the DiDi map SDK (renderer host): one bitmap overlay on the map, with its id and options.
package com.didi.map.outer.model;

public class BitmapTileOverlay {
    private final String id;
    private final BitmapTileOverlayOption option;

    public BitmapTileOverlay(String id, BitmapTileOverlayOption option) {
        this.id = id;
        this.option = option;
    }

    public String getId() {
        return id;
    }

    public BitmapTileOverlayOption getOption() {
        return option;
    }
}
