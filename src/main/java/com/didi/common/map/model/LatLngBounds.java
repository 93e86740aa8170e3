/*
 * Axis-aligned latitude/longitude box whose longitude range may cross the 180° meridian; such a
 * box has southwest.longitude greater than northeast.longitude. contains and getCenter handle that
 * wrapped form. The Builder, and so including, only produce unwrapped boxes from plain minima and
 * maxima.
 */
package com.didi.common.map.model;

/**
 * A rectangle in latitude/longitude, given by its south-west and north-east corners.
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        if (point == null) {
            return false;
        }
        // The latitude test is inclusive at both edges; a null point is outside.
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(point.longitude);
    }

    private boolean containsLongitude(double lng) {
        if (southwest.longitude <= northeast.longitude) {
            return southwest.longitude <= lng && lng <= northeast.longitude;
        }
        // Wrapped box: west 170, east -170 holds 175 and -175 but not 0.
        return southwest.longitude <= lng || lng <= northeast.longitude;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0d;
        double east = northeast.longitude;
        double west = southwest.longitude;
        // For a wrapped box the east edge is shifted by 360: west 170, east -170 gives (-170 + 360
        // + 170) / 2 = 180, which LatLng stores as -180.
        double lng = west <= east ? (east + west) / 2.0d : (east + 360.0d + west) / 2.0d;
        return new LatLng(lat, lng);
    }

    public LatLngBounds including(LatLng point) {
        // A wrapped box comes back unwrapped: west 170, east -170 becomes west -170, east 170.
        return new Builder().include(southwest).include(northeast).include(point).build();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds b = (LatLngBounds) o;
        return southwest.equals(b.southwest) && northeast.equals(b.northeast);
    }

    @Override
    public int hashCode() {
        return southwest.hashCode() * 31 + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /** Collects points and builds the smallest bounds holding them all. */
    public static final class Builder {
        /**
         * Infinite starting values let the first included point set all four edges. A south that
         * is still infinite is how build detects that nothing was included.
         */
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        /** Includes each of the points. */
        public Builder include(java.util.List<LatLng> points) {
            for (LatLng point : points) {
                include(point);
            }
            return this;
        }

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (Double.isInfinite(south)) {
                throw new IllegalStateException("no included points");
            }
            // The corners go through the LatLng constructor, so they are normalized like any
            // LatLng.
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
