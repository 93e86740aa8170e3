/*
 * Scores candidate road links for hidden-Markov map matching. Scores built in Java are negative
 * natural logs of probabilities, so lower means more likely and costs add along a path.
 * Observation costs come either from a native model fed a feature vector (calcObsProbWifi) or from
 * a closed-form mix of distance and heading terms (calcObsProbability). Transition costs come from
 * native code or from projection distance, heading change and link times. The Viterbi steps add
 * the previous point's best cost, the transition cost and the observation cost, and keep the
 * minimum per link; the list-based methods read and write maps held on the GPS wrapper at the
 * given index.
 */
package com.didi.flp.fusion_strategy;

import com.didi.flp.JniUtils;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HMMProbability {
    /**
     * Returns an observation cost for the link bound in rawPoint2Link. The cost is 10 when there
     * is no binding, when minDistGps exceeds 400, or when the native call throws or gives a
     * negative value; otherwise it is -ln of the native prediction.
     */
    public static float calcObsProbWifi(GPSInternalWrapper lastGPSWrapper,
                                        GPSInternalWrapper currGPSWrapper,
                                        Point2Link rawPoint2Link,
                                        List<NetLocation> wifiList,
                                        LinkBrief planLinkBrief,
                                        float isMainSideRoad) {
        float prob = 10.0f;

        //无绑link
        if (rawPoint2Link == null) {
            return prob;
        }

        //离link太远
        if (rawPoint2Link.minDistGps > 400f) {
            return  prob;
        }

        // One-hot flags for link kinds 65536 and 1024; any other kind leaves both at 0.
        int planLinkKind65536 = 0;
        if (planLinkBrief.kind == 65536) {
            planLinkKind65536 = 1;
        }
        int planLinkKind1024 = 0;
        if (planLinkBrief.kind == 1024) {
            planLinkKind1024 = 1;
        }


        // 沿link端点方向的有符号投影距离
        float linkDirection = 0f;
        // Signed offset along the link, measured from the endpoint nearest the point. When
        // closeIndex is 0 it measures from the first shape point toward the second with sign +1.
        // Otherwise it measures from the last shape point toward the one before it with sign -1.
        // It needs at least two shape points and a projection that is not vertical, and stays 0
        // otherwise.
        if (rawPoint2Link.notVertical && planLinkBrief.geoPreLinkCnt >= 2) {
            int startIdx, endIdx, weight;
            if (rawPoint2Link.closeIndex == 0) {
                startIdx = 0;
                endIdx = 1;
                weight = 1;
            } else {
                startIdx = planLinkBrief.geoPreLinkCnt - 1;
                endIdx = startIdx - 1;
                weight = -1;
            }


            double[] lastCoord = CoordinateUtils.transMercator2LonLat(planLinkBrief.geoPreLink[startIdx].lon, planLinkBrief.geoPreLink[startIdx].lat, "gcj");
            double[] currCoord = CoordinateUtils.transMercator2LonLat(planLinkBrief.geoPreLink[endIdx].lon, planLinkBrief.geoPreLink[endIdx].lat, "gcj");


            float projDist = (float) CoordinateUtils.calcdistance(lastCoord[0], lastCoord[1], currGPSWrapper.lon, currGPSWrapper.lat);

            double projAngle = CoordinateUtils.getAbsDiffAngle((float) CoordinateUtils.computeLocAngle(lastCoord[0], lastCoord[1], currGPSWrapper.lon, currGPSWrapper.lat),
                    (float) CoordinateUtils.computeLocAngle(currCoord[0], currCoord[1], lastCoord[0], lastCoord[1]));
            // The absolute cosine keeps only the magnitude along the link axis. Example: 20 m to
            // the GPS point at 60 degrees off the axis gives 10, or -10 from the far end.
            linkDirection = (float) (weight * projDist * Math.abs(Math.cos(Math.toRadians(projAngle))));
        }


        //map feat0 :
        float mapFeat1 = (float) (rawPoint2Link.minDistGps / 30.0);


        //map feat1 :
        float angleDiff = (float) CoordinateUtils.getAbsDiffAngle(currGPSWrapper.bearing, rawPoint2Link.lineDirection);

        // mapFeat2 scales the distance feature by (1 + heading error in radians) cubed. It does
        // this only when speed exceeds 1.39 and bearing is non-negative. Example: distance 30
        // gives mapFeat1 = 1; a 57.3 degree error is 1 rad, so mapFeat2 = 1 * 2^3 = 8.
        float mapFeat2 = mapFeat1;
        if (currGPSWrapper.speed > 1.39 && currGPSWrapper.bearing >= 0.0f) {
            mapFeat2 = (float) (mapFeat1 * Math.pow(1 + Math.toRadians(angleDiff), 3));
        }
        //map feat4 : * 0.8
        float mapFeat4 = mapFeat2;
        // Subtracting ln(0.8) adds about 0.223, the cost form of multiplying a probability by 0.8
        // for a projection that is not vertical.
        if (rawPoint2Link.minDistGps > 0.0f && rawPoint2Link.notVertical) {
            mapFeat4 -= Math.log(0.8);
        }
        float notVerticalProjection = rawPoint2Link.notVertical ? 1.0f : 0.0f;






        // Each feature below stays at -1 when its inputs are missing: a negative angle, a
        // non-positive radius, no match link, or too few Wi-Fi entries.
        float feat_vdr_bearing = -1.0f;


        if (currGPSWrapper.vdrAngle >= 0 && rawPoint2Link.lineDirection >= 0) {
            feat_vdr_bearing = (float) CoordinateUtils.getAbsDiffAngle(currGPSWrapper.vdrAngle, rawPoint2Link.lineDirection);
        }
        float feat_fusion_bearing = -1.0f;
        if (currGPSWrapper.locDirection > 0) {
            feat_fusion_bearing = (float) CoordinateUtils.getAbsDiffAngle(currGPSWrapper.locDirection, rawPoint2Link.lineDirection);
        }
        //gps距离与50置信半径之比
        float feat_gps_dist50_ratio = -1.0f;
        if (currGPSWrapper.dists50 > 0.0f) {
            feat_gps_dist50_ratio = rawPoint2Link.minDistGps / currGPSWrapper.dists50;
        }
        //gps距离与80置信半径之比
        float feat_gps_dist80_ratio = -1.0f;
        if (currGPSWrapper.dists80 > 0.0f) {
            feat_gps_dist80_ratio = rawPoint2Link.minDistGps / currGPSWrapper.dists80;
        }


        //gps距离与垂直投影50置信范围之比
        float feat_fusion_ratio = -1.0f;
        if (currGPSWrapper.verticalDist50 > 0.0f) {
            feat_fusion_ratio = rawPoint2Link.minDistGps / currGPSWrapper.verticalDist50;
        }
        // The three match-link features are filled only when the wrapper has a matchLink;
        // feat_fusion_dist runs from the link's closest projection point to the fused position.
        VirtualLink booster = currGPSWrapper.matchLink;
        float feat_booster_bearing_diff = -1.0f;
        float feat_fusion_bearing_diff = -1.0f;
        float feat_fusion_dist = -1.0f;

        if (booster != null) {
            if (booster.direction >= 0 && rawPoint2Link.lineDirection >= 0) {
                feat_booster_bearing_diff = (float) CoordinateUtils.getAbsDiffAngle(booster.direction, rawPoint2Link.lineDirection);
            }
            feat_fusion_bearing_diff = (float) CoordinateUtils.getAbsDiffAngle(currGPSWrapper.bearing, booster.direction);
            feat_fusion_dist = (float) CoordinateUtils.calcdistance(rawPoint2Link.closeProjLon, rawPoint2Link.closeProjLat,
                    currGPSWrapper.fusion_lon, currGPSWrapper.fusion_lat);
        }






        // 最近两个wifi点的方向
        float feat_track_loc_angle = -1f;
        float feat_boost_loc_angle = -1f;
        // Needs two Wi-Fi entries; the angle is the heading from entry 1 to entry 0.
        if (wifiList.size() > 1) {
            feat_track_loc_angle = (float) CoordinateUtils.computeLocAngle(wifiList.get(1).getLon(), wifiList.get(1).getLat(),
                    wifiList.get(0).getLon(), wifiList.get(0).getLat());
            if (feat_track_loc_angle >= 0 && rawPoint2Link.lineDirection >= 0) {
                feat_boost_loc_angle = (float) CoordinateUtils.getAbsDiffAngle(feat_track_loc_angle, rawPoint2Link.lineDirection);
            }
        }


        //wifi角度
        float feat_wifi2link_dist = -1f;
        float feat_wifi2link_angle = -1f;
        float feat_wfi2prev_angle = -1f;
        float feat_wfi2curr_angle = -1f;
        float feat_wfi2prev_dist = -1f;
        float feat_wifi2prev_time = -1f;
        // All of these use entry 0 only. feat_wfi2curr_angle and feat_wfi2prev_dist both measure
        // from entry 0 to the current GPS point, and feat_wifi2prev_time is the absolute gap
        // between their timestamps.
        if (wifiList.size() > 0) {
            feat_wifi2link_dist = (float) CoordinateUtils.calcdistance(wifiList.get(0).getLon(), wifiList.get(0).getLat(),
                    rawPoint2Link.closeProjLon, rawPoint2Link.closeProjLat);
            feat_wifi2link_angle = (float) CoordinateUtils.computeLocAngle(wifiList.get(0).getLon(), wifiList.get(0).getLat(),
                    rawPoint2Link.closeProjLon, rawPoint2Link.closeProjLat);
            if (feat_wifi2link_angle >= 0.0f) {
                feat_wfi2prev_angle = (float) CoordinateUtils.getAbsDiffAngle(feat_wifi2link_angle, rawPoint2Link.lineDirection);
            }
            feat_wfi2curr_angle = (float) CoordinateUtils.computeLocAngle(wifiList.get(0).getLon(), wifiList.get(0).getLat(),
                    currGPSWrapper.lon, currGPSWrapper.lat);
            feat_wfi2prev_dist = (float) CoordinateUtils.calcdistance(wifiList.get(0).getLon(), wifiList.get(0).getLat(),
                    currGPSWrapper.lon, currGPSWrapper.lat);
            feat_wifi2prev_time = Math.abs(currGPSWrapper.timeStamp - wifiList.get(0).getTimeStamp());
        }


        float feat_routing = 0.0f;
        if (planLinkBrief.isRoutePlan){
            feat_routing = 1.0f;
        }

        float f_similar_stroke = isMainSideRoad;
        float f_contain_main_side_road = currGPSWrapper.isContainMainSideRoad ? 1.0f : 0.0f;


        // The native predictor receives these 37 values by position, so adding, removing or
        // reordering an entry changes which value sits at each index.
        float[] features = {currGPSWrapper.speed,
                currGPSWrapper.locDirection,
                currGPSWrapper.isVdrAngle,
                rawPoint2Link.lineDirection,
                rawPoint2Link.minDistGps,
                angleDiff,
                notVerticalProjection,
                mapFeat1,
                mapFeat2,
                mapFeat4,
                feat_fusion_dist,
                feat_booster_bearing_diff,
                feat_fusion_bearing_diff,
                feat_track_loc_angle,
                feat_wifi2link_dist,
                feat_wifi2link_angle,
                feat_wfi2curr_angle,
                feat_boost_loc_angle,
                currGPSWrapper.dists50,
                currGPSWrapper.dists80,
                currGPSWrapper.angleDiffs50,
                currGPSWrapper.angleDiffs80,
                feat_vdr_bearing,
                feat_fusion_bearing,
                feat_gps_dist50_ratio,
                feat_gps_dist80_ratio,
                feat_wfi2prev_angle,
                feat_routing,
                f_similar_stroke,
                f_contain_main_side_road,
                linkDirection,
                currGPSWrapper.verticalDist50,
                feat_fusion_ratio,
                (float) planLinkKind65536,
                (float) planLinkKind1024,
                feat_wfi2prev_dist,
                feat_wifi2prev_time};

        float prediction = -1.0f;
        try {
            prediction = JniUtils.predictObs(features);
        } catch (Throwable t){
            return 10.0f;
        }
        if (prediction >= 0) {
            // Converts the predicted probability to a cost: 0.5 gives about 0.693, and 0 gives
            // positive infinity.
            prediction = (float) -Math.log(prediction);
            return prediction;
        } else {
            return 10.0f;
        }
    }


    /******************************* 计算转移概率 ********************************/
    // calc link's transfer probability between GPS_i and others
    public static int[][] calcTransProbability(LinkBrief[] currentLinks,
                                               LinkBrief[] prevLinks,
                                               long[] currentTimeStatics,
                                               long[] prevTimeStatics) {
        // The current links come first, followed by the previous links, in one array for the
        // native call. The method returns null when either time array is null or the native call
        // throws.
        LinkBrief[] allLinks = new LinkBrief[currentLinks.length + prevLinks.length];
        System.arraycopy(currentLinks, 0, allLinks, 0, currentLinks.length);
        System.arraycopy(prevLinks, 0, allLinks, currentLinks.length, prevLinks.length);
        int[][] nTransProb = null;
        if (currentTimeStatics == null || prevTimeStatics == null) {
            return nTransProb;
        }
        try {
            nTransProb = JniUtils.calcTransProbability(allLinks, currentTimeStatics, prevTimeStatics);
            return nTransProb;
        } catch (Throwable t) {
            return null;
        }
    }


    /******************************* 计算 viterbi  ********************************/
    public static void calcViterbiWifi(GPSInternalWrapper first,
                                       GPSInternalWrapper current) {
        // With no transitions, viterbi_ becomes the same map object as obsMatrix_, so a later
        // write through either field shows in both.
        if (current.transMatrix_ == null) {
            current.viterbi_ = current.obsMatrix_;
            return;
        } else if (current.transMatrix_.size() == 0) {
            current.viterbi_ = current.obsMatrix_;

            return;
        } else {
            // find the prior link that has maximum probability
            for (Map.Entry<Long, Map<Long, Float>> iLink : current.transMatrix_.entrySet()) {
                float prob = Float.MAX_VALUE;
                for (Map.Entry<Long, Float> jLink : iLink.getValue().entrySet()) {
                    // find whether has calculated the viterbi value
                    if (first == null || first.viterbi_ == null) {
                        continue;
                    }
                    if (first.viterbi_.containsKey(jLink.getKey())) {
                        float temp = first.viterbi_.get(jLink.getKey()) +
                                jLink.getValue();
                        if (temp < prob) {
                            prob = temp;
                        }
                    }
                }
                if (prob != Float.MAX_VALUE) {
                    prob += current.obsMatrix_.get(iLink.getKey());
                    current.viterbi_.put(iLink.getKey(), prob);
                }
            }
        }
    }

    /**
     * Fills obsMatrix of the wrapper at index with a cost for each link in linkDict and keeps
     * costs already present. An index past the end does nothing. Each cost is -ln of a distance
     * term weighted 0.6 plus two heading terms whose weights sum to 0.4.
     */
    public static void calcObsProbability(List<GPSInternalWrapper> GPSList,
                                          Map<String, VirtualLink> linkDict,
                                          int index)
    {
        if (index < GPSList.size()){
            //寻找前一个速度大于2的点
            int prevIdx = 0;
            // Finds the latest earlier point moving faster than 2; it defaults to index 0 when
            // there is none.
            for (int i = index - 1; i >= 0; i --){
                if (GPSList.get(i).speed > 2){
                    prevIdx = i;
                    break;
                }
            }


            GPSInternalWrapper currentGPS = GPSList.get(index);
            double fusion_sigma = 5.0;
            double gps_sigma = 5.0;
            double gps_w1;
            double gps_w2;


            if (currentGPS.obsMatrix == null) {
                currentGPS.obsMatrix = new ConcurrentHashMap<>();
            }
            for (Map.Entry<String, VirtualLink> next : linkDict.entrySet()) {
                String link_str = next.getKey();
                VirtualLink link_i = next.getValue();
                if (currentGPS.obsMatrix.containsKey(link_str)) {//如果之前处理过则跳过
                    continue;
                }
                double[] closePoint = CoordinateUtils.calaProjCoord(link_i.sNode.getLon(), link_i.sNode.getLat(),
                        link_i.eNode.getLon(), link_i.eNode.getLat(), currentGPS.lon, currentGPS.lat);
                double minDist = CoordinateUtils.calcdistance(closePoint[0], closePoint[1], currentGPS.lon, currentGPS.lat);
                // A vertical projection keeps the full distance weight; otherwise the weight is
                // scaled by 0.8.
                double verticalProjection = 0.8;
                if (CoordinateUtils.isVerticalProjection(currentGPS, link_i)) {
                    verticalProjection = 1.0;
                }


                double km_direction = -1.0;
                // The heading is taken from the previous point to this one when moving faster than
                // 2, and otherwise from prevIdx, so slow jitter does not set the heading. A
                // single-point list, or a negative heading, falls back to the wrapper's bearing.
                if (GPSList.size() > 1){
                    if (GPSList.get(index).speed > 2){
                        km_direction = CoordinateUtils.computeLocAngle(GPSList.get(index - 1).lon,
                        GPSList.get(index - 1).lat,
                        GPSList.get(index).lon,
                        GPSList.get(index).lat);
                    }
                    else {
                        km_direction = CoordinateUtils.computeLocAngle(GPSList.get(prevIdx).lon,
                        GPSList.get(prevIdx).lat,
                        GPSList.get(index).lon,
                        GPSList.get(index).lat);
                    }
                }else {
                    km_direction = GPSList.get(index).bearing;
                }

                if (km_direction < 0){
                    km_direction = GPSList.get(index).bearing;
                }

                double diff_angle_gps = CoordinateUtils.getAbsDiffAngle(link_i.direction, km_direction);
                double diff_angle_fusion = CoordinateUtils.getAbsDiffAngle(link_i.direction, currentGPS.bearing);

                // The distance term decays slowly: 0 gives 1.0, and 120 gives exp(-0.1), about
                // 0.905.
                double gps_frac_dist = minDist / 120.0;
                double exp_dis = Math.exp(gps_frac_dist * -0.1);

                // w_fusion grows as speed/5 up to speed 10 and is 2 above that. It is both the
                // exponent on the scaled angle errors and the split of the 0.4 heading weight.
                // Example: speed 5 gives w = 1, so each weight is 0.2; speed above 10 gives gps_w1
                // = 0, so only the bearing term counts; speed 0 gives w = 0, so pow(x, 0) = 1 and
                // the heading term is a constant 0.4 * exp(-0.1).
                double w_fusion = 2.0;
                if (currentGPS.speed <= 10) {
                    w_fusion = 1.0 * currentGPS.speed / 5.0;
                }
                gps_w1 = 0.4 * (1 - w_fusion / 2.0);
                gps_w2 = 0.4 * w_fusion / 2.0;

                double prob_gps1 = gps_w1 * Math.exp(Math.pow(diff_angle_gps / gps_sigma, w_fusion) * -0.1);
                double prob_gps2 = gps_w2 * Math.exp(Math.pow(diff_angle_fusion / fusion_sigma, w_fusion) * -0.1);
                // Example: distance 0, vertical projection, speed 5 and both angle errors 10 give
                // 0.6 + 0.2*exp(-0.2) * 2, about 0.928, for a cost of about 0.075. With zero
                // errors and w above 0 the sum reaches 1.0, for a cost of 0.
                double prob_gps = 0.6 * verticalProjection * exp_dis + prob_gps1 + prob_gps2;
                currentGPS.obsMatrix.put(link_str, (float) -Math.log(prob_gps));
            }
            GPSList.set(index, currentGPS);
        }

    }

    /**
     * Fills transMatrix[previous link][current link] on the wrapper at index and leaves pairs
     * already present unchanged. An outer map is created for every previous link even when
     * linkDict is empty.
     */
    public static void calcTransProbability(List<GPSInternalWrapper> GPSList,
                                            Map<String, VirtualLink> prev2LinkDict,
                                            Map<String, VirtualLink> linkDict,
                                            int index)
    {
        if (index < GPSList.size()){
                GPSInternalWrapper currentGPS = GPSList.get(index);
                //gps转移概率
                if (currentGPS.transMatrix == null) {
                    currentGPS.transMatrix = new ConcurrentHashMap<>();
                }
                for (Map.Entry<String, VirtualLink> next : prev2LinkDict.entrySet()) {
                    VirtualLink preLinkI = next.getValue();
                    if (!currentGPS.transMatrix.containsKey(next.getKey())){
                        currentGPS.transMatrix.put(next.getKey(), new ConcurrentHashMap<String, Float>());
                    }
                    for (Map.Entry<String, VirtualLink> nxt : linkDict.entrySet()){
                        if (currentGPS.transMatrix.get(next.getKey()).containsKey(nxt.getKey())){
                            continue;
                        }
                        VirtualLink currLinkI = nxt.getValue();
                        Map<String, Float> nxt_dict = currentGPS.transMatrix.get(next.getKey());
                        if (nxt.getKey().equals(next.getKey())){
                            nxt_dict.put(nxt.getKey(), 0.0f);
                            currentGPS.transMatrix.put(next.getKey(), nxt_dict);
                        }
                        // Both links are projected from the same current GPS point, so distDiff is
                        // how far apart the two candidate road positions lie.
                        double[] preCoord = CoordinateUtils.calcProjLine(preLinkI.sNode.getLon(), preLinkI.sNode.getLat(),
                                preLinkI.eNode.getLon(), preLinkI.eNode.getLat(), currentGPS.lon, currentGPS.lat);
                        double[] currCoord = CoordinateUtils.calcProjLine(currLinkI.sNode.getLon(), currLinkI.sNode.getLat(),
                                currLinkI.eNode.getLon(), currLinkI.eNode.getLat(), currentGPS.lon, currentGPS.lat);
                        double distDiff = CoordinateUtils.calcdistance(preCoord[0], preCoord[1], currCoord[0], currCoord[1]);
                        // Compares how far each link's direction is from locDirection. Example:
                        // locDirection 90 against links at 80 and 100 gives errors of 10 and 10,
                        // so angleDiff is 0.
                        double azimuthDiff = CoordinateUtils.getAbsDiffAngle(currentGPS.locDirection, preLinkI.direction);
                        double azimuthDiffNxt = CoordinateUtils.getAbsDiffAngle(currentGPS.locDirection, currLinkI.direction);
                        double angleDiff = Math.abs(azimuthDiff - azimuthDiffNxt);

                        double prob1 = -1.0 * distDiff / 100.0;
                        double prob2 = -1.0 * angleDiff / 80.0;
                        // Each link's time comes from its start node when that node's time is
                        // valid, and from its end node otherwise. prob3 is 1 when the previous
                        // link is not later than the current one; a previous link later by 3 gives
                        // exp(-1), about 0.368.
                        long temporal1 = currLinkI.sNode.tsIsValid() ? currLinkI.sNode.getTimeStamp() : currLinkI.eNode.getTimeStamp();
                        long temporal2 = preLinkI.sNode.tsIsValid() ? preLinkI.sNode.getTimeStamp() : preLinkI.eNode.getTimeStamp();
                        float prob3 = temporal2 < temporal1 ? 1.0f : (float) Math.exp((temporal1 - temporal2) / 3.0);
                        // Mixes the three terms 0.3 / 0.2 / 0.5. Example: distance 0, angle 0 and
                        // ordered times give 0.3 + 0.2 + 0.5 = 1, cost 0; the 3-unit reversed case
                        // above gives about 0.684, cost about 0.38.
                        nxt_dict.put(nxt.getKey(), (float) -Math.log(0.3 * Math.exp(prob1) + 0.2 * Math.exp(prob2) + 0.5 * prob3));
                        currentGPS.transMatrix.put(next.getKey(), nxt_dict);
                    }
            }
            // 添加当前状态本轮转移矩阵
            GPSList.set(index, currentGPS);
        }
    }


    /**
     * Fills the viterbi map at index from the previous point's viterbi and this point's
     * transMatrix and obsMatrix. When the list holds more than one point, index must be at least 1
     * because index - 1 is read.
     */
    public static void calcViterbi(List<GPSInternalWrapper> GPSList, int index) {
        if (index < GPSList.size()) {
            if (GPSList.get(index).viterbi == null) {
                GPSList.get(index).viterbi = new ConcurrentHashMap<>();
            }
            // Here and in the other fallbacks, viterbi is set to refer to the obsMatrix map
            // itself, so later writes to either field show in both.
            if (GPSList.size() <= 1) {
                GPSList.get(index).viterbi = GPSList.get(index).obsMatrix;
            } else {
                if (GPSList.get(index).transMatrix == null || GPSList.get(index - 1).viterbi == null) {
                    GPSList.get(index).viterbi = GPSList.get(index).obsMatrix;
                } else if (GPSList.get(index).transMatrix.size() > 0 && GPSList.get(index - 1).viterbi.size() > 0) {
                    // Links that already have a Viterbi value are skipped, so a rerun only fills
                    // in missing keys. A current link with no transition from any previous link is
                    // stored with Float.MAX_VALUE.
                    for (Map.Entry<String, Float> currentLink : GPSList.get(index).obsMatrix.entrySet()) {
                        if (GPSList.get(index).viterbi.containsKey(currentLink.getKey())) {
                            continue;
                        }
                        float prob = Float.MAX_VALUE;
                        for (Map.Entry<String, Float> prevLink : GPSList.get(index - 1).viterbi.entrySet()) {
                            if (GPSList.get(index).transMatrix.containsKey(prevLink.getKey())) {
                                if (GPSList.get(index).transMatrix.get(prevLink.getKey()).containsKey(currentLink.getKey())) {
                                    float temp = GPSList.get(index).transMatrix.get(prevLink.getKey()).get(currentLink.getKey());
                                    temp = prevLink.getValue() + temp + currentLink.getValue();
                                    prob = Math.min(prob, temp);

                                } else {
                                    continue;
                                }

                            } else {
                                continue;
                            }
                        }
                        GPSList.get(index).viterbi.put(currentLink.getKey(), prob);
                    }
                } else {
                    GPSList.get(index).viterbi = GPSList.get(index).obsMatrix;
                }
            }
        }
    }
}
