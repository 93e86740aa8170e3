// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import android.content.Context;

import com.didi.common.map.Map;

/** Stand-in map renderer (host): a marker on the stand-in map; its state is set and read back. */
public class Marker extends MapElement {

    private final MarkerOptions options;
    private InfoWindow infoWindow;

    public Marker(Map map, String tag, MarkerOptions options) {
        super(map, tag, "marker_");
        this.options = options == null ? new MarkerOptions() : options;
        setVisible(this.options.isVisible());
        setZIndex(this.options.getZIndex());
    }

    @Override
    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        options.icon(icon);
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setRotation(float rotation) {
        options.rotation(rotation);
    }

    public float getRotation() {
        return options.getRotation();
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
    }

    public float getAlpha() {
        return options.getAlpha();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (options != null) {
            options.visible(visible);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        super.setZIndex(zIndex);
        if (options != null) {
            options.zIndex(zIndex);
        }
    }

    public void setClickable(boolean clickable) {
        options.clickable(clickable);
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public InfoWindow buildInfoWindow(Map map, Context context) {
        return buildInfoWindow(map, context, InfoWindow.Position.TOP);
    }

    public InfoWindow buildInfoWindow(Map map, Context context, InfoWindow.Position position) {
        if (infoWindow != null) {
            infoWindow.hideInfoWindow();
        }
        infoWindow = new InfoWindow(map, this, position);
        return infoWindow;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null && infoWindow.isInfoWindowShown();
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.hideInfoWindow();
        }
    }

    public void destroyInfoWindow() {
        hideInfoWindow();
        infoWindow = null;
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        hideInfoWindow();
    }

    /** The size of the marker's icon in pixels; 0 by 0 without an icon. */
    public MarkerSize getMarkerSize() {
        BitmapDescriptor icon = options.getIcon();
        return icon == null ? new MarkerSize() : new MarkerSize(icon.getWidth(), icon.getHeight());
    }

    /** A marker's size on screen in pixels. */
    public static class MarkerSize {
        public int width;
        public int height;

        public MarkerSize() {
        }

        public MarkerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
