package com.didi.flp.data_structure;

/**
 * A road link as the road-network query returns it: id, road kind, length in metres, whether it
 * lies on the planned route, and its shape points.
 */
public class LinkBrief implements Cloneable {
    public long linkId;
    public int kind;
    public float length;
    public boolean isRoutePlan;
    public int geoPreLinkCnt;
    public LinkGeoPointGcj[] geoPreLink;

    @Override
    public LinkBrief clone() {
        try {
            LinkBrief b = (LinkBrief) super.clone();
            if (geoPreLink != null) {
                b.geoPreLink = geoPreLink.clone();
            }
            return b;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
