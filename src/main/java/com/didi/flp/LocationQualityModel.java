/*
 * Rates how trustworthy the recent GPS trace is by comparing it with nearby road links and with
 * network (Wi-Fi) fixes, and reports when the rating switches between good and bad. Callers feed
 * fixes through updateGPS and updateNetworkLocation, which append to two shared time-windowed
 * buffers and post work to a handler. One task finds the route-plan link nearest the newest
 * network fix. The other scores the newest GPS point against nearby links, builds a 27-value
 * feature vector from both buffers, and runs it through a native predictor. setWorkHandler must be
 * called before startJudge, otherwise judging never starts and every update is ignored.
 */
package com.didi.flp;

import android.content.Context;
import android.os.Handler;

import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.QualityLocation;
import com.didi.flp.data_structure.QualityNL;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FishboneQueryUtils;
import com.didi.flp.utils.QueryFishboneLatch;
import com.didi.flp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationQualityModel {

    /**
     * These values are summed over the last eight outputs in LocQualityJudgeTask, so the sum is
     * the count of bad outputs only while GOOD is 0 and BAD is 1.
     */
    public static final int QUALITY_GOOD = 0;
    public static final int QUALITY_BAD = 1;
    private Context mContext;
    /**
     * Maximum age, in the units of the point timestamps, of any buffered point measured from the
     * newest GPS fix; removePointsByTs drops anything strictly older.
     */
    private final long mDefaultWindowSize = 150;

    private static volatile LocationQualityModel mInstance = null;
    private volatile Handler mWorkHandler;
    /**
     * Sampling counter used by updateGPS so that only every third fix is buffered and judged.
     */
    private int qualityJudgeCount = 0;
    private volatile boolean mIsRunning = false;
    private LocationQualityListener mListener;
    /**
     * Both buffers are written by the update methods on the caller's thread and read or changed by
     * tasks on the work handler; copy-on-write lists give snapshot iteration, so the for-each
     * loops here never throw ConcurrentModificationException when an add races with them.
     */
    private CopyOnWriteArrayList<QualityLocation> mGPSBuffer = new CopyOnWriteArrayList<QualityLocation>();
    private CopyOnWriteArrayList<QualityNL> mNLBuffer = new CopyOnWriteArrayList<QualityNL>();
    /**
     * Last reported quality; it only changes in LocQualityJudgeTask, forceChangeQuality and
     * stopJudge.
     */
    private volatile int mCurQuality = QUALITY_GOOD;
    private Runnable regularLocQualityLoop;
    private Runnable wifiFeatureTask;
    private FishboneQueryUtils fishboneQueryUtils;

    /**
     * The network-fix task has its own query object, so installing its latch as listener does not
     * replace the latch used by the GPS query.
     */
    private FishboneQueryUtils fishboneQueryForWifi;


    private LocationQualityModel(Context context){
        this.mContext = context;
    }

    /**
     * Double-checked locking on a volatile field creates one instance; the context from the first
     * call is kept and later context arguments are ignored.
     */
    public static LocationQualityModel getInstance(Context context){
        if (mInstance == null){
            synchronized (LocationQualityModel.class){
                if (mInstance == null){
                    mInstance = new LocationQualityModel(context);
                }
            }
        }
        return mInstance;
    }



    /**
     * The counter starts at 0, so the first fix is taken, the counter resets to 0 and then becomes
     * 1; fixes two and three only raise it to 2 and 3, and the fourth hits 3 % 3 == 0 again. Fixes
     * 1, 4, 7 and so on are buffered and each posts one judge run.
     */
    public void updateGPS(InternalLocation gpsLoc){
        if (mIsRunning){
            if (qualityJudgeCount % 3 == 0){
                QualityLocation location = new QualityLocation(gpsLoc);
                mGPSBuffer.add(location);
                if(mWorkHandler != null) {
                    mWorkHandler.post(regularLocQualityLoop);
                }
                qualityJudgeCount = 0;
            }
            qualityJudgeCount++;
        }
    }

    /**
     * Every network fix is buffered, unlike GPS fixes, and each one posts a task that computes its
     * distance to route-plan links.
     */
    public void updateNetworkLocation(NetLocation nLoc){
        if (mIsRunning){
            mNLBuffer.add(new QualityNL(nLoc));
            if(mWorkHandler != null) {
                mWorkHandler.post(wifiFeatureTask);
            }
        }
    }

    public void setQualityListener(LocationQualityListener listener){
        this.mListener = listener;
    }

    public void setWorkHandler(Handler workHandler){
        this.mWorkHandler = workHandler;
    }

    /**
     * Marking the newest point good as well as the state means the next single bad output cannot
     * meet the two-consecutive-bad rule at once; another bad output is needed first.
     */
    public void forceChangeQuality(){
        mCurQuality = QUALITY_GOOD;
        if(mGPSBuffer != null && mGPSBuffer.size()>0){
            mGPSBuffer.get(mGPSBuffer.size()-1).qualityOut = QUALITY_GOOD;
        }
    }
    /**
     * Tasks and query objects are created fresh on each start. With no handler set, mIsRunning
     * stays false and the call does nothing.
     */
    public void startJudge(){
        if (mIsRunning){
            return;
        }
        if(mWorkHandler != null) {
            regularLocQualityLoop = new LocQualityJudgeTask();
            wifiFeatureTask = new calcWifiFeatures();
            fishboneQueryUtils = new FishboneQueryUtils();
            fishboneQueryForWifi = new FishboneQueryUtils();
            mIsRunning = true;
            StringUtils.toBamai("[FLP.LQ] --> start quality judge " + mCurQuality);
        }
    }

    /**
     * Clearing both buffers and the counter means a later startJudge begins with an empty history,
     * the quality at good, and sampling from the next fix.
     */
    public void stopJudge(){
        if (!mIsRunning){
            return;
        }
        if(mWorkHandler != null) {
            mWorkHandler.removeCallbacks(regularLocQualityLoop);

        }
        mGPSBuffer.clear();
        mNLBuffer.clear();
        mCurQuality = QUALITY_GOOD;
        qualityJudgeCount = 0;
        mIsRunning = false;
        StringUtils.toBamai("[FLP.LQ] --> stop quality judge " + mCurQuality);
    }


    /**
     * Scores every link near the newest GPS point and writes onto that point the distance to the
     * best-scoring link of any kind, and the distance, projection and segment ends of the
     * best-scoring route-plan link. It also stores the median distance over all links. Fields are
     * left untouched when the area is invalid or no links come back.
     */
    private void calcGPSFeatures() throws Exception{

        //获取当前的最新一点GPS位置
        if(mGPSBuffer.size()<=0){
            return ;
        }
        int curIdx = mGPSBuffer.size()-1;
        QualityLocation curLoc = mGPSBuffer.get(curIdx);
        float maxPlanLinkScore = -Float.MAX_VALUE;
        float maxAllLinkScore = -Float.MAX_VALUE;
        // Query rectangle of size 50 around the point in the "gcj" system; a null boundary means
        // no query can be made.
        int[] boundary = CoordinateUtils.genRecBoundary(curLoc.lon, curLoc.lat,50,"gcj");
        if (boundary == null){
            return;
        }
        // 请求缓存查询
        QueryFishboneLatch fishboneLatch = new QueryFishboneLatch();
        fishboneQueryUtils.setQueryListener(fishboneLatch);
        fishboneQueryUtils.queryCache(boundary[0],boundary[1],boundary[2],boundary[3]);
        // The cache answers through the latch listener, and this blocks the handler thread for at
        // most 100 units while waiting; a timeout or empty answer leaves the point's link fields
        // as they were.
        LinkBrief[] fishboneResult = fishboneLatch.waitForResult(100);
        if (fishboneResult == null || fishboneResult.length<=0) {
            mGPSBuffer.set(curIdx,curLoc);
            return;
        }
        List<Float> calBrief = new ArrayList<>();
        for(LinkBrief lb:fishboneResult){
            //计算点及其投影到原始link的距离
            WifiMinDistWrapper wifiMinDistWrapper = CoordinateUtils.calcPoint2LinkDist(curLoc.lon,curLoc.lat,lb);
            calBrief.add(wifiMinDistWrapper.dist);
            boolean notVertical = CoordinateUtils.isNotVerticalForLink(lb,curLoc);
            float score, linkAngle=-1, driveAngle=-1,vdrAngle=-1;
            // The base score falls with distance, for example 30 gives -1 and 60 gives -2; it is
            // then multiplied by a heading penalty, so a higher score means closer and better
            // aligned.
            score = (float)(-wifiMinDistWrapper.dist/30.0);
            if(wifiMinDistWrapper.startPorj!=null && wifiMinDistWrapper.endProj!=null) {
                linkAngle = (float)CoordinateUtils.computeLocAngle(wifiMinDistWrapper.startPorj.lon,wifiMinDistWrapper.startPorj.lat,wifiMinDistWrapper.endProj.lon,wifiMinDistWrapper.endProj.lat);
            }
            if(linkAngle>=0){
                driveAngle = (float)(CoordinateUtils.getAbsDiffAngle(curLoc.bearing,linkAngle));
            }
            if(curLoc.vdrBearingSrc!=0 && curLoc.vdrAngle >=0 && linkAngle>=0){
                vdrAngle = (float)(CoordinateUtils.getAbsDiffAngle(curLoc.vdrAngle,linkAngle));
            }
            // Above speed 1.39 with a valid bearing the GPS heading is used, otherwise the VDR
            // heading if it was computed. For a 60° difference the factor is (1 + 1.047)^3 ≈ 8.58,
            // so a link at distance 30 scores about -8.58 instead of -1.
            if(curLoc.speed>1.39 && curLoc.bearing>=0 && driveAngle>=0) {
                score *= Math.pow(1+Math.toRadians(driveAngle),3);
            }else {
                if(vdrAngle>=0) {
                    score *= Math.pow(1 + Math.toRadians(vdrAngle), 3);
                }
            }

            // log(0.8) is about -0.223, so a link for which isNotVerticalForLink is true loses a
            // little score.
            if (wifiMinDistWrapper.dist<Float.MAX_VALUE && notVertical) {
                score += Math.log(0.8);
            }
            // The stored distances belong to the highest-scoring link, which is not always the
            // nearest one; since the maximum starts at -Float.MAX_VALUE, the first scored link is
            // always taken.
            if(score > maxAllLinkScore){
                curLoc.minDistAllLinks = wifiMinDistWrapper.dist;
                maxAllLinkScore = score;
            }
            if(lb.isRoutePlan) {
                if(score > maxPlanLinkScore) {
                    curLoc.minDistPlanLinks = wifiMinDistWrapper.dist;
                    curLoc.planLinkProjX = wifiMinDistWrapper.projLon;
                    curLoc.planLinkProjY = wifiMinDistWrapper.projLat;
                    curLoc.startProj = wifiMinDistWrapper.startPorj;
                    curLoc.endProj = wifiMinDistWrapper.endProj;
                    maxPlanLinkScore = score;
                }
            }
        }
        Collections.sort(calBrief);
        if(calBrief.size()>0){
            // Index size * 0.5 truncated gives the upper median: four distances give index 2, one
            // distance gives index 0.
            curLoc.percentDist50 = calBrief.get((int)(calBrief.size()*0.5));
        }

        mGPSBuffer.set(curIdx,curLoc);
    }


    /**
     * Builds the feature vector for the newest GPS point from both buffers and maps the predictor
     * output to GOOD or BAD. Most features default to -1 when their inputs are missing. The
     * buffers must be non-empty, which LocQualityJudgeTask checks.
     */
    private int evaluateTraceQuality(long curTimeStamp) throws Exception{

        // The newest fix has age 0 and so survives pruning, which keeps the get(size-1) calls
        // below valid.
        removePointsByTs(curTimeStamp);
        // With no network fixes left and a negative link distance on the newest point, there is
        // nothing to compare, so the result is good without calling the predictor.
        if (mNLBuffer.size()<1 && (mGPSBuffer.get(mGPSBuffer.size()-1).minDistAllLinks<0)){
            return QUALITY_GOOD;
        }

        double FIX_INVALID_DISTANCE_NEIGHBOR = 2000;
        List<QualityNL> lastNLs = new ArrayList<>();
        // Collects recent network fixes newest-first, taking those less than 120 from the current
        // time. Each later one is kept only if it lies within 2000 of the last fix kept, so an
        // isolated jump is skipped; index 0 is therefore the newest fix kept.
        for(int i = mNLBuffer.size()-1;i>=0;i--){

            QualityNL nl = mNLBuffer.get(i);
            if(curTimeStamp-nl.timeStamp<120){
                if(lastNLs.size()==0){
                    lastNLs.add(nl);
                }else{
                    if(CoordinateUtils.calcdistance(nl.lon,nl.lat,lastNLs.get(lastNLs.size()-1).lon,lastNLs.get(lastNLs.size()-1).lat)<=FIX_INVALID_DISTANCE_NEIGHBOR){
                        lastNLs.add(nl);
                    }
                }
            }
        }
        float planDist = -1;
        // Uses the larger route-plan distance of the two newest kept fixes when at least one of
        // them has been computed, that is, is not -1.
        if(lastNLs.size() >=2 && (lastNLs.get(0).minDistPlanLinks!=-1 || lastNLs.get(1).minDistPlanLinks!=-1)){
            planDist = Math.max(lastNLs.get(0).minDistPlanLinks,lastNLs.get(1).minDistPlanLinks);
        }

        QualityLocation curPoint = mGPSBuffer.get(mGPSBuffer.size()-1);//最新的一点gps的径线、计算投影结果
        //计算nlDist
        float nlDist = -1;
        if(lastNLs.size() == 1){
            nlDist = (float)CoordinateUtils.calcdistance(curPoint.lon,curPoint.lat,lastNLs.get(0).lon,lastNLs.get(0).lat);
        }else if (lastNLs.size()>1){

            //找到时间戳最匹配的两个点，看径线的角度是否一致，在去计算nlDist，取代现在第一个点与GPS的距离
            int nearestGpsIdx = mGPSBuffer.size()-1;
            // The loop runs downwards and overwrites on every match, so it ends on the lowest
            // buffer index whose timestamp is not earlier than the second network fix. If none
            // matches, the newest index remains, which sends control to the plain-distance branch.
            for(int j = mGPSBuffer.size()-2;j>=0;j--){
                if(j<mGPSBuffer.size() && mGPSBuffer.get(j).timeStamp - lastNLs.get(1).timeStamp >= 0){
                    nearestGpsIdx = j;
                }
            }

            if(nearestGpsIdx!=mGPSBuffer.size()-1) {//还得cover这个group都不匹配的情况
                float nlAngleChange = (float) CoordinateUtils.getAbsDiffAngle(
                        (float) CoordinateUtils.computeLocAngle(lastNLs.get(1).lon, lastNLs.get(1).lat, lastNLs.get(0).lon, lastNLs.get(0).lat),
                        (float) CoordinateUtils.computeLocAngle(mGPSBuffer.get(nearestGpsIdx).lon, mGPSBuffer.get(nearestGpsIdx).lat, curPoint.lon, curPoint.lat)
                );
                // When the movement direction from network fix 1 to fix 0 agrees with the GPS
                // movement within 20°, the current point is projected onto the line through the
                // two fixes. nlDist is then the distance from that projection to the nearer fix;
                // otherwise it is the straight distance to fix 0.
                if (nlAngleChange <= 20) {
                    double[] projProd = CoordinateUtils.calaProjCoord(lastNLs.get(0).lon, lastNLs.get(0).lat
                            , lastNLs.get(1).lon, lastNLs.get(1).lat, curPoint.lon, curPoint.lat);

                    nlDist = (float)CoordinateUtils.calcdistance(lastNLs.get(0).lon, lastNLs.get(0).lat, projProd[0], projProd[1]) < (float)CoordinateUtils.calcdistance(lastNLs.get(1).lon, lastNLs.get(1).lat, projProd[0], projProd[1]) ?
                            (float)CoordinateUtils.calcdistance(lastNLs.get(0).lon, lastNLs.get(0).lat, projProd[0], projProd[1]) : (float)CoordinateUtils.calcdistance(lastNLs.get(1).lon, lastNLs.get(1).lat, projProd[0], projProd[1]);

                } else {
                    nlDist = (float) CoordinateUtils.calcdistance(curPoint.lon, curPoint.lat, lastNLs.get(0).lon, lastNLs.get(0).lat);
                }
            }else{
                nlDist = (float)CoordinateUtils.calcdistance(curPoint.lon,curPoint.lat,lastNLs.get(0).lon,lastNLs.get(0).lat);
            }


        }
// 计算若干点和最后一个nl点计算
        List<QualityLocation> gpsPointsInWindows = new ArrayList<QualityLocation>();
        // Newest-first list of GPS points less than 15 from the current time; the loop stops at
        // the first older point in buffer order.
        for(int i = mGPSBuffer.size()-1;i>=0 ;i--){
            if(curTimeStamp-mGPSBuffer.get(i).timeStamp < 15){
                gpsPointsInWindows.add(mGPSBuffer.get(i));
            }else{
                break;
            }
        }
        float gpsToNL0MinDist = -1;
        float minDistAllLinks = -1;
        float minDistPlanLinks = -1;

        // Picks the windowed GPS point nearest network fix 0 and copies that distance and the
        // point's two link distances.
        if (lastNLs.size() > 0) {
            float nearestDist = Float.MAX_VALUE;
            QualityLocation nearestGpsPoint = null;
            for (int i = 0;i < gpsPointsInWindows.size();i++){
                float tDist = (float)CoordinateUtils.calcdistance(gpsPointsInWindows.get(i).lon,gpsPointsInWindows.get(i).lat,lastNLs.get(0).lon,lastNLs.get(0).lat);
                if(tDist<nearestDist){
                    nearestDist = tDist;
                    nearestGpsPoint = gpsPointsInWindows.get(i);
                }
            }
            if (nearestGpsPoint != null) {
                gpsToNL0MinDist = nearestDist;
                minDistAllLinks = nearestGpsPoint.minDistAllLinks;
                minDistPlanLinks = nearestGpsPoint.minDistPlanLinks;
            }
        }
        float projAngleBetweenGpsPoints = -1;
        // Needs three windowed points that all have route-plan projections. It measures the turn
        // between the two successive projected headings and compares it with the newest point's
        // vdrAngleChange, skipping the value 361 that the point uses as its max marker.
        if( gpsPointsInWindows.size()>=3) {
            QualityLocation gpsPoint = gpsPointsInWindows.get(0);
            QualityLocation gpsPoint1 = gpsPointsInWindows.get(1);
            QualityLocation gpsPoint2 = gpsPointsInWindows.get(2);
            if(gpsPoint.planLinkProjX >=0 && gpsPoint.planLinkProjY >=0
                    && gpsPoint1.planLinkProjX >=0 && gpsPoint1.planLinkProjY >=0
                    && gpsPoint2.planLinkProjX >=0 && gpsPoint2.planLinkProjY >=0
                    ){
                if(gpsPoint.vdrAngleChange!=361) {//361是maxValue
                    projAngleBetweenGpsPoints = (float) CoordinateUtils.getAbsDiffAngle(
                            (float) CoordinateUtils.getRelativeDiffAngle( //返回b1-b2，左偏为正
                                    (float) CoordinateUtils.computeLocAngle(gpsPoint2.planLinkProjX, gpsPoint2.planLinkProjY, gpsPoint1.planLinkProjX, gpsPoint1.planLinkProjY),
                                    (float) CoordinateUtils.computeLocAngle(gpsPoint1.planLinkProjX, gpsPoint1.planLinkProjY, gpsPoint.planLinkProjX, gpsPoint.planLinkProjY)
                            ), gpsPoint.vdrAngleChange);
                }
            }
        }

        //计算最新投射点到其他投射点的距离及角度
        List<Float> distBtwPrjPoints = new ArrayList<>();
        List<Float> angleBtwPrjPoints = new ArrayList<>();
        // For each consecutive pair of windowed points with projections, records how much
        // projecting onto the plan link changed their spacing and their heading; pairs lacking a
        // projection are skipped.
        for(int i=0;i<gpsPointsInWindows.size()-1;i++){
            QualityLocation p1 = gpsPointsInWindows.get(i);
            QualityLocation p2 = gpsPointsInWindows.get(i+1);
            if(p1.planLinkProjX <0 || p1.planLinkProjY<0 || p2.planLinkProjX<0 || p2.planLinkProjY<0)
                continue;
            float originDist = (float)CoordinateUtils.calcdistance(p1.lon,p1.lat,p2.lon,p2.lat);
            float distAfterProjection = (float)CoordinateUtils.calcdistance(p1.planLinkProjX,p1.planLinkProjY,p2.planLinkProjX,p2.planLinkProjY);
            float originAngel = (float)CoordinateUtils.computeLocAngle(p1.lon,p1.lat,p2.lon,p2.lat);
            float angleAfterProjection = (float)CoordinateUtils.computeLocAngle(p1.planLinkProjX,p1.planLinkProjY,p2.planLinkProjX,p2.planLinkProjY);

            distBtwPrjPoints.add(Math.abs(originDist-distAfterProjection));
            angleBtwPrjPoints.add((float)CoordinateUtils.getAbsDiffAngle(originAngel,angleAfterProjection));
        }
        float rangUpPrjDist = -1;
        float rangUpPrjAngle = -1;
        if(distBtwPrjPoints.size()>0){
            // The spread is max minus min, so differences 2, 5 and 3 give 3; a single pair gives
            // 0, and no pair leaves -1.
            rangUpPrjDist = Collections.max(distBtwPrjPoints)-Collections.min(distBtwPrjPoints);
        }
        if(angleBtwPrjPoints.size()>0){
            rangUpPrjAngle = Collections.max(angleBtwPrjPoints)-Collections.min(angleBtwPrjPoints);
        }



        float nlMatchGpsAngleDiff = -1;
        float nl0MinDistToAllLinks = -1;
        float nlWifiMinDistToPlanLinks = -1;
        float nl1MinDistToPlanLinks = -1;
        float meanValPlanLinkDis = -1;
        float p80ValPlanLinkDis = -1;

        float planLinkProUntDisDiff = -1;

        float linkProUntSpdVar = -1;//计算速度变化

        float TransLinkDisMeanVal = -1; //计算线状匹配中值
        float TransLinkDisP80Val = -1;  //计算线状匹配个80
        List<QualityLocation> nlPointsInWindows = new ArrayList<>();//按照两个点最近的时间戳找GPS点策略
        // For network fixes 0 and 1, finds the GPS point closest in time among those less than 60
        // from now, so fix 0's match comes first in the list. A fix with no qualifying GPS point
        // adds nothing, and the segment features below then stay at -1.
        if(lastNLs.size()>=2) {

            for (int n = 0; n <=1; n++) {
                QualityNL cNLPoint = lastNLs.get(n);
                QualityLocation matchGpsPoint = null;
                int minGpsToNlTimeDiff = Integer.MAX_VALUE;
                for (QualityLocation gpsPoint:mGPSBuffer
                     ) {
                    // Timestamp differences are cast to int before comparing.
                    int GpsToNlTimeDiff = (int)Math.abs(gpsPoint.timeStamp - cNLPoint.timeStamp);
                    int GpsToCurTimeDiff = (int)Math.abs(curTimeStamp - gpsPoint.timeStamp);
                    if(GpsToCurTimeDiff <60 // 增加剔除时间差大于60秒的
                            && GpsToNlTimeDiff <minGpsToNlTimeDiff) {
                        minGpsToNlTimeDiff = GpsToNlTimeDiff;
                        matchGpsPoint = gpsPoint;
                    }
                }
                if(matchGpsPoint!=null){
                    nlPointsInWindows.add(matchGpsPoint);
                }
            }
        }
        if(nlPointsInWindows.size()>= 2){
            List<Float> gps2NLStnLineDist = new ArrayList<>();
            List<Float> gps2PlanWifiLine = new ArrayList<>();

            // Covers GPS points before the newest whose timestamps fall between the matches of fix
            // 1 and fix 0; if fix 1's match is later than fix 0's, nothing falls in range.
            for(int i =0;i< mGPSBuffer.size()-1;i++){
                QualityLocation tGPSPoint = mGPSBuffer.get(i);
                if(tGPSPoint.timeStamp>=nlPointsInWindows.get(1).timeStamp
                        && tGPSPoint.timeStamp<=nlPointsInWindows.get(0).timeStamp){

                    // Distance to the unbounded line through the two network fixes, so points
                    // beyond either end are still measured.
                    float t = (float)CoordinateUtils.computePoint2LineDistWithoutLimit(lastNLs.get(0).lon,lastNLs.get(0).lat,lastNLs.get(1).lon,lastNLs.get(1).lat,tGPSPoint.lon,tGPSPoint.lat);
                    gps2NLStnLineDist.add(t);

                    float tPlanWifiDist = tGPSPoint.minDistPlanLinks;
                    if(tPlanWifiDist >= 0){
                        gps2PlanWifiLine.add(tPlanWifiDist);
                    }
                }
            }
            if(gps2NLStnLineDist.size()>0){
                Collections.sort(gps2NLStnLineDist);
                // Same truncated-index percentiles as the median above: five sorted values give
                // the median at index 2 and the 80th percentile at index 4.
                TransLinkDisMeanVal = gps2NLStnLineDist.get((int)(gps2NLStnLineDist.size()*0.5));
                TransLinkDisP80Val = gps2NLStnLineDist.get((int)(gps2NLStnLineDist.size()*0.8));
            }
            if(gps2PlanWifiLine.size()>0){
                Collections.sort(gps2PlanWifiLine);
                meanValPlanLinkDis = gps2PlanWifiLine.get((int)(gps2PlanWifiLine.size()*0.5));
                p80ValPlanLinkDis = gps2PlanWifiLine.get((int)(gps2PlanWifiLine.size()*0.8));
            }
        }


        float speedPred = -1;

        // Despite the name, this holds the angle between the GPS bearing and the VDR heading; a
        // bearing of exactly 0 is treated as missing.
        if(curPoint.vdrAngle >=0 && curPoint.bearing >0){
            speedPred = (float)CoordinateUtils.getAbsDiffAngle(curPoint.bearing,curPoint.vdrAngle);

        }


        float timeDiff = -1;
        float disPrevGPS2CurGps = -1;
        float distNL0PrevGpsToCurGpsLine = -1;
        if(mGPSBuffer.size()>=2){
            QualityLocation prevPoint = mGPSBuffer.get(mGPSBuffer.size()-2);
            // The previous point counts only if it is less than 15 older than the current one,
            // otherwise every pair feature below stays -1.
            if(curTimeStamp-prevPoint.timeStamp>=15) {
                prevPoint = null;
            }
            if(prevPoint != null && lastNLs.size()>=1){

                distNL0PrevGpsToCurGpsLine = (float)CoordinateUtils.computePoint2LineDistWithoutLimit(prevPoint.lon, prevPoint.lat, curPoint.lon, curPoint.lat, lastNLs.get(0).lon, lastNLs.get(0).lat);
            }

            if(prevPoint != null && prevPoint.planLinkProjY >=0 && prevPoint.planLinkProjX >=0 && curPoint.planLinkProjX >=0 && curPoint.planLinkProjY >=0){
                float pointAngleDiff = (float)CoordinateUtils.getAbsDiffAngle(
                        (float)CoordinateUtils.computeLocAngle(prevPoint.planLinkProjX, prevPoint.planLinkProjY, curPoint.planLinkProjX, curPoint.planLinkProjY),
                        (float)CoordinateUtils.computeLocAngle(prevPoint.lon,prevPoint.lat,curPoint.lon, curPoint.lat)
                );
                nlMatchGpsAngleDiff = pointAngleDiff;
            }

            if(prevPoint != null && curPoint.vdrAngle>=0){
                float vdrAngleDiff = (float)CoordinateUtils.getAbsDiffAngle(
                        (float)CoordinateUtils.computeLocAngle(prevPoint.lon, prevPoint.lat, curPoint.lon, curPoint.lat),
                        curPoint.vdrAngle
                );
                // Despite its name, timeDiff holds the angle between the straight move from the
                // previous point and the VDR heading.
                timeDiff = vdrAngleDiff;
            }

            if (prevPoint!=null) {
                disPrevGPS2CurGps = (float) CoordinateUtils.calcdistance(prevPoint.lon, prevPoint.lat, curPoint.lon, curPoint.lat);
                // Reported speed minus the speed implied by the two fixes: 20 apart over 3 gives
                // about 6.67, so a reported 8 yields about 1.33. It is skipped for equal or
                // reversed timestamps to avoid dividing by zero.
                float timeDiff1 = curPoint.timeStamp - prevPoint.timeStamp;
                if (timeDiff1 > 0)
                    linkProUntSpdVar = curPoint.speed - disPrevGPS2CurGps / timeDiff1;
            }
        }

        // Distance of the current GPS point to the unbounded line through network fixes 0 and 1.
        if(lastNLs.size()>1) {
            nl0MinDistToAllLinks = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(lastNLs.get(0).lon, lastNLs.get(0).lat, lastNLs.get(1).lon, lastNLs.get(1).lat, curPoint.lon, curPoint.lat);
        }

        if(lastNLs.size()>0 && lastNLs.get(0).startProj!=null && lastNLs.get(0).endProj!=null){
            LinkGeoPointGcj startProj = lastNLs.get(0).startProj;
            LinkGeoPointGcj endProj = lastNLs.get(0).endProj;
            float lAngle = (float) CoordinateUtils.computeLocAngle(startProj.lon,startProj.lat,endProj.lon,endProj.lat);
            // Used only when the VDR heading agrees within 30° with the plan segment matched to
            // network fix 0. It measures the current point, and then its plan projection, against
            // that segment's line.
            if(curPoint.vdrAngle>=0 && CoordinateUtils.getAbsDiffAngle(lAngle,curPoint.vdrAngle)<= 30){
                nl1MinDistToPlanLinks = (float)CoordinateUtils.computePoint2LineDistWithoutLimit(startProj.lon,startProj.lat,endProj.lon,endProj.lat,curPoint.lon,curPoint.lat);
                if(curPoint.planLinkProjX >=0 && curPoint.planLinkProjY>=0) {
                    float nlDisToPlanLinePrj = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(startProj.lon, startProj.lat, endProj.lon, endProj.lat, curPoint.planLinkProjX, curPoint.planLinkProjY);
                    planLinkProUntDisDiff = nlDisToPlanLinePrj;
                }

            }

        }
        float nl0CorrespondProjectedLinkDis = -1;
        // Network fix 0's own route-plan distance is used as is, and fix 0 is also measured
        // against the plan segment of the current GPS point.
        if(lastNLs.size()>0){
            QualityNL nl0 = lastNLs.get(0);
            nlWifiMinDistToPlanLinks = nl0.minDistPlanLinks;
            if(curPoint.startProj!= null && curPoint.endProj!=null){
                nl0CorrespondProjectedLinkDis = (float)CoordinateUtils.computePoint2LineDistWithoutLimit(
                        curPoint.startProj.lon,
                        curPoint.startProj.lat,
                        curPoint.endProj.lon,
                        curPoint.endProj.lat,
                        lastNLs.get(0).lon,
                        lastNLs.get(0).lat);
            }
        }


        // The predictor takes these 27 values in this exact order, so adding, removing or moving
        // one changes the model's input; -1 marks a feature that could not be computed.
        float [] inputFeatures = new float[]{
                curPoint.minDistAllLinks,
                curPoint.minDistPlanLinks,
                curPoint.percentDist50,
                nl0MinDistToAllLinks,
                distNL0PrevGpsToCurGpsLine,
                minDistAllLinks,
                minDistPlanLinks,
                gpsToNL0MinDist,
                planDist,
                nlMatchGpsAngleDiff,
                speedPred,
                timeDiff,
                disPrevGPS2CurGps,
                linkProUntSpdVar,
                curPoint.speed,
                nlDist,
                TransLinkDisMeanVal,
                TransLinkDisP80Val,
                meanValPlanLinkDis,
                p80ValPlanLinkDis,
                nl1MinDistToPlanLinks,
                nlWifiMinDistToPlanLinks,
                planLinkProUntDisDiff,
                nl0CorrespondProjectedLinkDis,
                projAngleBetweenGpsPoints,
                rangUpPrjDist,rangUpPrjAngle
        };

        float outputBadnessNet = 0;

        // Any error from the native call, including a missing library, leaves the output at 0 and
        // so yields good.
        try {
            outputBadnessNet = JniUtils.predictQuality(inputFeatures);
        }catch(Throwable e){
        }

        // Only an output above 0.7 counts as bad; exactly 0.7 is still good.
        boolean isGoodByNetPrediction = outputBadnessNet>0.7?false:true;

        if(!isGoodByNetPrediction){
            return QUALITY_BAD;
        }else{
            return QUALITY_GOOD;
        }
    }



    /**
     * Collects the stale entries first and removes them in one call per list, so the lists are not
     * changed while being iterated.
     */
    private void removePointsByTs(long curTimeStamp){
        List<QualityLocation> removeGpsBuffer = new ArrayList<QualityLocation>();
        List<QualityNL> removeNlBuffer = new ArrayList<QualityNL>();
        for ( QualityLocation location:mGPSBuffer
             ) {
            if(curTimeStamp-location.timeStamp>mDefaultWindowSize){
                removeGpsBuffer.add(location);
            }
        }
        for(QualityNL nl:mNLBuffer){
            if(curTimeStamp - nl.timeStamp>mDefaultWindowSize){
                removeNlBuffer.add(nl);
            }
        }
        mGPSBuffer.removeAll(removeGpsBuffer);
        mNLBuffer.removeAll(removeNlBuffer);
    }


    /**
     * Runs for each network fix and fills in the route-plan fields of the newest buffered fix
     * only. Errors are swallowed so a failure does not affect the handler's other work.
     */
    private class calcWifiFeatures implements Runnable{

        @Override
        public void run() {
            try {
                //获取当前wifi位置点
                if (mNLBuffer.size() <= 0) {
                    return;
                }
                int wifiIdx = mNLBuffer.size() - 1;
                QualityNL wifiPoint = mNLBuffer.get(wifiIdx);
                int[] boundary;

                // Same 50-sized "gcj" rectangle and bounded wait of 100 as the GPS query, but
                // through its own query object.
                boundary = CoordinateUtils.genRecBoundary(wifiPoint.lon, wifiPoint.lat, 50, "gcj");
                if (boundary == null) {
                    mNLBuffer.set(wifiIdx, wifiPoint);
                    return;
                }
                QueryFishboneLatch fishboneLatch = new QueryFishboneLatch();
                fishboneQueryForWifi.setQueryListener(fishboneLatch);
                fishboneQueryForWifi.queryCache(boundary[0], boundary[1], boundary[2], boundary[3]);
                LinkBrief[] briefs = fishboneLatch.waitForResult(100);
                if (briefs == null || briefs.length <= 0) {
                    mNLBuffer.set(wifiIdx, wifiPoint);
                    return;
                }
                for (LinkBrief lb : briefs) {
                    if (lb.isRoutePlan){
                        WifiMinDistWrapper wifiMinDistWrapper = CoordinateUtils.calcPoint2LinkDist(wifiPoint.lon, wifiPoint.lat, lb);
                        // -1 means no plan distance yet, so the first route-plan link is always
                        // taken and later ones replace it only when strictly closer; links that
                        // are not route-plan are ignored.
                        if(wifiPoint.minDistPlanLinks == -1 || (wifiPoint.minDistPlanLinks !=-1 && wifiMinDistWrapper.dist < wifiPoint.minDistPlanLinks)){
                            wifiPoint.minDistPlanLinks = wifiMinDistWrapper.dist;
                            wifiPoint.startProj = wifiMinDistWrapper.startPorj;
                            wifiPoint.endProj = wifiMinDistWrapper.endProj;
                            wifiPoint.projLon = wifiMinDistWrapper.projLon;
                            wifiPoint.projLat = wifiMinDistWrapper.projLat;
                        }
                    }

                }

                mNLBuffer.set(wifiIdx, wifiPoint);
            }catch (Exception e){}
        }
    }

    /**
     * Judges the newest GPS point, records its output in qualityOut, then applies hysteresis over
     * recent outputs so that one odd result does not flip the reported state.
     */
    private class LocQualityJudgeTask implements Runnable {

        public LocQualityJudgeTask(){
        }

        @Override
        public void run() {
            try {
                if(mGPSBuffer.size() <=0){
                    return ;
                }

                // Link features must be written onto the newest point before evaluateTraceQuality
                // reads them.
                calcGPSFeatures();
                //input: mGPSBuffer, mNLBuffer
                long curTimeStamp = mGPSBuffer.get(mGPSBuffer.size()-1).timeStamp;
                mGPSBuffer.get(mGPSBuffer.size()-1).qualityOut = evaluateTraceQuality(curTimeStamp);


                //output
                int newQuality = -1;
                newQuality = mCurQuality;
                // Switches to bad only when the two newest outputs are both bad; otherwise the
                // current state is kept.
                if(mGPSBuffer.size()>=2){
                    if(mGPSBuffer.get(mGPSBuffer.size()-1).qualityOut == QUALITY_BAD && mGPSBuffer.get(mGPSBuffer.size()-2).qualityOut == QUALITY_BAD){
                        newQuality = QUALITY_BAD;
                    }
                }

                // Checked after the bad rule, so with eight points and at most one bad output
                // among the newest eight the state returns to good. This cannot clash with the bad
                // rule, since two bad outputs already make the sum 2.
                if(mGPSBuffer.size()>=8){
                    int sum = 0;
                    for(int i = mGPSBuffer.size()-1;i>=mGPSBuffer.size()-8;i--){
                        sum += mGPSBuffer.get(i).qualityOut;
                    }
                    if(sum<=1){
                        newQuality = QUALITY_GOOD;
                    }
                }

                // The state and the callback change only when the result differs and a listener is
                // registered, so the listener is told once per transition.
                if(newQuality != mCurQuality && mListener != null ){
                    mCurQuality = newQuality;
                    mListener.onLocationQualityChanged(mCurQuality);
                }

            }catch (Exception e){}
        }
    }

}
