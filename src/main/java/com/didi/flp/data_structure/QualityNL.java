package com.didi.flp.data_structure;

/**
 * A network position kept for the location-quality model, with its distance to the planned route.
 */
public class QualityNL {
    public long timeStamp;
    public double lon;
    public double lat;
    public float minDistPlanLinks = -1.0f;
    public float projLon = -1.0f;
    public float projLat = -1.0f;
    public LinkGeoPointGcj startProj;
    public LinkGeoPointGcj endProj;

    public QualityNL(NetLocation nl) {
        this.timeStamp = nl.getTimeStamp();
        this.lon = nl.getLon();
        this.lat = nl.getLat();
    }
}
