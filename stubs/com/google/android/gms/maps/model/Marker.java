// Stand-in for Google Maps' Marker (the map renderer is a host): a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private boolean visible;
    private String title;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.visible = options.isVisible();
        this.title = options.getTitle();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    private boolean infoWindowShown;
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
}
