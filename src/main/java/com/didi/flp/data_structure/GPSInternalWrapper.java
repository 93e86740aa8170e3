package com.didi.flp.data_structure;

import com.didi.flp.utils.CoordinateUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One GPS fix inside the fusion engine: its GCJ-02 position and motion, and what the engine
 * works out for it — road-matching probabilities (the Viterbi state), the link it matches and
 * the fused positions (fusion_* onto the virtual wifi road, fusion_*_ onto real road links).
 */
public class GPSInternalWrapper {

    /** Seconds. */
    public long timeStamp;
    public double lon;
    public double lat;
    public float speed;
    public float bearing;
    public float accuracy;
    public float locDirection = -1;
    public float vdrAngle = -1;
    /** Change of the VDR heading; above 360 when unknown. */
    public float vdrAngleChange = 361f;
    public float isVdrAngle;

    // virtual (wifi) road matching
    public Map<String, Float> obsMatrix = new ConcurrentHashMap<>();
    public Map<String, Map<String, Float>> transMatrix = new ConcurrentHashMap<>();
    public Map<String, Float> viterbi = new ConcurrentHashMap<>();
    public VirtualLink matchLink;
    public VirtualLink smoothLink;
    public boolean fused;
    public double fusion_lon;
    public double fusion_lat;
    public int smoothCount;
    public boolean isRestrain;
    public boolean standalone;
    public float retainDist = 5.0f;

    // real road matching
    public Map<Long, Point2Link> point2Links = new ConcurrentHashMap<>();
    public Map<Long, Float> obsMatrix_ = new ConcurrentHashMap<>();
    public Map<Long, Map<Long, Float>> transMatrix_ = new ConcurrentHashMap<>();
    public Map<Long, Float> viterbi_ = new ConcurrentHashMap<>();
    public Long matchLink_;
    public boolean fused_;
    public double fusion_lon_;
    public double fusion_lat_;
    public int smoothCount_;
    public float dists50 = -1;
    public float dists80 = -1;
    public float angleDiffs50 = -1;
    public float angleDiffs80 = -1;
    public float verticalDist50 = -1;
    public float planCount;
    public boolean isContainMainSideRoad;

    public GPSInternalWrapper(InternalLocation location, long ts) {
        double[] gcj = CoordinateUtils.transform(location.getLongitude(), location.getLatitude());
        this.lon = gcj[0];
        this.lat = gcj[1];
        this.timeStamp = ts / 1000;
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
        this.accuracy = location.getAccuracy();
        this.vdrAngle = location.getVdrBearing();
        this.isVdrAngle = location.getVdrBearing() >= 0 ? 1.0f : 0.0f;
        int recall = location.getVdrRecallState();
        if (recall == 0 || recall == 2 || recall == 3) {
            this.vdrAngleChange = location.getVdrAngleDiff();
        }
        this.fusion_lon = lon;
        this.fusion_lat = lat;
        this.fusion_lon_ = lon;
        this.fusion_lat_ = lat;
    }
}
