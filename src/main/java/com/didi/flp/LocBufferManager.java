package com.didi.flp;

import com.didi.flp.data_structure.NetLocation;

/**
 * Remembers the last accepted network location and rejects jumps: a point that would need a
 * speed above 50 m/s (or 500 m at once when the times are unknown) from the last one.
 */
public class LocBufferManager {
    private static final double MAX_SPEED = 50;
    private static final double MAX_JUMP_NO_TIME = 500;

    private NetLocation last;

    /** Answers true for a null point or a jump; an accepted point becomes the last one. */
    public synchronized boolean isJumpPoint(NetLocation loc) {
        if (loc == null) {
            return true;
        }
        if (last != null) {
            double dist = distance(last.getLat(), last.getLon(), loc.getLat(), loc.getLon());
            long dt = loc.getTimeStamp() - last.getTimeStamp();
            boolean jump = dt > 0 ? dist / (dt / 1000.0) > MAX_SPEED : dist > MAX_JUMP_NO_TIME;
            if (jump) {
                return true;
            }
        }
        last = loc;
        return false;
    }

    public synchronized void clear() {
        last = null;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
