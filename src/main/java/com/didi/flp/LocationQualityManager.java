/*
 * Judges whether recent network positions trace a path that runs parallel to the GPS path but is
 * offset from it, and reports a quality of 1.0 or 0.0. Callers feed GPS fixes and NetLocation
 * points into two thread-safe buffers through updateGPS and updateNetworkLocation. After
 * setWorkHandler, startJudge posts a task that runs every 10 seconds. Each run prunes both buffers
 * to the last 90 seconds, clusters the network points, pairs each cluster with the GPS fix nearest
 * in time, and compares the two traces. The listener hears only changes of the value, on the
 * handler's thread, and stopJudge cancels the loop and clears the buffers and state.
 */
package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationQualityManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile LocationQualityManager mInstance = null;

    /**
     * Only the first caller's context is kept; once the instance exists, later contexts are
     * ignored.
     */
    public static LocationQualityManager getInstance(Context context) {

        if (mInstance == null) {
            synchronized (LocationQualityManager.class) {
                if (mInstance == null) {
                    mInstance = new LocationQualityManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Delay between judge runs; startJudge posts the first run with no delay.
     */
    private long mLocationQualityInterval = 10 * 1000L;
    private volatile Handler mWorkHandler;
    private Context mContext;
    private LocationQualityListener mListener;

    /**
     * Points older than this, measured from the run's current time, are dropped. For example, at
     * now = 100000 ms a fix stamped 5000 ms is 95000 ms old and is removed.
     */
    private final long mDefaultWindowSize = 90 * 1000L;

    // 10 Seconds
    private final long mDefaultGpsRangeSize = 10 * 1000L;

    /**
     * Blocks a second start or stop, and the task checks it before reposting, so stopJudge ends
     * the loop.
     */
    private volatile boolean mIsRunning = false;

    private CopyOnWriteArrayList<Location> mGPSBuffer = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<NetLocation> mNLBuffer = new CopyOnWriteArrayList<>();

    /**
     * Holds the last reported value; evaluateTraceQuality only returns 1.0 or 0.0. Because
     * stopJudge resets this to 1.0, a restarted loop reports again only when quality drops to 0.0.
     */
    private volatile float mCurQuality = 1.0f;

    private volatile int mGoodPointCount = 0;

    private LocationQualityManager(Context context) {

        mContext = context;
    }

    /**
     * Appends with no ordering or deduplication; stale fixes are dropped only at the next judge
     * run.
     */
    public void updateGPS(Location location) {

        mGPSBuffer.add(location);
    }

    public void updateNetworkLocation(NetLocation netLocation) {

        mNLBuffer.add(netLocation);
    }

    public void setQualityListener(LocationQualityListener listener) {

        this.mListener = listener;
    }

    public void setWorkHandler(Handler handler) {

        this.mWorkHandler = handler;
    }

    private Runnable regularLocQualityLoop;

    /**
     * Does nothing without a work handler and leaves mIsRunning false, so a later call can still
     * start the loop after setWorkHandler.
     */
    public void startJudge() {

        if (mIsRunning) {
            return;
        }

        if (mWorkHandler != null) {
            regularLocQualityLoop = new LocQualityJudgeTask();
            mWorkHandler.post(regularLocQualityLoop);
            mIsRunning = true;
            StringUtils.toBamai("[FLP.LQ] --> start quality judge " + mCurQuality);
        }
    }

    public void stopJudge() {

        if (!mIsRunning) {
            return;
        }

        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(regularLocQualityLoop);
        }

        // Clearing and resetting means a restart judges only fresh points and treats quality as
        // good until a run proves otherwise.
        mGPSBuffer.clear();
        mNLBuffer.clear();

        mCurQuality = 1.0f;
        mGoodPointCount = 0;

        mIsRunning = false;
        StringUtils.toBamai("[FLP.LQ] --> stop quality judge " + mCurQuality);
    }

    private class LocQualityJudgeTask implements Runnable {

        /**
         * Runs on the handler thread. The listener is called only when the value differs from the
         * last one, and the task reposts itself until stopJudge clears mIsRunning.
         */
        @Override
        public void run() {

            long nowTs = System.currentTimeMillis();
            float quality = evaluateTraceQuality(nowTs);
            if (quality != mCurQuality) {
                mCurQuality = quality;
                if (mListener != null) {
                    mListener.onLocationQualityChanged(mCurQuality);
                }
            }

            if (mIsRunning) {
                if (mWorkHandler != null) {
                    mWorkHandler.postDelayed(regularLocQualityLoop, mLocationQualityInterval);
                }
            }
        }
    }

    /**
     * Returns 1.0 by default and 0.0 only when every check passes: the traces agree in direction
     * and segment length, yet every network point lies 20 to 300 m from the GPS trace and the
     * average gap is 50 to 300 m.
     */
    private float evaluateTraceQuality(long nowTs) {

        removePointsByTs(nowTs);
        ArrayList<NetLocation> netPoints = polymericWifi(mNLBuffer);
        // null means no network points remained after pruning.
        if (netPoints == null) {
            return 1.0f;
        }
        // Needs at least three clusters to form a trace and two GPS fixes. gpsPoints gets one
        // matched fix per cluster, so both lists have equal length and index i pairs them.
        if (netPoints.size() >= 3 && mGPSBuffer.size() > 1) {
            ArrayList<Location> gpsPoints = new ArrayList<>();
            for (NetLocation wifiPoint : netPoints) {
                gpsPoints.add(getMatchGPS(wifiPoint));
            }

            /*
             *  step 1: check if all points are very close
             */
            for (int i = 1; i < netPoints.size(); i++) {
                double distance = CoordinateUtils.calcdistance(netPoints.get(i - 1).getLon(), netPoints.get(i - 1).getLat(),
                        netPoints.get(i).getLon(), netPoints.get(i).getLat());
                // Consecutive clusters under 5 m apart mean the network trace is barely moving, so
                // the check stops and reports good.
                if (distance < 5) {
                    return 1.0f;
                }
            }

            /*
             *  step 2: check if every trace is consistent with corresponding GPS matching points
             */
            boolean isLocQualityBad = false;
            for (int i = 1; i < netPoints.size(); i++) {
                double netAngle = CoordinateUtils.computeLocAngle(netPoints.get(i - 1).getLon(), netPoints.get(i - 1).getLat(),
                        netPoints.get(i).getLon(), netPoints.get(i).getLat());
                double gpsAngle = CoordinateUtils.computeLocAngle(gpsPoints.get(i - 1).getLongitude(), gpsPoints.get(i - 1).getLatitude(),
                        gpsPoints.get(i).getLongitude(), gpsPoints.get(i).getLatitude());
                double netDisance = CoordinateUtils.calcdistance(netPoints.get(i - 1).getLon(), netPoints.get(i - 1).getLat(),
                        netPoints.get(i).getLon(), netPoints.get(i).getLat());
                double gpsDistance = CoordinateUtils.calcdistance(gpsPoints.get(i - 1).getLongitude(), gpsPoints.get(i - 1).getLatitude(),
                        gpsPoints.get(i).getLongitude(), gpsPoints.get(i).getLatitude());
                // Example: a 100 m GPS segment against a 160 m network segment gives |60|/100 =
                // 0.6 > 0.5. The 40 m guard keeps short GPS segments out of the ratio, including
                // the 0 m segment formed when two clusters match the same fix.
                if (CoordinateUtils.getAbsDiffAngle(netAngle, gpsAngle) > 20 ||
                        (gpsDistance > 40 && Math.abs(netDisance - gpsDistance) / gpsDistance > 0.5)) {
                    isLocQualityBad = true;
                    break;
                }
            }
            double totalNetAngle = CoordinateUtils.computeLocAngle(netPoints.get(0).getLon(), netPoints.get(0).getLat(),
                    netPoints.get(netPoints.size() - 1).getLon(), netPoints.get(netPoints.size() - 1).getLat());
            double totalGpsAngle = CoordinateUtils.computeLocAngle(gpsPoints.get(0).getLongitude(), gpsPoints.get(0).getLatitude(),
                    gpsPoints.get(gpsPoints.size() - 1).getLongitude(), gpsPoints.get(gpsPoints.size() - 1).getLatitude());
            // The overall heading from first to last point must also agree within 30 degrees.
            if (CoordinateUtils.getAbsDiffAngle(totalNetAngle, totalGpsAngle) > 30) {
                isLocQualityBad = true;
            }

            // A trace whose shape disagrees is not treated as an offset copy of the GPS trace, so
            // it falls through to 1.0.
            if (!isLocQualityBad) {

                /**
                 * step 3: bad situation has passed, and check if the trace is no
                 * more than 20 meters away from gps trace
                 */
                int pointFarAwayCount = 0;

                for (NetLocation wifiPoint : netPoints) {

                    // Starts at Float.MAX_VALUE, so a point whose projected distances are all 0
                    // keeps this value and is not counted as far away.
                    double minDist = Float.MAX_VALUE;
                    for (int i = 1; i < gpsPoints.size(); i++) {

                        // calculate the min distance between wifi point and gps trace
                        Location gpsStart = gpsPoints.get(i - 1);
                        Location gpsEnd = gpsPoints.get(i);
                        double[] gpsProjCoor = CoordinateUtils.calaProjCoord(gpsStart.getLongitude(), gpsStart.getLatitude(),
                                gpsEnd.getLongitude(), gpsEnd.getLatitude(), wifiPoint.getLon(), wifiPoint.getLat());

                        double dist = CoordinateUtils.calcdistance(gpsProjCoor[0], gpsProjCoor[1],
                                wifiPoint.getLon(), wifiPoint.getLat());
                        // Distances of exactly 0 are skipped, so a point lying on a GPS segment's
                        // line does not set the minimum.
                        if (dist > 0 && dist < minDist) {
                            minDist = dist;
                        }
                    }

                    // Points 300 m or more away are not counted either, and one such point keeps
                    // the trace from reaching step 5.
                    if (minDist > 20 && minDist < 300) {
                        pointFarAwayCount++;
                    }
                }

                /**
                 * step 4: pointFarAwayCount == netPoints.size() means that all net points
                 * are between 20 and 300 meters away from gps trace.
                 */
                if (pointFarAwayCount == netPoints.size()) {

                    /**
                     * step 5: calculate mean distance between wifi trace and gps trace
                     * as height
                     */
                    double height = calcHeight(netPoints, gpsPoints);
                    // Example: a summed area of 10000 with both traces 100 long gives a height of
                    // 100, inside the band, so quality becomes 0.0.
                    if (height > 50 && height < 300) {
                        return 0.0f;
                    }
                }
            }
        }

        return 1.0f;
    }

    /**
     * Collects expired points first, then removes them with one removeAll per buffer. Iterating a
     * CopyOnWriteArrayList reads a snapshot, and a single batch removal avoids copying the array
     * once per point. Timestamps are compared with System.currentTimeMillis, so both sources must
     * stamp wall-clock milliseconds.
     */
    private void removePointsByTs(long nowTs) {

        ArrayList<Location> gpsRemovePoints = new ArrayList<>();
        ArrayList<NetLocation> netRemovePoints = new ArrayList<>();

        for (Location gps : mGPSBuffer) {
            long tickDiff = nowTs - gps.getTime();
            if (tickDiff > mDefaultWindowSize) {
                gpsRemovePoints.add(gps);
            }
        }
        for (NetLocation wifi : mNLBuffer) {
            long tickDiff = nowTs - wifi.getTimeStamp();
            if (tickDiff > mDefaultWindowSize) {
                netRemovePoints.add(wifi);
            }
        }

        mGPSBuffer.removeAll(gpsRemovePoints);
        mNLBuffer.removeAll(netRemovePoints);
    }

    /**
     * Requires a non-empty mGPSBuffer, since get(0) seeds the search. The strict < keeps the
     * earliest-listed fix when time gaps are equal.
     */
    private Location getMatchGPS(NetLocation wifiPoint) {

        Location matchGps = mGPSBuffer.get(0);
        long minDiff = Math.abs(wifiPoint.getTimeStamp() - matchGps.getTime());
        for (Location gps : mGPSBuffer) {
            long tDiff = Math.abs(wifiPoint.getTimeStamp() - gps.getTime());
            if (tDiff < minDiff) {
                minDiff = tDiff;
                matchGps = gps;
            }
        }
        return matchGps;
    }

    /**
     * Clusters in one pass, in buffer order: a point joins every existing cluster that holds a
     * point under 20 m away, so it may land in several, and clusters are never merged. Example: A;
     * B 15 m from A; then C 30 m from A but 15 m from B all end in one cluster, while D, 25 m from
     * every member, starts a new one. Each cluster becomes one NetLocation with mean lon/lat and
     * its latest timestamp, in cluster creation order.
     */
    private ArrayList<NetLocation> polymericWifi(CopyOnWriteArrayList<NetLocation> wifiLocList) {

        if (wifiLocList.size() < 1) {
            return null;
        }

        ArrayList<ArrayList<NetLocation>> clusters = new ArrayList<>();
        for (NetLocation wifiPoint : wifiLocList) {

            // add the first point into buffer
            if (clusters.size() == 0) {
                ArrayList<NetLocation> cluster = new ArrayList<>();
                cluster.add(wifiPoint);
                clusters.add(cluster);
                continue;
            }

            // the point joins every cluster that has a point within 20 meters
            ArrayList<NetLocation> curCluster = null;
            for (ArrayList<NetLocation> cluster : clusters) {

                boolean canFind = false;
                for (NetLocation wifi : cluster) {

                    double dist = CoordinateUtils.calcdistance(wifi.getLon(), wifi.getLat(), wifiPoint.getLon(), wifiPoint.getLat());
                    if (dist < 20) {
                        curCluster = cluster;
                        canFind = true;
                        break;
                    }
                }
                if (canFind) {
                    curCluster.add(wifiPoint);
                }
            }

            // current wifi point does not belong to any clusters
            if (curCluster == null) {
                ArrayList<NetLocation> cluster = new ArrayList<>();
                cluster.add(wifiPoint);
                clusters.add(cluster);
            }
        }

        ArrayList<NetLocation> polyWifiLocList = new ArrayList<>();
        for (ArrayList<NetLocation> cluster : clusters) {
            NetLocation wifi = new NetLocation();
            double lonSum = 0d;
            double latSum = 0d;
            long timeStamp = 0l;
            for (NetLocation loc : cluster) {
                lonSum += loc.getLon();
                latSum += loc.getLat();
                if (loc.getTimeStamp() > timeStamp) {
                    timeStamp = loc.getTimeStamp();
                }
            }

            wifi.setTimeStamp(timeStamp);
            wifi.setLon(lonSum / cluster.size());
            wifi.setLat(latSum / cluster.size());
            polyWifiLocList.add(wifi);
        }

        return polyWifiLocList;
    }

    /**
     * Splits the strip between the two equal-length traces into triangles, sums their areas, and
     * divides by the mean trace length to get an average gap between the traces.
     */
    private double calcHeight(ArrayList<NetLocation> netPoints, ArrayList<Location> gpsPoints) {

        // calculate area between wifi trace and gps trace
        double area = 0.0;

        // calculate first triangle
        for (int i = 0; i < netPoints.size() - 1; i++) {

            double wifiLon1 = netPoints.get(i).getLon();
            double wifiLat1 = netPoints.get(i).getLat();
            double gpsLon1 = gpsPoints.get(i).getLongitude();
            double gpsLat1 = gpsPoints.get(i).getLatitude();
            double gpsLon2 = gpsPoints.get(i + 1).getLongitude();
            double gpsLat2 = gpsPoints.get(i + 1).getLatitude();

            area += CoordinateUtils.calcArea(wifiLon1, wifiLat1, gpsLon1, gpsLat1, gpsLon2, gpsLat2);
        }

        // calculate second triangle
        for (int i = 1; i < gpsPoints.size(); i++) {

            double wifiLon1 = netPoints.get(i - 1).getLon();
            double wifiLat1 = netPoints.get(i - 1).getLat();
            double wifiLon2 = netPoints.get(i).getLon();
            double wifiLat2 = netPoints.get(i).getLat();

            area += CoordinateUtils.calcArea(wifiLon1, wifiLat1, wifiLon2, wifiLat2,
                    gpsPoints.get(i).getLongitude(), gpsPoints.get(i).getLatitude());
        }

        // calculate distance of wifi trace
        double totalWifiDist = 0.0;
        for (int i = 1; i < netPoints.size(); i++) {
            totalWifiDist += CoordinateUtils.calcdistance(netPoints.get(i - 1).getLon(), netPoints.get(i - 1).getLat(),
                    netPoints.get(i).getLon(), netPoints.get(i).getLat());
        }

        // calculate distance of gps trace
        double totalGpsDist = 0.0;
        for (int i = 1; i < gpsPoints.size(); i++) {
            totalGpsDist += CoordinateUtils.calcdistance(gpsPoints.get(i - 1).getLongitude(), gpsPoints.get(i - 1).getLatitude(),
                    gpsPoints.get(i).getLongitude(), gpsPoints.get(i).getLatitude());
        }

        // Example: an area of 10000 with a wifi length of 120 and a GPS length of 80 divides by
        // 100 to give 100.
        return area / ((totalWifiDist + totalGpsDist) / 2);
    }
}
