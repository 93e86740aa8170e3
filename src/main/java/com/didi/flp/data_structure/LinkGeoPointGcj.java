package com.didi.flp.data_structure;

/**
 * A shape point of a road link.
 */
public class LinkGeoPointGcj {
    public double lon;
    public double lat;

    public LinkGeoPointGcj() {
    }

    public LinkGeoPointGcj(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
