// Stand-in for the DiDi map SDK (renderer host): the map's handle on its bitmap overlays (remove by id).
package com.didi.map.alpha.maps.internal;

public class BitmapTileOverlayControl {
    private final IBitmapTileOverlayDelegate delegate;

    public BitmapTileOverlayControl(IBitmapTileOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove(String id) {
        if (delegate != null) {
            delegate.remove(id);
        }
    }
}
