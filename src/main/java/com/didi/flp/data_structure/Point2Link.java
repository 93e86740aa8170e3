package com.didi.flp.data_structure;

/**
 * How a fix relates to a road link: the closest projection, its distance and the link's
 * direction there.
 */
public class Point2Link {
    public long linkId;
    public int closeIndex;
    public double closeProjLon;
    public double closeProjLat;
    public float minDistGps = -1;
    public float lineDirection = -1;
    public float direction = -1;
    public float distFraction;
    public float distOfClosedIndex;
    public boolean notVertical;
    public LinkGeoPointGcj sNode;
    public LinkGeoPointGcj eNode;
}
