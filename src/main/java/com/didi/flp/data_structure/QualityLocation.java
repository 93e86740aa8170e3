/*
 * Captures one raw location as a GCJ-02 snapshot for quality checks. The constructor converts the
 * raw longitude and latitude with CoordinateUtils.transform and copies speed, bearing, accuracy
 * and the VDR readings. The distance, projection and percentile fields keep their -1 defaults
 * because the constructor never sets them.
 */
package com.didi.flp.data_structure;

import com.didi.flp.utils.CoordinateUtils;

public class QualityLocation {
    public long timeStamp = 0;      //秒
    public double lon = 0;
    public double lat = 0;
    public float speed = 0; //m/s
    public float bearing = 0;       //deg
    public float accuracy = 0;   //m
    public int vdrBearingSrc = 0;

    public float minDistPlanLinks = -1.0f;     //单位：米
    public float minDistAllLinks = -1.0f;      //单位：米

    //垂直投影点信息
    public float planLinkProjX = -1.0f;
    public float planLinkProjY = -1.0f;

    public LinkGeoPointGcj startProj = null;
    public LinkGeoPointGcj endProj = null;

    public float percentDist50 = -1.0f;

    //VDR角度
    public float vdrAngle = -1.0f;
    //VDR角度变化
    public float vdrAngleChange = 361f;

    public int qualityOut = 0;

    public QualityLocation (InternalLocation rawLocation){
        double[] gcj02Loc = CoordinateUtils.transform(rawLocation.getLongitude(), rawLocation.getLatitude());
        // Uses the device clock in whole seconds at construction time, not a time taken from
        // rawLocation.
        this.timeStamp = System.currentTimeMillis() / 1000;
        this.lon = gcj02Loc[0];
        this.lat = gcj02Loc[1];
        this.speed = rawLocation.getSpeed();
        this.bearing = rawLocation.getBearing();
        this.accuracy = rawLocation.getAccuracy();
        this.vdrBearingSrc = rawLocation.getVdrBearingSrc();
        this.vdrAngle = rawLocation.getVdrBearing();
        // Only recall states 0, 2 and 3 copy the VDR angle difference; any other state leaves the
        // default 361.
        if (rawLocation.getVdrRecallState() == 0
                || rawLocation.getVdrRecallState() == 2
                || rawLocation.getVdrRecallState() == 3){
            this.vdrAngleChange = rawLocation.getVdrAngleDiff();
        }
    }
}
