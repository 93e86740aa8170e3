// Stand-in for the GL map engine (a host that can't be had): keeps the overlay views added, draws nothing.
package com.didi.hawaii.mapsdkv2.core;

import java.util.ArrayList;
import java.util.List;

public class GLViewManager {
    private final MapContext mapContext;
    private final List<GLOverlayView> views = new ArrayList<>();

    public GLViewManager(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public void addView(GLOverlayView view) {
        views.add(view);
    }

    public void removeView(GLOverlayView view) {
        views.remove(view);
    }

    public List<GLOverlayView> getViews() {
        return new ArrayList<>(views);
    }
}
