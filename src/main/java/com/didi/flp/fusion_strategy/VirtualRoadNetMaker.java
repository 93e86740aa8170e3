/*
 * Builds a small network of virtual road links from network-location fixes. Each makeLinks call
 * drops stale clusters, files the new fix into a persistent list of nearby-point clusters and
 * averages each cluster into one point. It then links neighbouring points, adds corner links where
 * the heading bends, and extends links ending at the two last points by a length cut down by the
 * delay to the nearest GPS fix. The cluster list persists across calls, but the link map is
 * cleared and rebuilt every time, so both getters reflect only the latest makeLinks call.
 */
package com.didi.flp.fusion_strategy;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualRoadNetMaker {
    /**
     * Keyed by linkId, so two links with the same timestamp and rounded direction overwrite each
     * other.
     */
    private Map<String, VirtualLink> mVirtualRoadNet = null;
    /**
     * Averaged cluster points in cluster creation order, not time order; a new list replaces it on
     * every makeLinks call.
     */
    private List<NetLocation> mNewWifiPointBuffer = null;
    /**
     * Each cluster starts with one fix and only grows until purged, so no inner list is ever
     * empty.
     */
    private List<List<NetLocation>> mLastNearWifis = null;

    public VirtualRoadNetMaker() {
        mVirtualRoadNet = new ConcurrentHashMap<>();
        mNewWifiPointBuffer = new CopyOnWriteArrayList<>();
        mLastNearWifis = new CopyOnWriteArrayList<>();
    }

    /**
     * The steps must run in this order: processTurn and processCurrentPoint add to links that
     * connectWifiPoint already put in the cleared map, and buildVirtualLink only extends links
     * already present.
     */
    public void makeLinks(NetLocation loc, List<GPSInternalWrapper> gpsLocList) {
        mVirtualRoadNet.clear();
        // Stale clusters are purged before clustering, so the new fix cannot join a cluster that
        // is about to expire.
        removeOutTSPoint(loc.getTimeStamp());
        List<List<NetLocation>> wifis = polymeric(loc);
        mNewWifiPointBuffer = nearWifis2NewWifiPointBuffer(wifis);
        connectWifiPoint(mNewWifiPointBuffer);
        List<Integer> turnLabel = checkTurn(mNewWifiPointBuffer);
        processTurn(mNewWifiPointBuffer, turnLabel);
        long delayTime = getWifiDelayTime(loc, gpsLocList);
        processCurrentPoint(mNewWifiPointBuffer, delayTime);
    }

    // 删除最新时间戳距当前超过5分钟的探测点类
    private void removeOutTSPoint(long ts) {
        if (mLastNearWifis == null || mLastNearWifis.size() <= 0) {
            return;
        }
        List<List<NetLocation>> removeList = new ArrayList<>();
        for (List<NetLocation> wifiList: mLastNearWifis) {
            long maxTs = Long.MIN_VALUE;
            for (NetLocation wifi: wifiList) {
                if (wifi.getTimeStamp() > maxTs) {
                    maxTs = wifi.getTimeStamp();
                }
            }
            // A cluster goes when its newest member is more than 300 older than ts: with ts 1000,
            // a newest member at 650 (gap 350) is removed, one at 700 (gap 300) is kept.
            if (ts - maxTs > 5 * 60) {
                removeList.add(wifiList);
            }
        }
        // Removal happens after the scan, from a collected list, instead of inside the loop.
        mLastNearWifis.removeAll(removeList);
    }

    public Map<String, VirtualLink> getVirtualRoadNet() {
        return mVirtualRoadNet;
    }

    public List<NetLocation> getNewWifiPointBuffer() {
        return mNewWifiPointBuffer;
    }

    /**
     * 用相邻角度差来判断是否发生转弯
     * 1表示转弯
     * 0表示不是转弯
     * -1表示前两个点无法判断
     */
    private List<Integer> checkTurn(List<NetLocation> netLocationList) {
        // For n points there are n-1 headings and n-2 differences, so for n of 2 or more the
        // result has n entries aligned with the points; entry j compares segment (j-2, j-1) with
        // segment (j-1, j). Fewer than two points still yields two -1 entries.
        List<Double> angleList = new ArrayList<>();
        List<Double> checkList = new ArrayList<>();
        List<Integer> turnList = new ArrayList<>();
        turnList.add(-1);
        turnList.add(-1);

        for (int i = 1; i < netLocationList.size(); i++) {
            double angle = CoordinateUtils.computeLocAngle(
                    netLocationList.get(i-1).getLon(), netLocationList.get(i-1).getLat(),
                    netLocationList.get(i).getLon(), netLocationList.get(i).getLat());
            angleList.add(angle);
        }
        for (int i = 1; i < angleList.size(); i++) {
            checkList.add(CoordinateUtils.getRelativeDiffAngle(angleList.get(i-1), angleList.get(i)));
            // A single heading change of at least 20 marks a turn, e.g. headings 10 and 35 differ
            // by 25 and give 1.
            boolean condition = Math.abs(checkList.get(checkList.size()-1)) >= 20;
            if (!condition) {
                if (checkList.size() < 2) {
                    turnList.add(0);
                    continue;
                }
                // A softer bend is judged from the sum of the last two differences (at least 45),
                // and is marked only if the previous label was 0, so one bend is not labelled
                // twice.
                condition = Math.abs(checkList.get(checkList.size()-1) +
                        checkList.get(checkList.size()-2)) >= 45;
                if (!condition) {
                    turnList.add(0);
                    continue;
                } else {
                    condition = turnList.get(turnList.size()-1) == 0;
                    turnList.add(condition ? 1 : 0);
                }
            } else {
                turnList.add(1);
            }
        }
        return turnList;
    }

    // 如果探测点与前面的探测点相聚20米以内合成一个点
    // 将近距离的探测点聚成一个类，用一个聚合点代表类
    private List<List<NetLocation>> polymeric(NetLocation loc) {
        // The fix joins the first cluster, in creation order, that has any member closer than 20;
        // it is compared with members, not the centroid, so a cluster can grow along a chain of
        // fixes. The live list itself is returned.
        if (mLastNearWifis == null) {
            mLastNearWifis = new CopyOnWriteArrayList<>();
        }
        if (mLastNearWifis.size() == 0) {
            List<NetLocation> wifis = new ArrayList<>();
            wifis.add(loc);
            mLastNearWifis.add(wifis);
            return mLastNearWifis;
        }
        for (int i = 0; i < mLastNearWifis.size(); i++) {
            for (NetLocation wifi: mLastNearWifis.get(i)){
                double dist = CoordinateUtils.calcdistance(wifi.getLon(),wifi.getLat(),loc.getLon(),loc.getLat());
                if (dist < 20) {
                    mLastNearWifis.get(i).add(loc);
                    return mLastNearWifis;
                }
            }
        }
        List<NetLocation> wifis = new ArrayList<>();
        wifis.add(loc);
        mLastNearWifis.add(wifis);
        return mLastNearWifis;
    }

    private List<NetLocation> nearWifis2NewWifiPointBuffer(List<List<NetLocation>> lastNearWifis) {
        List<NetLocation> wifiPointBuffer = new ArrayList<>();
        for (List<NetLocation> nearWifis : lastNearWifis) {
            double aLon = 0.0d;
            double aLat = 0.0d;
            // Starting at 0 means a cluster's timestamp is never below 0.
            long maxTs = 0;
            for (NetLocation wifi: nearWifis) {
                aLon += wifi.getLon();
                aLat += wifi.getLat();
                if (wifi.getTimeStamp() > maxTs) {
                    maxTs = wifi.getTimeStamp();
                }
            }
            NetLocation wifi = new NetLocation();
            // Each cluster holds at least one fix, so the divisor is never zero.
            wifi.setLon(aLon*1.0 / nearWifis.size());
            wifi.setLat(aLat*1.0 / nearWifis.size());
            wifi.setTimeStamp(maxTs);
            wifiPointBuffer.add(wifi);
        }
        return wifiPointBuffer;
    }

    private VirtualLink getVirtualLink(NetLocation wifi1, NetLocation wifi2) {
        VirtualLink virtualLink = new VirtualLink();
        virtualLink.sNode = wifi1;
        virtualLink.eNode = wifi2;
        //get virtual link direction
        double dir = Math.round(CoordinateUtils.computeLocAngle(wifi1.getLon(), wifi1.getLat(),
                wifi2.getLon(), wifi2.getLat()) * 1000);
        virtualLink.direction = (float) (dir / 1000);
        //get virtual link timestamp
        virtualLink.timeStamp = wifi1.tsIsValid()?wifi1.getTimeStamp():wifi2.getTimeStamp();
        //get virtual link id
        virtualLink.linkId = String.format("%d_%f_c", virtualLink.timeStamp, virtualLink.direction);
        return virtualLink;
    }

    private VirtualLink getVLPointDirection(NetLocation loc, double angle, double distance) {
        double tAngle = Math.round(angle * 1000);
        tAngle = tAngle / 1000;
        // The sine of the angle feeds the first offset and the cosine the second, so an angle of 0
        // puts the whole distance in the second offset.
        double aDistance = distance * Math.sin(Math.toRadians(tAngle));
        double aHeight = distance * Math.cos(Math.toRadians(tAngle));
        double [] lonlat = CoordinateUtils.xy2Lonlat(loc.getLon(), loc.getLat(), aDistance, aHeight);
        NetLocation wifi2 = new NetLocation();
        // Coordinates of the projected point are rounded to five decimals.
        lonlat[0] = Math.round(lonlat[0] * 100000);
        lonlat[0] = lonlat[0]/100000;
        wifi2.setLon(lonlat[0]);
        lonlat[1] = Math.round(lonlat[1] * 100000);
        lonlat[1] = lonlat[1]/100000;
        wifi2.setLat(lonlat[1]);

        VirtualLink virtualLink = getVirtualLink(loc, wifi2);
        // The projected point never gets a timestamp set here, so the link is re-stamped from loc
        // and re-keyed with a "_d" suffix, keeping it apart from "_c" links.
        virtualLink.timeStamp = loc.tsIsValid()?loc.getTimeStamp():wifi2.getTimeStamp();
        virtualLink.linkId = String.format("%d_%f_d", virtualLink.timeStamp, virtualLink.direction);
        return virtualLink;
    }

    /**
     * Only interior points are visited; each links from itself toward a neighbour no more than
     * 1000 away. With three points only i = 1 runs, giving links 1→0 and 1→2. Only links with a
     * non-negative direction are stored.
     */
    private void connectWifiPoint(List<NetLocation> thirdWifiPointBuffer) {
        for (int i = 1; i < thirdWifiPointBuffer.size() - 1; i++) {
            double dist = CoordinateUtils.calcdistance(thirdWifiPointBuffer.get(i-1).getLon(),
                    thirdWifiPointBuffer.get(i - 1).getLat(),
                    thirdWifiPointBuffer.get(i).getLon(),
                    thirdWifiPointBuffer.get(i).getLat());
            if ( dist <= 1000) {//和前一个相邻点连边
                VirtualLink virtualLink = getVirtualLink(thirdWifiPointBuffer.get(i), thirdWifiPointBuffer.get(i-1));
                if (virtualLink.direction >= 0) {
                    mVirtualRoadNet.put(virtualLink.linkId, virtualLink);
                }
            }

            dist = CoordinateUtils.calcdistance(
                    thirdWifiPointBuffer.get(i).getLon(), thirdWifiPointBuffer.get(i).getLat(),
                    thirdWifiPointBuffer.get(i + 1).getLon(), thirdWifiPointBuffer.get(i + 1).getLat());
            if (dist <= 1000) {//和后一个相邻点连边
                VirtualLink virtualLink = getVirtualLink(thirdWifiPointBuffer.get(i), thirdWifiPointBuffer.get(i + 1));
                if (virtualLink.direction >= 0) {
                    mVirtualRoadNet.put(virtualLink.linkId, virtualLink);
                }
            }
        }

        // Skip links jump over one point: third-last to last, and fourth-last to second-last.
        if (thirdWifiPointBuffer.size() >= 3) {
            VirtualLink virtualLink = getVirtualLink(thirdWifiPointBuffer.get(thirdWifiPointBuffer.size() - 3),
                    thirdWifiPointBuffer.get(thirdWifiPointBuffer.size() - 1));
            if (virtualLink.direction >= 0) {
                mVirtualRoadNet.put(virtualLink.linkId, virtualLink);
            }
        }
        if (thirdWifiPointBuffer.size() >= 4) {
            VirtualLink virtualLink = getVirtualLink(thirdWifiPointBuffer.get(thirdWifiPointBuffer.size() - 4),
                    thirdWifiPointBuffer.get(thirdWifiPointBuffer.size() - 2));
            if (virtualLink.direction >= 0) {
                mVirtualRoadNet.put(virtualLink.linkId, virtualLink);
            }
        }
    }

    /**
     * A 1 at index i marks a bend at point i-1. Indexes 0 and 1 are always -1, so i-2 is never
     * negative.
     */
    private void processTurn(List<NetLocation> thirdWifiPointBuffer, List<Integer> turnList) {
        for (int i = 0; i < turnList.size(); i++) {
            if (turnList.get(i) != 0 && turnList.get(i) != -1) { //i为拐点映射
                double dist = CoordinateUtils.calcdistance(thirdWifiPointBuffer.get(i-1).getLon(),
                        thirdWifiPointBuffer.get(i - 1).getLat(),
                        thirdWifiPointBuffer.get(i).getLon(),
                        thirdWifiPointBuffer.get(i).getLat());
                if (dist > 500) {
                    continue;
                }
                double angle1 = CoordinateUtils.computeLocAngle(
                        thirdWifiPointBuffer.get(i-2).getLon(), thirdWifiPointBuffer.get(i-2).getLat(),
                        thirdWifiPointBuffer.get(i-1).getLon(), thirdWifiPointBuffer.get(i-1).getLat());
                double angle2 = CoordinateUtils.computeLocAngle(
                        thirdWifiPointBuffer.get(i-1).getLon(), thirdWifiPointBuffer.get(i-1).getLat(),
                        thirdWifiPointBuffer.get(i).getLon(), thirdWifiPointBuffer.get(i).getLat());
                // Projects segment (i-1, i) onto the earlier heading: a length of 100 with an
                // absolute heading change of 60 gives 50. interDot is placed that far from point
                // i-1 along angle1, and the two links form a corner from point i-1 through
                // interDot to point i.
                double realDist = CoordinateUtils.calcdistance(thirdWifiPointBuffer.get(i-1).getLon(),
                        thirdWifiPointBuffer.get(i - 1).getLat(),
                        thirdWifiPointBuffer.get(i).getLon(),
                        thirdWifiPointBuffer.get(i).getLat())
                        * Math.cos(Math.toRadians(CoordinateUtils.getAbsDiffAngle(angle1, angle2)));
                double aDistance = realDist * Math.sin(Math.toRadians(angle1));
                double aHeight = realDist * Math.cos(Math.toRadians(angle1));
                double [] lonlat = CoordinateUtils.xy2Lonlat(
                        thirdWifiPointBuffer.get(i-1).getLon(),
                        thirdWifiPointBuffer.get(i-1).getLat(),
                        aDistance, aHeight);
                NetLocation interDot = new NetLocation();
                interDot.setLon(lonlat[0]);
                interDot.setLat(lonlat[1]);
                VirtualLink vlink1 = getVirtualLink(thirdWifiPointBuffer.get(i-1), interDot);
                VirtualLink vlink2 = getVirtualLink(interDot, thirdWifiPointBuffer.get(i));
                if (vlink1.timeStamp >= 0) {
                    mVirtualRoadNet.put(vlink1.linkId, vlink1);
                }
                if (vlink2.timeStamp >= 0) {
                    mVirtualRoadNet.put(vlink2.linkId, vlink2);
                }
            }
        }
    }

    /**
     ** 找到gps定位序列中和当前关键点距离最近的gps定位点, 计算其时间差
     */
    private long getWifiDelayTime(NetLocation netLoc, List<GPSInternalWrapper> gpsLocList) {
        // With no GPS fixes, the default of 40 makes processCurrentPoint use 700 - 40 * 5 = 500.
        if (gpsLocList == null || gpsLocList.size() <= 0) {
            return 40;
        }
        long minDelayTime = 0;
        double minDist = Float.MAX_VALUE;

        if (gpsLocList.size() > 0) {
            // Scans from the end of the list backwards; because the comparison is strict, the
            // first fix visited wins a tie in distance.
            for (int i = gpsLocList.size() - 1; i >= 0; i--) {
                //判断定位点的时间戳和指定时间戳是否在60秒以内
                if ((netLoc.getTimeStamp() - gpsLocList.get(i).timeStamp) <= 60) {
                    double dist = CoordinateUtils.calcdistance(netLoc.getLon(), netLoc.getLat(),
                            gpsLocList.get(i).lon, gpsLocList.get(i).lat);
                    if (dist < minDist) {
                        minDist = dist;
                        minDelayTime = netLoc.getTimeStamp() - gpsLocList.get(i).timeStamp;
                    }
                }
            }
        }
        return minDelayTime;
    }

    /**
     * Matches links by reference (eNode == netLoc), which works because links hold the same point
     * objects as the buffer. New links are collected first and added afterwards, so only links
     * present before the call are extended; the added links end at fresh points and would not
     * match.
     */
    private void buildVirtualLink(NetLocation netLoc, double distance) {
        List<VirtualLink> result = new ArrayList<>();
        for (Map.Entry<String, VirtualLink> entry : mVirtualRoadNet.entrySet()) {
            if (entry.getValue().eNode == netLoc) {
                VirtualLink vlink = getVLPointDirection(netLoc,
                        entry.getValue().direction, distance);
                result.add(vlink);
            }
        }
        for (VirtualLink link : result) {
            mVirtualRoadNet.put(link.linkId, link);
        }
    }

    private void processCurrentPoint(List<NetLocation> thirdWifiPointBuffer, long wifiDelayTime) {
        if (thirdWifiPointBuffer.size() > 2) {
            // A delay of 0 gives 700, 40 gives 500 and 60 gives 400; a negative delay makes it
            // longer than 700.
            double distance = 700 - wifiDelayTime * 5.0;//延时时间乘以移动速度,设置移动速度为5

            // Extends links that end at either of the two last cluster points.
            buildVirtualLink(thirdWifiPointBuffer.get(thirdWifiPointBuffer.size() - 1), distance);
            buildVirtualLink(thirdWifiPointBuffer.get(thirdWifiPointBuffer.size() - 2), distance);
        }
    }

}
