// Stand-in for Google Maps' CircleOptions (the map renderer is a host): the settings of a circle to draw.
package com.google.android.gms.maps.model;

/**
 * Defaults match Google Maps: a 10 px black stroke and no fill; Circle copies only center, radius
 * and stroke color.
 */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth = 10;
    private int strokeColor = 0xff000000;
    private int fillColor;
    private float zIndex;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions strokeWidth(float width) { this.strokeWidth = width; return this; }
    public CircleOptions strokeColor(int color) { this.strokeColor = color; return this; }
    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
    public CircleOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public float getStrokeWidth() { return strokeWidth; }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public float getZIndex() { return zIndex; }
}
