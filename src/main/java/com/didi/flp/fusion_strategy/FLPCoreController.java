/*
 * Fuses each incoming GPS fix with nearby road data to produce a corrected output position,
 * through a singleton controller that keeps a rolling buffer of recent fixes. updateGPS appends a
 * fix, prunes old ones, then runs two matchers on it: calc_virtual_link_fused scores virtual links
 * built from wifi fixes given to updateNetLocation and writes fusion_lon/fusion_lat, while
 * calcFusedLoc queries road links around the point and writes fusion_lon_/fusion_lat_. Both build
 * observation, transition and Viterbi costs through HMMProbability, take the link with the lowest
 * Viterbi value, apply rule-based vetoes, then smooth against the previous buffered fix.
 * updateGPS4NoFusion feeds a separate short heading history that calcFusedLoc reads to refuse
 * snaps, and the registered NoFusionListener is told when a snap is refused.
 */
package com.didi.flp.fusion_strategy;

import android.content.Context;

import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FishboneQueryUtils;
import com.didi.flp.utils.MapValueComparator;
import com.didi.flp.utils.QueryFishboneLatch;
import com.didi.flp.utils.StringUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that owns all matching state; the GPS buffer, the virtual road net, the wifi buffer
 * and the bearing-hold fields are shared by every public entry point, so calls from different
 * callers act on one history.
 */
public class FLPCoreController {

    /**
     * 流程：
     * ①. 传入GPS点，updateGPS(gpsLocation)
     * ②. 传入wifi定位点，updateNetLocation(netLocation)，由wifi点构建虚拟路网
     */
    private Context mContext;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile FLPCoreController mInstance = null;

    /**
     * Rolling history of wrapped fixes, newest last; updateGPS drops entries older than 300
     * timestamp units and keeps per-link maps only on the last two entries.
     */
    private List<GPSInternalWrapper> mGpsBuffer = null;//gps
    private VirtualRoadNetMaker mVirtualRoadNetMaker = null;//虚拟网络
    /**
     * Replaced wholesale by updateNetLocation with whatever the maker currently holds, so readers
     * see the latest net on their next use.
     */
    private Map<String, VirtualLink> mVirtualRoadNet = null;//虚拟网络

    /**
     * Wifi points aggregated by the net maker; calcFusedLoc reads those within 60 units of the
     * current fix, and calc_virtual_link_fused skips matching while it holds one point or fewer.
     */
    private List<NetLocation> mPolymericWifiBuffer = null;//wifi
    private TimeTunnel mTimeTunnel = null;
    private FishboneQueryUtils fishboneQueryUtils;

    /**
     * Position set through updateLastLonLat; updateGPS4NoFusion only uses it when both values are
     * positive, so the initial zeros mean no previous position.
     */
    private double lastGPSLon = 0;
    private double lastGPSLat = 0;

    /**
     * Road link list of the previous calcFusedLoc call, used as the source side when transition
     * distances are computed for the current list.
     */
    private LinkBrief[] mLastLinkBriefs = null;
    private MapValueComparator mMapComparator = null;

    /**
     * mFixDirection through mVdrChangeCnt hold the bearing anchor used by fixOutputBearing: the
     * anchored link direction, the observation cost and time it was taken, and the VDR angle
     * changes seen since.
     */
    private List<Float> mFixVdrChanges = null;
    private float mFixDirection = -1;
    private float mLastFixConf = -1;
    private long mLastFixTs = -1;
    private int mVdrChangeCnt = 0;
    private NoFusionListener mListener = null;
    /**
     * Filled only by updateGPS4NoFusion and read by calcFusedLoc's heading checks; entries older
     * than 15 units are dropped on each update.
     */
    private List<NoFusionInfo> mNoFusionInfoList = null;
    private long mLastUpdateAngleChangeTs = 0;

    /**
     * Lists and maps touched from several entry points use concurrent types; mFixVdrChanges and
     * mNoFusionInfoList are plain ArrayLists.
     */
    private FLPCoreController(Context context) {
        this.mContext = context;
        mGpsBuffer = new CopyOnWriteArrayList<>();
        mVirtualRoadNetMaker = new VirtualRoadNetMaker();
        mVirtualRoadNet = new ConcurrentHashMap<>();
        mPolymericWifiBuffer = new CopyOnWriteArrayList<>();
        mTimeTunnel = new TimeTunnel();
        fishboneQueryUtils = new FishboneQueryUtils();
        mMapComparator = new MapValueComparator();
        mFixVdrChanges = new ArrayList<>();
        mNoFusionInfoList = new ArrayList<>();
    }

    /**
     * 取单例
     * 注意：传入参数Context
     */
    public static FLPCoreController getInstance(Context context) {
        // Only the first caller's Context is stored; a Context passed on any later call is ignored
        // once the instance exists.
        if (mInstance == null) {
            synchronized (FLPCoreController.class) {
                if (mInstance == null) {
                    mInstance = new FLPCoreController(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 传入GPS，主过程
     *
     * @param gpsLocation 原始GPS
     * @param ts          时间戳
     * @return 融合后GPS
     */
    public GPSInternalWrapper updateGPS(InternalLocation gpsLocation, long ts) {
        // Without a previous buffered fix the reported bearing is the movement direction;
        // otherwise it is the angle from the previous raw fix to this one, and computeLocAngle
        // returning -1 (no usable angle, e.g. identical positions) falls back to the reported
        // bearing.
        GPSInternalWrapper internalGps = new GPSInternalWrapper(gpsLocation, ts);
        if (mGpsBuffer != null) {
            if (mGpsBuffer.size() == 0) {
                internalGps.locDirection = gpsLocation.getBearing();
            } else {
                GPSInternalWrapper lastGPSInternal = mGpsBuffer.get(mGpsBuffer.size() - 1);
                internalGps.locDirection = (float) CoordinateUtils.computeLocAngle(lastGPSInternal.lon,
                        lastGPSInternal.lat, internalGps.lon, internalGps.lat);
                if (internalGps.locDirection == -1) {
                    internalGps.locDirection = internalGps.bearing;
                }
            }
            // Before the add, index size-2 is the fix that becomes two back from the new one;
            // clearing its per-link maps keeps them only on the previous and current fixes, which
            // is all the transition and Viterbi steps read.
            if (mGpsBuffer.size() > 1) {
                mGpsBuffer.get(mGpsBuffer.size() - 2).point2Links = null;
                mGpsBuffer.get(mGpsBuffer.size() - 2).obsMatrix_ = null;
            }
            // Order matters: the fix must be in the buffer before pruning and before both
            // matchers, since each reads the current fix as the buffer's last element and the
            // previous as the one before it.
            mGpsBuffer.add(internalGps);
            removeGPSPointOutTs(internalGps.timeStamp);
            // The virtual-link matcher runs first and writes fusion_lon/fusion_lat; calcFusedLoc
            // then writes the separate fusion_lon_/fusion_lat_ fields on the same wrapper.
            calc_virtual_link_fused(internalGps);
            calcFusedLoc(internalGps);
            // Returns the buffered wrapper, which is the same object as internalGps after both
            // matchers have filled in their fused fields.
            return mGpsBuffer.get(mGpsBuffer.size() - 1);
        } else {
            return internalGps;
        }
    }

    public void updateNetLocation(NetLocation netLocation) {
        if (netLocation != null) {
            // Divides the caller's timestamp by 1000 in place before the maker sees it, so net
            // timestamps are on the scale compared against the GPS buffer.
            netLocation.setTimeStamp(netLocation.getTimeStamp() / 1000);
            // The maker receives the live GPS buffer, then both the net and the wifi buffer are
            // swapped for the maker's current results.
            mVirtualRoadNetMaker.makeLinks(netLocation, mGpsBuffer);
            mVirtualRoadNet = mVirtualRoadNetMaker.getVirtualRoadNet();
            mPolymericWifiBuffer = mVirtualRoadNetMaker.getNewWifiPointBuffer();
        }
    }

    public void setNoFusionListener(NoFusionListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置上次有效定位点的经纬度
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void updateLastLonLat(double lon, double lat) {
        lastGPSLon = lon;
        lastGPSLat = lat;
    }

    /**
     * Records one heading sample per fix for the veto checks in calcFusedLoc, independently of the
     * main buffer.
     */
    public void updateGPS4NoFusion(InternalLocation gpsLocation, long ts) {
        GPSInternalWrapper internalGps = new GPSInternalWrapper(gpsLocation, ts);
        if (mNoFusionInfoList != null) {
            NoFusionInfo noFusionInfo = new NoFusionInfo();
            noFusionInfo.setTs(internalGps.timeStamp);
            // Movement direction from the last position set by updateLastLonLat; a negative angle
            // or no positive last position falls back to the reported bearing.
            if (lastGPSLon > 0 && lastGPSLat > 0) {
                float angle = (float) CoordinateUtils.computeLocAngle(lastGPSLon, lastGPSLat, internalGps.lon, internalGps.lat);
                if (angle < 0) {
                    noFusionInfo.setLocDirection(internalGps.bearing);
                } else {
                    noFusionInfo.setLocDirection(angle);
                }
            } else {
                noFusionInfo.setLocDirection(internalGps.bearing);
            }
            noFusionInfo.setGpsBearing(internalGps.bearing);
            // A VDR change above 360 marks the sample as unusable and wipes the whole history, so
            // the checks in calcFusedLoc only ever sum an unbroken run.
            if (internalGps.vdrAngleChange <= 360) {
                noFusionInfo.setVdrAngleChange(internalGps.vdrAngleChange);
                if (mNoFusionInfoList.size() <= 0) {
                    mNoFusionInfoList.add(noFusionInfo);
                } else if ((ts / 1000 - mNoFusionInfoList.get(mNoFusionInfoList.size() - 1).getTs()) <= 2) {
                    mNoFusionInfoList.add(noFusionInfo);
                } else {
                    clearAllAngleList();
                }
            } else {
                clearAllAngleList();
            }
            // Pruning runs whether the sample was added or the list was cleared.
            removeCacheOutTs(internalGps.timeStamp);
        }
    }

    private void clearAllAngleList() {
        if (mNoFusionInfoList != null) mNoFusionInfoList.clear();
    }

    /**
     * Collects entries more than 15 units older than ts and removes them afterwards, avoiding
     * modification during iteration; e.g. ts 100 drops entries stamped 84 or earlier.
     */
    private void removeCacheOutTs(long ts) {
        List<NoFusionInfo> infoList = new ArrayList<>();
        for (NoFusionInfo info : mNoFusionInfoList) {
            if (ts - info.getTs() > 15) {
                infoList.add(info);
            }
        }
        mNoFusionInfoList.removeAll(infoList);
    }

    /**
     * 手动清除缓存
     * 在希望重置sdk的情况下，可以调用
     */
    public void clearHistory() {
        // Only the GPS buffer is cleared; the virtual net, wifi buffer, previous link list,
        // bearing-hold state and no-fusion history are kept.
        if (mGpsBuffer != null && mGpsBuffer.size() > 0) {
            mGpsBuffer.clear();  //gps缓存
        }
    }

    /**
     * Removes fixes more than 5 * 60 = 300 units older than currTs; e.g. currTs 1000 drops fixes
     * stamped before 700.
     */
    private void removeGPSPointOutTs(long currTs) {
        List<GPSInternalWrapper> outInternalGPSs = new ArrayList();
        for (GPSInternalWrapper internalGPS : mGpsBuffer) {
            if (currTs - internalGPS.timeStamp > 5 * 60) {
                outInternalGPSs.add(internalGPS);
            }
        }
        mGpsBuffer.removeAll(outInternalGPSs);
    }


    /**
     * Matches the newest buffered fix against road links from a cache query with a hidden Markov
     * model, writes fusion_lon_/fusion_lat_, fused_ and matchLink_, and falls back to the raw
     * position when no links are found.
     */
    private void calcFusedLoc(GPSInternalWrapper internalGps) {
        if (mGpsBuffer.size() <= 0) {
            return;
        }
        //取当前点
        int pos = mGpsBuffer.size() - 1;

        // A rectangle built around the raw point with 200 as the extent; a null result means no
        // query is possible, so the raw position is output.
        int[] recBoundary = CoordinateUtils.genRecBoundary(internalGps.lon, internalGps.lat, 200, "gcj");
        if (recBoundary == null) {
            mGpsBuffer.get(pos).fusion_lon_ = internalGps.lon;
            mGpsBuffer.get(pos).fusion_lat_ = internalGps.lat;
            return;
        }
        QueryFishboneLatch queryFishboneLatch = new QueryFishboneLatch();
        fishboneQueryUtils.setQueryListener(queryFishboneLatch);
        // The latch was registered as listener just before the query, so the result of this query
        // is what the wait below receives.
        fishboneQueryUtils.queryCache(recBoundary[0],
                recBoundary[1],
                recBoundary[2],
                recBoundary[3]);
        // Blocks for the result with 100 as the wait limit; a null or empty array sends control to
        // the no-road-data branch at the end.
        LinkBrief[] mLinkBriefList = queryFishboneLatch.waitForResult(100);

        // From here on, currInternalGPS is the buffer's last element, i.e. the same object as
        // internalGps.
        if (mLinkBriefList != null && mLinkBriefList.length > 0) {
            GPSInternalWrapper currInternalGPS = mGpsBuffer.get(pos);
            /**
             * 聚合观测窗口内的wifi定位点
             */
            List<NetLocation> polymericWifiPoints = new ArrayList<>();
            // Walks the wifi buffer newest to oldest, so the window list is ordered newest first;
            // any point stamped less than 60 units before the fix (or after it) is kept.
            for (int i = mPolymericWifiBuffer.size() - 1; i >= 0; --i) {
                if (internalGps.timeStamp - mPolymericWifiBuffer.get(i).getTimeStamp() < 60) {
                    polymericWifiPoints.add(mPolymericWifiBuffer.get(i));
                }
            }

            List<Float> projDistances = new ArrayList<>();
            List<Float> projAngles = new ArrayList<>();
            List<Float> projVerticalDistances = new ArrayList<>();
            //获取该点观测内所有route plan数量占总数百分比
            float planNum = 0.0f;

            for (int i = 0; i < mLinkBriefList.length; ++i) {
                LinkBrief linkBrief = mLinkBriefList[i];
                // Either of these two specific values on any candidate sets isContainMainSideRoad
                // for the fix.
                if (linkBrief.kind == 1024 || linkBrief.linkId == 65536L) {
                    currInternalGPS.isContainMainSideRoad = true;
                }
                // The projection of the fix onto the link supplies the distance and link direction
                // used for the statistics below and is cached in point2Links by link id for the
                // observation and transition steps.
                Point2Link point2Link = CoordinateUtils.calcPoint2LinkInfo2(linkBrief, currInternalGPS);
                // Only projections flagged as perpendicular feed the vertical-distance median.
                if (!point2Link.notVertical) {
                    projVerticalDistances.add(point2Link.minDistGps);
                }
                projDistances.add(point2Link.minDistGps);
                projAngles.add(point2Link.lineDirection);

                if (linkBrief.isRoutePlan) {
                    ++planNum;
                }
                //存入缓存
                currInternalGPS.point2Links.put(linkBrief.linkId, point2Link);
            }

            if (projVerticalDistances.size() > 0) {
                Collections.sort(projVerticalDistances);
                // Picks the element at index floor(size * 0.5) of the sorted list; with 7
                // distances this is index 3, the median, and with one distance index 0.
                currInternalGPS.verticalDist50 = projVerticalDistances.get((int) (projVerticalDistances.size() * 0.5));
            }

            if (projDistances.size() > 0) {
                //对obs中的距离变量进行排序便于取分位数
                Collections.sort(projDistances);
                List<Float> projAngleDistances = new ArrayList<>();
                // Angle differences are only gathered when the fix has a positive bearing;
                // otherwise the angle percentiles stay unset.
                if (currInternalGPS.bearing > 0) {
                    for (Float angle : projAngles) {
                        projAngleDistances.add((float) CoordinateUtils.getAbsDiffAngle(currInternalGPS.bearing, angle));
                    }
                }
                currInternalGPS.dists50 = projDistances.get((int) (projDistances.size() * 0.5));
                // floor(size * 0.8) is always below size, so the index is valid; e.g. 7 sorted
                // distances give index 5, 1 distance gives index 0.
                currInternalGPS.dists80 = projDistances.get((int) (projDistances.size() * 0.8));

                if (projAngleDistances.size() > 0) {
                    Collections.sort(projAngleDistances);
                    currInternalGPS.angleDiffs50 = projAngleDistances.get((int) (projAngleDistances.size() * 0.5));
                    currInternalGPS.angleDiffs80 = projAngleDistances.get((int) (projAngleDistances.size() * 0.8));
                }
                // Share of candidates flagged as route plan; e.g. 3 of 12 links gives 0.25.
                currInternalGPS.planCount = planNum / mLinkBriefList.length;
            }

            /**
             * 计算速度
             */
            float speed = currInternalGPS.speed;
            // Speed from consecutive raw fixes: distance divided by the time gap, with the gap
            // clamped to at least 1 so equal timestamps cannot divide by zero; e.g. 30 apart with
            // equal stamps gives 30. The first fix keeps its reported speed.
            if (pos >= 1) {
                long interval = currInternalGPS.timeStamp - mGpsBuffer.get(pos - 1).timeStamp;
                if (interval < 1) {
                    interval = 1;
                }
                speed = (float) CoordinateUtils.calcdistance(currInternalGPS.lon,
                        currInternalGPS.lat, mGpsBuffer.get(pos - 1).lon, mGpsBuffer.get(pos - 1).lat) / interval;
            }

            //当前点的上一个点
            GPSInternalWrapper lastInternalGPS = null;
            if (pos >= 1) {
                lastInternalGPS = mGpsBuffer.get(pos - 1);
            }
            /**
             * 构建OBS矩阵
             */
            if (currInternalGPS.point2Links != null) {
                for (int i = 0; i < mLinkBriefList.length; ++i) {
                    if (null != currInternalGPS.point2Links && currInternalGPS.point2Links.containsKey(mLinkBriefList[i].linkId)) {
                        // The observation cost combines the previous fix, the projection, the wifi
                        // window, the link and the speed; negative results are skipped and values
                        // above 10 are capped at 10, so one outlier link cannot dominate later
                        // sums.
                        float prob = HMMProbability.calcObsProbWifi(lastInternalGPS, currInternalGPS,
                                currInternalGPS.point2Links.get(mLinkBriefList[i].linkId), polymericWifiPoints, mLinkBriefList[i], speed);
                        if (prob >= 0) {
                            if (prob > 10) {
                                prob = 10;
                            }
                            currInternalGPS.obsMatrix_.put(mLinkBriefList[i].linkId, prob);
                        }
                    }
                }
            }
            /**
             * 构建TRANS矩阵
             */
            if (mLastLinkBriefs == null) {
                // On the very first call no transition matrix is built; the list is only stored as
                // the source side for the next fix.
                mLastLinkBriefs = mLinkBriefList.clone();
            } else {
                if (lastInternalGPS != null) {
                    CoordinateUtils.getAbsDiffAngle(lastInternalGPS.bearing, currInternalGPS.bearing);
                    float move_dist = (float) CoordinateUtils.calcdistance(lastInternalGPS.lon, lastInternalGPS.lat,
                            currInternalGPS.lon, currInternalGPS.lat);
                    //计算两点间的角度变化
                    float deg = -1;
                    // deg is the expected turn between the fixes: the sum of both VDR changes when
                    // both are valid (at most 360), only the current one when the previous is
                    // invalid, otherwise 361, which selects the distance-only cost at the deg >
                    // 360 branch.
                    if (lastInternalGPS.vdrAngleChange <= 360 && currInternalGPS.vdrAngleChange <= 360) {
                        deg = lastInternalGPS.vdrAngleChange + currInternalGPS.vdrAngleChange;
                    } else {
                        if (currInternalGPS.vdrAngleChange <= 360) {
                            deg = currInternalGPS.vdrAngleChange;
                        } else {
                            deg = 361;
                        }
                    }
                    long[] currLinkIds = null;
                    long[] lastLinkIds = null;

                    // Keeps at most five candidate ids, taken in the order mMapComparator sorts
                    // the observation entries, to bound the transition work to a 5 by 5 grid.
                    if (currInternalGPS.obsMatrix_ != null && currInternalGPS.obsMatrix_.size() > 0) {
                        int count = currInternalGPS.obsMatrix_.size();
                        if (currInternalGPS.obsMatrix_.size() > 5) {
                            count = 5;
                        }
                        currLinkIds = new long[count];
                        int j = 0;
                        List<Map.Entry<Long, Float>> list = new ArrayList<>(
                                currInternalGPS.obsMatrix_.entrySet());
                        Collections.sort(list, mMapComparator);
                        for (Map.Entry<Long, Float> entry : list) {
                            currLinkIds[j] = entry.getKey();
                            j++;
                            if (j >= count) {
                                break;
                            }
                        }
                    }

                    // Same selection for the previous fix; its obsMatrix_ is still present because
                    // updateGPS only clears maps from two fixes back.
                    if (lastInternalGPS.obsMatrix_ != null && lastInternalGPS.obsMatrix_.size() > 0) {
                        int count = lastInternalGPS.obsMatrix_.size();
                        if (lastInternalGPS.obsMatrix_.size() > 5) {
                            count = 5;
                        }
                        lastLinkIds = new long[count];
                        int j = 0;
                        List<Map.Entry<Long, Float>> list = new ArrayList<>(
                                lastInternalGPS.obsMatrix_.entrySet());
                        Collections.sort(list, mMapComparator);
                        for (Map.Entry<Long, Float> entry : list) {
                            lastLinkIds[j] = entry.getKey();
                            j++;
                            if (j >= count) {
                                break;
                            }
                        }
                    }
                    if (lastLinkIds != null && currLinkIds != null) {
                        // Returns a grid indexed [previous candidate][current candidate] of route
                        // distances between the two link lists; null leaves the transition matrix
                        // empty.
                        int[][] trans_distances = HMMProbability.calcTransProbability(mLastLinkBriefs,
                                mLinkBriefList, lastLinkIds, currLinkIds);
                        if (trans_distances != null) {
                            for (int i = 0; i < currLinkIds.length; ++i) {
                                long currLinkId = currLinkIds[i];//每一条命中的link
                                Point2Link currPt2Link = currInternalGPS.point2Links.get(currLinkId);
                                if (currPt2Link != null) {
                                    // Position along the link chain: distance to the closest
                                    // vertex index plus the fraction along the hit segment,
                                    // truncated to int.
                                    int curr_dist = (int) (currPt2Link.distOfClosedIndex + currPt2Link.distFraction);//前面的Link长度加上命中Link上距离
                                    for (int j = 0; j < lastLinkIds.length; ++j) {
                                        long lastLinkId = lastLinkIds[j];//前一个点的每一条命中link
                                        Point2Link lastPt2Link = lastInternalGPS.point2Links.get(lastLinkId);
                                        if (lastPt2Link != null) {//计算两条link切换的距离
                                            int last_dist = (int) (lastPt2Link.distOfClosedIndex + lastPt2Link.distFraction);
                                            // Route distance minus the straight move; e.g. route
                                            // 100, last offset 20, current offset 30, move 100
                                            // gives |100 - 20 + 30 - 100| = 10.
                                            int distDiff = (int) (trans_distances[j][i] - last_dist + curr_dist - move_dist);
                                            distDiff = Math.abs(distDiff);
                                            //减去两点间的距离
                                            //在原有条件上获得一条link与另一条link之间的trans矩阵
                                            Map<Long, Float> transMap = currInternalGPS.transMatrix_.get(currLinkId);
                                            // transMatrix_ maps current link id to a map of
                                            // previous link id to cost; the inner map is created
                                            // on first use and written back below.
                                            if (transMap == null) {
                                                transMap = new HashMap<>();
                                            }
                                            float value;
                                            if (deg > 360) {
                                                // Distance-only cost when no valid turn is known;
                                                // e.g. distDiff 55 gives 0.5.
                                                value = (float) (distDiff / 110.0);
                                            } else {
                                                /**
                                                 * 计算角度
                                                 */
                                                double angle = CoordinateUtils.subAngle(lastPt2Link.lineDirection, currPt2Link.lineDirection);
                                                // Blends how well the link-to-link turn matches the
                                                // VDR turn with the distance mismatch, 70/30, then
                                                // takes the negative log; perfect agreement gives
                                                // -log(1) = 0, while distDiff 110 with a 10 degree
                                                // angle mismatch gives exp(-1) for both terms and a
                                                // cost of about 1.
                                                float angleProb = (float) Math.exp(-Math.abs(angle - deg) / 10.0);
                                                float distProb = (float) Math.exp(-Math.abs(distDiff / 110.0));
                                                value = (float) (-Math.log(distProb * 0.7 + angleProb * 0.3));
                                            }
                                            transMap.put(lastLinkId, value);
                                            currInternalGPS.transMatrix_.put(currLinkId, transMap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The current list becomes the source side for the next fix, whether or not a
                // transition matrix was built.
                mLastLinkBriefs = null;
                mLastLinkBriefs = mLinkBriefList.clone();
            }

            /**
             * 计算发射概率
             * Viterbi
             */
            HMMProbability.calcViterbiWifi(lastInternalGPS, currInternalGPS);
            Long mainLinkId = null;
            float prob = Float.MAX_VALUE;
            // Lower Viterbi values are better; starting from Float.MAX_VALUE, an empty Viterbi map
            // leaves mainLinkId null and the fix unfused.
            for (Map.Entry<Long, Float> entry : currInternalGPS.viterbi_.entrySet()) {
                if (entry.getValue() < prob) {
                    prob = entry.getValue();
                    mainLinkId = entry.getKey();
                }
            }

            //用于融合的命中link
            Long currLinkId = mainLinkId;
            if (null != mainLinkId) {
                //计算Link可信度
                double obs_prob = currInternalGPS.obsMatrix_.get(mainLinkId);
                // A main link whose observation cost exceeds 1.5 is kept for the bearing fix below
                // but not used for snapping.
                if (obs_prob > 1.5) {
                    //可信度过低时，不融合
                    currLinkId = null;
                } else {
                    Point2Link linkInfo = currInternalGPS.point2Links.get(mainLinkId);
                    // Walks the heading history from newest back, summing VDR changes until they
                    // exceed 40; the buffered fix that many positions back gives a matched link,
                    // and if its direction is within 20 of the current link's direction the turn
                    // did not show up on the map, so snapping is refused. Only that first crossing
                    // is checked, then the loop stops.
                    if (mNoFusionInfoList != null && mNoFusionInfoList.size() > 0) {
                        float vdrChangeSum = 0;
                        int pos1 = mNoFusionInfoList.size() - 1;
                        int count = 0;
                        for (int i = pos1; i >= 0; --i) {
                            vdrChangeSum += mNoFusionInfoList.get(i).getVdrAngleChange();
                            ++count;
                            if (vdrChangeSum > 40 && mGpsBuffer.size() >= count) {//查找vdrChangeSum大于40时的gps点
                                // getMatchLinkInfo returns null for fixes whose per-link maps
                                // updateGPS has already cleared, and a null result refuses
                                // nothing.
                                Point2Link matchLink = getMatchLinkInfo(mGpsBuffer.get(mGpsBuffer.size() - count));
                                if (matchLink != null
                                        && Math.abs(matchLink.lineDirection - linkInfo.lineDirection) < 20) {
                                    HashMap<String, Object> eventAttributeMap1 = new HashMap<>();
                                    eventAttributeMap1.put("vdr_sum", String.valueOf(vdrChangeSum));
                                    eventAttributeMap1.put("vdr_point_count", String.valueOf(count));
                                    eventAttributeMap1.put("link_turn_direction", String.valueOf(matchLink.lineDirection));
                                    eventAttributeMap1.put("link_match_direction", String.valueOf(linkInfo.lineDirection));
                                    OmegaSDK.trackEvent("no_fusion_by_link_direction", eventAttributeMap1);
                                    currLinkId = null;
                                }
                                break;
                            }
                        }
                    }
                    //当前命中link不为null
                    if (null != currLinkId) {
                        // Needs more than 8 samples; sums, over each consecutive pair, the VDR
                        // change, the reported bearing change and the movement-direction change.
                        if (null != mNoFusionInfoList && mNoFusionInfoList.size() > 8) {
                            int startPos = mNoFusionInfoList.size() - 2;
                            //VDR角度变化累加
                            float totalChangeAngle = 0;
                            //GPS方向变化累加
                            float totalBearingAngle = 0;
                            //基于gps点计算的loc方向变化累加
                            float totalLocAngle = 0;
                            for (int i = startPos; i >= 0; --i) {
                                NoFusionInfo pre = mNoFusionInfoList.get(i);
                                NoFusionInfo cur = mNoFusionInfoList.get(i + 1);
                                totalChangeAngle += cur.getVdrAngleChange();
                                totalBearingAngle += CoordinateUtils.subAngle(pre.getGpsBearing(), cur.getGpsBearing());
                                totalLocAngle += CoordinateUtils.subAngle(pre.getLocDirection(), cur.getLocDirection());
                            }
                            //VDR角度变化和实际发生的转向一致
                            boolean equalsCalcAngle = Math.abs(totalChangeAngle - totalBearingAngle) < 10;
                            boolean equalsLocAngle = Math.abs(totalChangeAngle - totalLocAngle) < 10;
                            if (equalsCalcAngle && equalsLocAngle
                                    && CoordinateUtils.getAbsDiffAngle(linkInfo.lineDirection, currInternalGPS.bearing) > 20
                                    && linkInfo.minDistGps > 15) {
                                HashMap<String, Object> eventAttributeMap = new HashMap<>();
                                eventAttributeMap.put("vdr_sum", String.valueOf(totalChangeAngle));
                                eventAttributeMap.put("loc_sum", String.valueOf(totalLocAngle));
                                eventAttributeMap.put("bearing_sum", String.valueOf(totalBearingAngle));
                                eventAttributeMap.put("bearing", String.valueOf(currInternalGPS.bearing));
                                eventAttributeMap.put("line_direction", String.valueOf(linkInfo.lineDirection));
                                eventAttributeMap.put("min_dist", String.valueOf(linkInfo.minDistGps));
                                OmegaSDK.trackEvent("no_fusion_by_vdr_angle", eventAttributeMap);
                                currLinkId = null;
                            }
                        }
                        //当前命中link不为null
                        if (null != currLinkId) {
                            // Runs only when there is no heading history at all; looks at up to 7
                            // consecutive pairs, since cnt goes from 6 down to 0 before the loop
                            // stops.
                            if (mNoFusionInfoList == null || mNoFusionInfoList.isEmpty()) {
                                //过去7个点
                                int cnt = 7;
                                int startPos = mGpsBuffer.size() - 1;
                                float maxBearing = Float.MIN_VALUE;
                                float minBearing = Float.MAX_VALUE;
                                //方向与命中link不符的点数
                                int errorNum = 0;
                                for (int i = startPos; i >= 1; --i) {
                                    --cnt;
                                    if (cnt < 0) {
                                        break;
                                    }
                                    GPSInternalWrapper pre = mGpsBuffer.get(i - 1);
                                    GPSInternalWrapper current = mGpsBuffer.get(i);
                                    //gps点方向大于3
                                    if (current.bearing > 3
                                            //命中link方向与gps点角度大于40
                                            && CoordinateUtils.getAbsDiffAngle(linkInfo.lineDirection, current.bearing) > 40
                                            //bearing 值近相连点差小于10，
                                            && Math.abs(current.bearing - pre.bearing) < 10) {
                                        //获取最大最小bearing
                                        maxBearing = Math.max(maxBearing, current.bearing);
                                        minBearing = Math.min(minBearing, current.bearing);
                                        ++errorNum;
                                    }
                                }
                                // More than 5 errors, so at least 6 of the up to 7 pairs, refuses
                                // the snap.
                                if (errorNum > 5) {
                                    HashMap<String, Object> eventAttributeMap = new HashMap<>();
                                    eventAttributeMap.put("max_gps_bearing", String.valueOf(maxBearing));
                                    eventAttributeMap.put("min_gps_bearing", String.valueOf(minBearing));
                                    eventAttributeMap.put("link_match_direction", String.valueOf(linkInfo.lineDirection));
                                    OmegaSDK.trackEvent("no_fusion_by_gps_bearing", eventAttributeMap);
                                    currLinkId = null;
                                }
                            }
                        }
                    }
                    // Reached whenever any check above refused the snap; the listener is informed,
                    // or a message is logged when none is registered.
                    if (currLinkId == null) {
                        if (null != mListener) {
                            mListener.onCanNotFusion();
                        } else {
                            StringUtils.toBamai("[FLP] --> no fusion listener is null");
                        }
                    }
                }
                //观测概率足够小时，直接以观测矩阵作为维特比结果
                if (obs_prob < 0.1) {
                    currInternalGPS.viterbi_ = currInternalGPS.obsMatrix_;
                }
            }
            if (currLinkId != null) {
                //可融合
                currInternalGPS.fused_ = true;
                Point2Link p2l = currInternalGPS.point2Links.get(currLinkId);
                // A low observation cost tightens the reported accuracy to at most 20.
                if (currInternalGPS.obsMatrix_.get(currLinkId) < 0.2 && currInternalGPS.accuracy > 20) {
                    currInternalGPS.accuracy = 20;
                }
                // Snaps to the projection only when it lies farther than retainDist from the raw
                // fix; a closer projection keeps the raw position and marks the fix unfused.
                if (p2l.minDistGps > currInternalGPS.retainDist) {
                    //当前点为Link上一点,将lon,lat替换为映射坐标
                    currInternalGPS.fusion_lon_ = p2l.closeProjLon;
                    currInternalGPS.fusion_lat_ = p2l.closeProjLat;
                } else {
                    currInternalGPS.fusion_lon_ = internalGps.lon;
                    currInternalGPS.fusion_lat_ = internalGps.lat;
                    currInternalGPS.fused_ = false;
                }
            }
            if (currLinkId == null) {
                currInternalGPS.fusion_lon_ = internalGps.lon;
                currInternalGPS.fusion_lat_ = internalGps.lat;
                currInternalGPS.fused_ = false;
            }
            // Smoothing runs on every fix that had road links, fused or not, and may move
            // fusion_lon_/fusion_lat_ again.
            smooth_(pos, currInternalGPS, speed);
            // The bearing hold uses the best Viterbi link even when snapping was refused.
            if (mainLinkId != null) {
                Point2Link p2l = currInternalGPS.point2Links.get(mainLinkId);
                fixOutputBearing(currInternalGPS, p2l, currInternalGPS.obsMatrix_.get(mainLinkId));
            }
            // Stores the link actually used, so refused snaps leave matchLink_ null for later
            // lookups through getMatchLinkInfo.
            currInternalGPS.matchLink_ = currLinkId;
            mGpsBuffer.set(mGpsBuffer.size() - 1, currInternalGPS);
        } else {
            //未查到路网数据
            mGpsBuffer.get(pos).fusion_lon_ = internalGps.lon;
            mGpsBuffer.get(pos).fusion_lat_ = internalGps.lat;
            if (mLinkBriefList != null) {
                StringUtils.toBamai("flp core link brief count is zero :");
            } else {
                StringUtils.toBamai("flp core link brief is null:");
            }

        }
    }

    /**
     * Adjusts accuracy and bearing of the fix from the matched link and keeps a bearing anchor
     * across calls: a confident match sets it, later fixes advance it by VDR turns, and it expires
     * after 60 units or any invalid VDR value.
     */
    private void fixOutputBearing(GPSInternalWrapper currPt, Point2Link point2Link, float obs) {
        // A poor observation cost (above 4) loosens the reported accuracy to at least 20.
        if (obs > 4 && currPt.accuracy < 20) {
            currPt.accuracy = 20;
        }
        if (obs <= 0.1) {
            // Re-anchors when there is no anchor, the anchor is more than 30 units old, or this
            // match is more confident (lower cost) than the stored one; the bearing is then set to
            // the link direction.
            if (mFixDirection < 0 || (mFixDirection >= 0
                    && ((currPt.timeStamp - mLastFixTs) > 30 || obs < mLastFixConf))) {
                mFixDirection = point2Link.lineDirection;
                mLastFixConf = obs;
                mLastFixTs = currPt.timeStamp;
                mFixVdrChanges.clear();
                currPt.bearing = mFixDirection;
                mVdrChangeCnt = 0;
            }
        }
        // Checked after anchoring, so a fresh anchor has a time difference of 0 and neither branch
        // runs: that fix keeps the link direction as its bearing.
        if ((currPt.timeStamp - mLastFixTs) > 60) {
            mFixDirection = -1;
            mLastFixConf = -1;
            mLastFixTs = -1;
            mFixVdrChanges.clear();
            mVdrChangeCnt = 0;
        } else if ((currPt.timeStamp - mLastFixTs) > 0 && mFixDirection >= 0) {
            if (currPt.vdrAngleChange <= 360) {
                mFixVdrChanges.add(currPt.vdrAngleChange);
                ++mVdrChangeCnt;
            } else {
                mFixDirection = -1;
                mLastFixConf = -1;
                mLastFixTs = -1;
                mFixVdrChanges.clear();
                mVdrChangeCnt = 0;
            }
            // Bearing is the anchor plus all recorded VDR changes; e.g. anchor 90 with changes 5
            // and 10 gives 105, with wrap-around left to addAngle.
            if (mFixDirection >= 0 && mFixVdrChanges.size() == mVdrChangeCnt) {
                float angle = 0;
                for (Float vdr : mFixVdrChanges) {
                    angle += vdr;
                }
                currPt.bearing = (float) CoordinateUtils.addAngle(mFixDirection, angle);
            }
        }
    }

    /**
     * Matches the newest fix against the virtual road net built from wifi points and writes
     * fusion_lon/fusion_lat and fused; a chain of rules can clear or set fused before smoothing,
     * and a final check discards offsets under 20.
     */
    private void calc_virtual_link_fused(GPSInternalWrapper internalGps) {
        int pos = mGpsBuffer.size() - 1;
        // One or no aggregated wifi point is too little to match against, so the raw position is
        // output.
        if (mPolymericWifiBuffer.size() <= 1) {
            mGpsBuffer.get(pos).fusion_lon = internalGps.lon;
            mGpsBuffer.get(pos).fusion_lat = internalGps.lat;
            return;
        } else {
            /**
             * 现在的GPS点
             */
            GPSInternalWrapper currInternalGPS = mGpsBuffer.get(mGpsBuffer.size() - 1);

            /**
             * 每增加一个wifi点，验证计算是否存在突变的时间点
             */
            NetLocation changeWifiLoc = mTimeTunnel.checkChange(mPolymericWifiBuffer);
            if (changeWifiLoc != null && mVirtualRoadNet.size() > 0) {
                mTimeTunnel.inTimeTunnel(mGpsBuffer, mVirtualRoadNet, changeWifiLoc);
            } else if (pos >= 1) {
                /**
                 * 按时间窗口筛选上一点和当前点可用的虚拟link
                 */
                /**
                 * 上一个GPS点
                 */
                GPSInternalWrapper lastLoc = mGpsBuffer.get(pos - 1);
                Map<String, VirtualLink> lastMap = new HashMap<>();
                Map<String, VirtualLink> currMap = new HashMap<>();
                // Candidate links for the previous fix are those stamped 0 to 59 units before it;
                // for the current fix, any link stamped within 60 units on either side.
                for (Map.Entry<String, VirtualLink> entry : mVirtualRoadNet.entrySet()) {
                    if (lastLoc != null
                            && (lastLoc.timeStamp - entry.getValue().timeStamp) >= 0
                            && (lastLoc.timeStamp - entry.getValue().timeStamp) < 60) {
                        lastMap.put(entry.getKey(), entry.getValue());
                    }
                    if (Math.abs(currInternalGPS.timeStamp - entry.getValue().timeStamp) < 60) {
                        currMap.put(entry.getKey(), entry.getValue());
                    }
                }
                /**
                 * 计算HMM模型
                 */
                //跳变概率
                if (lastMap.size() > 0 && currMap.size() > 0) {
                    HMMProbability.calcTransProbability(mGpsBuffer,
                            lastMap, currMap, pos);
                } else {
                    currInternalGPS.transMatrix.clear();
                }
                //观测概率
                HMMProbability.calcObsProbability(mGpsBuffer, currMap, pos);
                //维特比概率
                HMMProbability.calcViterbi(mGpsBuffer, pos);
            }

            float prob = Float.MAX_VALUE;
            String mainLinkId = "";
            // Takes the link with the lowest Viterbi value; an empty map leaves the id empty,
            // which the next branch treats as no match.
            for (Map.Entry<String, Float> entry : currInternalGPS.viterbi.entrySet()) {
                if (entry.getValue().floatValue() < prob) {
                    prob = entry.getValue().floatValue();
                    mainLinkId = entry.getKey();
                }
            }

            double[] lonlats = {0, 0};
            if (mainLinkId.isEmpty()) {//未找到主link
                //未命中link
                currInternalGPS.fused = false;
                currInternalGPS.fusion_lon = currInternalGPS.lon;
                currInternalGPS.fusion_lat = currInternalGPS.lat;
            } else {
                GPSInternalWrapper lastLoc = null;
                VirtualLink lastMainLink = null;
                currInternalGPS.matchLink = mVirtualRoadNet.get(mainLinkId);

                boolean bMove = true;
                lonlats = CoordinateUtils.getGpsProjPoint2Link(currInternalGPS, mVirtualRoadNet.get(mainLinkId));
                // A projection identical to the raw point means the link offers no correction, so
                // the fix starts as unfused.
                if (lonlats[0] == currInternalGPS.lon && lonlats[1] == currInternalGPS.lat) {//不可融合点
                    bMove = false;
                }

                if (bMove) {//可融合
                    currInternalGPS.fused = true;
                    currInternalGPS.smoothLink = mVirtualRoadNet.get(mainLinkId);
                } else {//不可融合
                    currInternalGPS.fused = false;
                }

                if (pos >= 1) {
                    lastLoc = mGpsBuffer.get(pos - 1);
                    lastMainLink = lastLoc.matchLink;
                    //综合观测概率是否大于前点
                    if (null != lastMainLink && lastLoc.viterbi.containsKey(lastMainLink.linkId)) {
                        if (currInternalGPS.viterbi.containsKey(mainLinkId)) {
                            float lastProb = lastLoc.viterbi.get(lastMainLink.linkId);
                            float currProb = currInternalGPS.viterbi.get(mainLinkId);
                            float robt = currProb - lastProb;
                            if (robt > 1) {
                                currInternalGPS.fused = false;
                            }
                        }
                    }
                }
                //绝对辅路命中
                if (currInternalGPS.obsMatrix.containsKey(mainLinkId)
                        && currInternalGPS.obsMatrix.get(mainLinkId) > 0.5) {
                    currInternalGPS.fused = false;
                }

                //上一次点为道上，而当前点为辅路
                if (null != lastLoc && null != lastMainLink) {
                    // Distance from the previous raw fix to the current fix's projection; a short
                    // move (within 40) but a projection 70 or more away signals a jump to a
                    // distant link.
                    double[] lastGps4Calc = CoordinateUtils.getGpsProjPoint2Link(currInternalGPS, currInternalGPS.matchLink);
                    double lastDist2Link = CoordinateUtils.calcdistance(lastLoc.lon, lastLoc.lat,
                            lastGps4Calc[0], lastGps4Calc[1]);
                    double dist = CoordinateUtils.calcdistance(currInternalGPS.lon, currInternalGPS.lat,
                            lastLoc.lon, lastLoc.lat);
                    if (dist <= 40 && lastDist2Link >= 70) {
                        // For such a jump, staying on the same link unfuses, and so does switching
                        // to a different link that starts at the same start-node time as the
                        // previous link.
                        if (currInternalGPS.matchLink.linkId.equals(lastLoc.matchLink.linkId)) {
                            currInternalGPS.fused = false;
                        }
                    }
                    if (dist < 40 && lastDist2Link >= 70) {
                        if (!currInternalGPS.matchLink.linkId.equals(lastLoc.matchLink.linkId)) {
                            //当前命中link起点时间
                            long sideMainLinkEndStamp = currInternalGPS.matchLink.sNode
                                    .getTimeStamp();
                            if (sideMainLinkEndStamp == lastLoc.matchLink.sNode.getTimeStamp()) {
                                currInternalGPS.fused = false;
                            }
                        }
                    }
                }
                //道上，且速度较快
                if (CoordinateUtils.getAbsDiffAngle(currInternalGPS.matchLink.direction,
                        currInternalGPS.bearing) < 20
                        && currInternalGPS.speed > 3//速度大于3
                        && currInternalGPS.obsMatrix.get(currInternalGPS.matchLink.linkId) < 0.7) {
                    currInternalGPS.fused = true;
                }
                //滞留点判断，滞留点不换道
                long lastTs = (currInternalGPS.matchLink.eNode.tsIsValid() ?
                        currInternalGPS.matchLink.eNode : currInternalGPS.matchLink.sNode).getTimeStamp();
                if ((currInternalGPS.timeStamp - lastTs) > 45 /*匹配的已超过末端45s*/
                        && (currInternalGPS.obsMatrix.get(currInternalGPS.matchLink.linkId) > 0.3)) {//辅路命中概率较大
                    currInternalGPS.fused = false;
                }
                NetLocation newestWifiPoint = mPolymericWifiBuffer.get(mPolymericWifiBuffer.size() - 1);
                double currDis = Double.MAX_VALUE;
                int minWifiPoint2GpsPos = pos;
                // Among fixes up to 120 units old, finds the one closest to the newest wifi point;
                // if that fix is more than 80 units older than the current one, the wifi data is
                // stale for this position and fusion is refused. The current fix itself is always
                // a candidate, so the index is always valid.
                for (int j = pos; j >= 0; --j) {
                    if (internalGps.timeStamp - mGpsBuffer.get(j).timeStamp <= 120) {
                        double dis = CoordinateUtils.calcdistance(newestWifiPoint.getLon(),
                                newestWifiPoint.getLat(),
                                mGpsBuffer.get(j).lon,
                                mGpsBuffer.get(j).lat);
                        if (dis < currDis) {
                            currDis = dis;
                            minWifiPoint2GpsPos = j;
                        }
                    }
                }
                if (currInternalGPS.timeStamp - mGpsBuffer.get(minWifiPoint2GpsPos).timeStamp > 80) {
                    currInternalGPS.fused = false;
                }
                /**
                 * 乱换道概率
                 */
                int wrongLinkCount = 0;
                if (pos > 1) {
                    //获取最新wifi命中的link结束时间
                    for (int i = pos - 1; i >= 0; --i) {
                        long rt = mGpsBuffer.get(i).timeStamp - lastTs;
                        if (rt <= 0) {
                            break;
                        }
                        if (null != mGpsBuffer.get(i).matchLink && !mGpsBuffer.get(i).matchLink.linkId.equals("")) {
                            long gpsMatchTs = (mGpsBuffer.get(i).matchLink.eNode.tsIsValid() ?
                                    mGpsBuffer.get(i).matchLink.eNode : mGpsBuffer.get(i).matchLink.sNode).getTimeStamp();
                            //误差点在上一次命中link之后
                            if (gpsMatchTs > lastTs) {
                                ++wrongLinkCount;
                            }
                        }
                    }
                }
                if (wrongLinkCount > 5) {
                    currInternalGPS.fused = false;
                }

                if (pos > 2) {
                    //角度换道
                    double angle1 = CoordinateUtils.computeLocAngle(mGpsBuffer.get(pos - 2).lon,
                            mGpsBuffer.get(pos - 2).lat, mGpsBuffer.get(pos - 1).lon, mGpsBuffer.get(pos - 1).lat);
                    double angle2 = CoordinateUtils.computeLocAngle(mGpsBuffer.get(pos - 1).lon,
                            mGpsBuffer.get(pos - 1).lat, lonlats[0], lonlats[1]);
                    double moveDistance = CoordinateUtils.calcdistance(
                            mGpsBuffer.get(pos - 1).fusion_lon,
                            mGpsBuffer.get(pos - 1).fusion_lat,
                            lonlats[0], lonlats[1]);
                    if (currInternalGPS.speed > 2) {
                        if (angle1 > 0 && angle2 > 0) {
                            if (moveDistance > 40) {
                                if (CoordinateUtils.getAbsDiffAngle(angle1, angle2) > 100) {
                                    currInternalGPS.fused = false;
                                }
                            }
                        }
                    }
                }
                // Smoothing decides the final fused coordinates from the fused flag set above and
                // the previous fix.
                smooth(currInternalGPS, lastLoc, lonlats);//投影点平滑
            }
            //判断融合点与原始点距离是否小于20米
            if (CoordinateUtils.calcdistance(currInternalGPS.lon,
                    currInternalGPS.lat,
                    currInternalGPS.fusion_lon,
                    currInternalGPS.fusion_lat)
                    < 20) {
                currInternalGPS.fused = false;
                currInternalGPS.fusion_lon = currInternalGPS.lon;
                currInternalGPS.fusion_lat = currInternalGPS.lat;
            }
            mGpsBuffer.set(pos, currInternalGPS);
        }
    }

    /**
     * Sets fusion_lon/fusion_lat from the projection when fused, or from the previous fix's fused
     * position and a decaying smoothCount when not.
     */
    private void smooth(GPSInternalWrapper currPt, GPSInternalWrapper lastPt, double[] projectLonlat) {
        //命中Link
        VirtualLink currMainLink = currPt.matchLink;
        VirtualLink lastMainLink = lastPt.matchLink;

        if (currPt.fused) {//可融合，辅点，需要做调整
            currPt.fusion_lon = projectLonlat[0];
            currPt.fusion_lat = projectLonlat[1];

            //平滑算法，只对辅点的比例进行调整
            if (lastPt.fused && currMainLink.linkId.equals(lastMainLink.linkId)) {//同一条道路内的辅点
                //当前点与上次命中点和原始点的投影距离
                double diff1 = CoordinateUtils.calcdistance(lastPt.lon, lastPt.lat, lastPt.fusion_lon, lastPt.fusion_lat);
                double diff2 = CoordinateUtils.calcdistance(currPt.lon, currPt.lat, currPt.fusion_lon, currPt.fusion_lat);
                //当前点与上次命中点方向差
                double dist = CoordinateUtils.getAbsDiffAngle(currMainLink.direction, currPt.bearing);
                double dist2 = CoordinateUtils.getAbsDiffAngle(lastMainLink.direction, lastPt.bearing);
                // Same link on both fixes, larger offset now, and the previous fix matched this
                // link better: pulls the point back toward the raw fix. ratio = diff1 / diff2 *
                // 0.5 + 0.5; e.g. offsets 10 and 40 give 0.625, so the point lies 62.5% of the way
                // from the raw fix to the projection.
                if (diff2 > diff1
                        && lastPt.obsMatrix.get(currMainLink.linkId) < currPt.obsMatrix.get(currMainLink.linkId)) {//当前点与上次点在同一条道上,当前点距离link点比较远，调整距离
                    //按两次投影距离之比向原始点收缩
                    double ratio = diff1 / diff2 * 0.5 + 0.5;
                    currPt.fusion_lon = currPt.lon + ratio * (currPt.fusion_lon - currPt.lon);
                    currPt.fusion_lat = currPt.lat + ratio * (currPt.fusion_lat - currPt.lat);
                } else if ((dist - dist2 > 10) && (dist > 40) && (currPt.speed < 3) && (currPt.speed > 1)) {//当前点与上一辅点在同一条道路内，当前点与原始点距离更大
                    currPt.fusion_lon = currPt.lon + 0.8 * (lastPt.fusion_lon - currPt.lon);
                    currPt.fusion_lat = currPt.lat + 0.8 * (lastPt.fusion_lat - currPt.lat);
                }
            }
        } else {//不可融合,主点
            //VDR角度计算方向
            double vdrDir = CoordinateUtils.computeLocAngle(lastPt.lon, lastPt.lat, currPt.lon, currPt.lat);
            //两点距离
            double diff = CoordinateUtils.calcdistance(lastPt.lon, lastPt.lat, currPt.lon, currPt.lat);
            // Jump over 60: dead-reckons from the previous fused point using the raw displacement,
            // heading falling back to the bearing when no angle is available; after a fused fix
            // this starts a count of 4 that decreases on each following unfused fix.
            if (diff > 60) {//两点距离大于60
                if (vdrDir < 0) {//无法根据两点确定方向
                    vdrDir = currPt.bearing;
                }
                double dist23 = CoordinateUtils.calcdistance(lastPt.lon, lastPt.lat, currPt.lon, currPt.lat);
                double xLen = dist23 * Math.sin(Math.toRadians(vdrDir));
                double yLen = dist23 * Math.cos(Math.toRadians(vdrDir));
                double[] lonlats = CoordinateUtils.xy2Lonlat(lastPt.fusion_lon, lastPt.fusion_lat, xLen, yLen);
                if (lastPt.fused) {//上一个点已融合，
                    //设置平滑系数
                    currPt.smoothCount = 4;//设置统计步数
                    currPt.fusion_lon = lonlats[0];
                    currPt.fusion_lat = lonlats[1];
                } else if (lastPt.smoothCount > 0) {//统计平滑系数大于0
                    currPt.smoothCount = lastPt.smoothCount - 1;
                    currPt.fusion_lon = lonlats[0];
                    currPt.fusion_lat = lonlats[1];
                }
            } else if (diff < 30) {
                // Moves within 30 blend toward the previous fused point: weight 3/4 right after a
                // fused fix, else (smoothCount - 1) / 4; e.g. smoothCount 3 gives 0.5. Moves
                // between 30 and 60, or an exhausted count, leave the coordinates as they are.
                double weight = (lastPt.fused ? 3 : lastPt.smoothCount - 1) / 4.0;
                double lon = currPt.lon + weight * (lastPt.fusion_lon - currPt.lon);
                double lat = currPt.lat + weight * (lastPt.fusion_lat - currPt.lat);
                if (lastPt.fused) {
                    currPt.smoothCount = 3;
                    currPt.fusion_lon = lon;
                    currPt.fusion_lat = lat;
                } else if (lastPt.smoothCount > 0) {
                    //平滑系数减一
                    currPt.smoothCount = lastPt.smoothCount - 1;
                    //经纬度平滑
                    currPt.fusion_lon = lon;
                    currPt.fusion_lat = lat;
                }
            }
            // Any zero coordinate left at this point is replaced by the raw position.
            if (currPt.fusion_lon == 0 || currPt.fusion_lat == 0) {
                currPt.fusion_lon = currPt.lon;
                currPt.fusion_lat = currPt.lat;
            }
        }
    }

    /**
     * Adjusts fusion_lon_/fusion_lat_ after calcFusedLoc: limits how far a snap moves the fix, and
     * keeps unfused fixes following recently fused ones continuous by dead-reckoning.
     */
    private void smooth_(int pos, GPSInternalWrapper currPt, float speed) {
        float diff1 = (float) CoordinateUtils.calcdistance(currPt.lon,
                currPt.lat, currPt.fusion_lon_, currPt.fusion_lat_);
        if (pos >= 1) {
            GPSInternalWrapper lastPt = mGpsBuffer.get(pos - 1);
            // Stationary or standalone fixes reset smoothCount_; a fix already on its raw position
            // after an unfused fix stays raw, otherwise it is placed at the previous fused
            // position shifted by the raw displacement.
            if (currPt.standalone || currPt.speed <= 0.1) {//或者速度小于0.1m/s
                currPt.smoothCount_ = 0;
                if (diff1 < 1 && !lastPt.fused_) {
                    currPt.fusion_lon_ = currPt.lon;
                    currPt.fusion_lat_ = currPt.lat;
                } else {
                    float dist = (float) CoordinateUtils.calcdistance(lastPt.lon,
                            lastPt.lat, currPt.lon, currPt.lat);
                    float angle = (float) CoordinateUtils.computeLocAngle(lastPt.lon,
                            lastPt.lat, currPt.lon, currPt.lat);
                    if (angle < 0) {//不可计算角度
                        currPt.fusion_lon_ = lastPt.fusion_lon_;
                        currPt.fusion_lat_ = lastPt.fusion_lat_;
                    }
                    float xlen = dist * (float) Math.sin(Math.toRadians(angle));
                    float ylen = dist * (float) Math.cos(Math.toRadians(angle));
                    double[] lonlats = CoordinateUtils.xy2Lonlat(lastPt.fusion_lon_, lastPt.fusion_lat_, xlen, ylen);
                    currPt.fusion_lon_ = lonlats[0];
                    currPt.fusion_lat_ = lonlats[1];
                }
            } else {
                /**
                 * 平滑算法1，
                 * 映射点距离超过保留距离时，向原始点方向收回，只保留retainDist的偏移
                 */
                if (diff1 > currPt.retainDist) {//当前点与映射点距离大于保留距离
                    float angle = (float) CoordinateUtils.computeLocAngle(currPt.lon,
                            currPt.lat, currPt.fusion_lon_, currPt.fusion_lat_);
                    if (angle < 0) {//角度不可计算
                        return;
                    }
                    //留出保留距离的延展
                    float compDist = diff1 - currPt.retainDist;
                    float xlen = compDist * (float) Math.sin(Math.toRadians(angle));//横坐标坐标
                    float ylen = compDist * (float) Math.cos(Math.toRadians(angle));//纵坐标
                    double[] lonlats = CoordinateUtils.xy2Lonlat(currPt.lon, currPt.lat, xlen, ylen);
                    currPt.fusion_lon_ = lonlats[0];//设置映射坐标
                    currPt.fusion_lat_ = lonlats[1];//设置映射坐标
                }
                /**
                 * 平滑算法2，
                 * 当前点未融合而前几个点有融合时，
                 * 以上一点的融合位置为起点，按原始点之间的位移推算当前点
                 */
                if (!currPt.fused_
                        && (mGpsBuffer.get(pos - 1).fused_
                        || (pos >= 2 && mGpsBuffer.get(pos - 2).fused_)
                        || (pos >= 3 && mGpsBuffer.get(pos - 3).fused_)
                        || (pos >= 4 && mGpsBuffer.get(pos - 4).fused_))) {
                    float angle = (float) CoordinateUtils.computeLocAngle(lastPt.lon,
                            lastPt.lat, currPt.lon, currPt.lat);
                    float dist = (float) CoordinateUtils.calcdistance(lastPt.lon,
                            lastPt.lat, currPt.lon, currPt.lat);
                    float xlen = dist * (float) Math.sin(Math.toRadians(angle));
                    float ylen = dist * (float) Math.cos(Math.toRadians(angle));
                    double[] lonlats = CoordinateUtils.xy2Lonlat(lastPt.fusion_lon_, lastPt.fusion_lat_, xlen, ylen);
                    currPt.fusion_lon_ = lonlats[0];
                    currPt.fusion_lat_ = lonlats[1];
                    currPt.isRestrain = true;
                } else if (currPt.fused_ && !mGpsBuffer.get(pos - 1).fused_) {
                    float diff2 = (float) CoordinateUtils.calcdistance(mGpsBuffer.get(pos - 1).lon,
                            mGpsBuffer.get(pos - 1).lat,
                            currPt.fusion_lon_, currPt.fusion_lat_);
                    if (diff2 > 70) {//上一点距离当前映射点大于70
                        //映射点与原始点取中点
                        currPt.fusion_lon_ = 0.5 * currPt.fusion_lon_ + 0.5 * currPt.lon;
                        currPt.fusion_lat_ = 0.5 * currPt.fusion_lat_ + 0.5 * currPt.lat;
                    }
                }
            }
        } else {//首个点
            // First fix in the buffer: the same retainDist pullback, then a halving toward the raw
            // fix when the original offset (computed before the pullback) exceeded 70.
            if (currPt.fused_) {
                if (diff1 > currPt.retainDist) {//当前点与映射点距离大于保留距离
                    float angle = (float) CoordinateUtils.computeLocAngle(currPt.lon, currPt.lat,
                            currPt.fusion_lon_, currPt.fusion_lat_);
                    if (angle < 0) {//角度无法计算
                        return;
                    }
                    float compDist = diff1 - currPt.retainDist;
                    float xlen = compDist * (float) Math.sin(Math.toRadians(angle));
                    float ylen = compDist * (float) Math.cos(Math.toRadians(angle));
                    double[] lonlats = CoordinateUtils.xy2Lonlat(currPt.lon, currPt.lat, xlen, ylen);
                    currPt.fusion_lon_ = lonlats[0];
                    currPt.fusion_lat_ = lonlats[1];
                }
                if (diff1 > 70) {//当前点与映射大于70
                    currPt.fusion_lon_ = 0.5 * currPt.fusion_lon_ + 0.5 * currPt.lon;
                    currPt.fusion_lat_ = 0.5 * currPt.fusion_lat_ + 0.5 * currPt.lat;
                }
            }
        }
    }

    /**
     * Looks up the cached projection for the fix's stored matchLink_; null when the fix, its
     * point2Links map or its match is missing.
     */
    private Point2Link getMatchLinkInfo(GPSInternalWrapper internalGps) {//取internalGps命中link的投影信息
        Point2Link point2Link = null;
        if (null != internalGps) {
            if (null != internalGps.point2Links && null != internalGps.matchLink_) {
                point2Link = internalGps.point2Links.get(internalGps.matchLink_);
            }
        }
        return point2Link;
    }

}
