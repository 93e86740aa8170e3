package com.didi.vdr.entity;

/**
 * A dead-reckoning (VDR) fix: position {lon, lat, alt} with accuracies, speed, attitude and the
 * VDR engine's states.
 */
public class DidiVDRLocation {
    /** Longitude, latitude, altitude. */
    public double[] pos = new double[3];
    /** Position accuracy (horizontal, vertical). */
    public float[] posa = new float[2];
    public float[] poss = new float[2];
    /** Attitude: bearing, pitch, roll. */
    public float[] a = new float[3];
    public float[] ac = new float[3];
    public float[] as = new float[3];
    public float[] phoa = new float[3];
    public float[] phoac = new float[3];
    public float s;
    public float sc;
    public int ss;
    public int src;
    public int cs;
    public float csc;
    public int ps;
    public float psc;
    public long ts;
    public long tg;
    public long ts_elapsed_realtime;
    public float v;
    public float confidence4Use;
    public int staticStatus = -1;
    public int vdr_recall_state = -1;
    public float vdr_angle_diff = 361f;
    public float vdr_bearing = -1;
    public float vdr_bearing_confidence;
    public int slopeStatus;
    public float slopeStatusConfidence;
    public float relativeAltitude;
    public DidiVDRLocation extraVdrPos;

    /** One CSV line: time, lon, lat, altitude, accuracy, speed, yaw, source, version. */
    public String getCSV() {
        return ts + "," + pos[0] + "," + pos[1] + "," + pos[2] + "," + posa[0] + "," + s + "," + a[0] + ","
                + src + "," + v;
    }

    public String toJson() {
        return "{\"ts\":" + ts + ",\"pos\":[" + pos[0] + "," + pos[1] + "," + pos[2] + "],\"posa\":[" + posa[0]
                + "," + posa[1] + "],\"a\":[" + a[0] + "," + a[1] + "," + a[2] + "],\"s\":" + s + ",\"ss\":" + ss
                + ",\"src\":" + src + ",\"cs\":" + cs + ",\"ps\":" + ps + ",\"tg\":" + tg + ",\"v\":" + v + "}";
    }
}
