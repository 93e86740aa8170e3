// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

/** Stand-in map renderer (host): a camera change for Map.moveCamera/animateCamera. */
public class CameraUpdate {

    private final CameraUpdateParams params;

    public CameraUpdate(CameraUpdateParams params) {
        this.params = params;
    }

    public CameraUpdateParams getCameraUpdateParams() {
        return params;
    }

    /** What the update changes. */
    public static class CameraUpdateParams {
        public enum CameraUpdateType {
            CAMERA_POSITION, NEW_LATLNG, NEW_LATLNG_ZOOM, NEW_LATLNG_BOUNDS, ZOOM_BY, ZOOM_TO
        }

        public final CameraUpdateType type;
        public LatLng latLng;
        public double level;
        public float bearing;
        public float tilt;
        public float zoomBy;
        public LatLngBounds bounds;
        public int padding;
        public int width;
        public int height;

        public CameraUpdateParams(CameraUpdateType type) {
            this.type = type;
        }
    }
}
