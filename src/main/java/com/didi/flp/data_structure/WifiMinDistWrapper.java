package com.didi.flp.data_structure;

/**
 * The distance from a position to a link and the link segment it projects on.
 */
public class WifiMinDistWrapper {
    public float dist = -1;
    public float projLon;
    public float projLat;
    public LinkGeoPointGcj startPorj;
    public LinkGeoPointGcj endProj;
}
