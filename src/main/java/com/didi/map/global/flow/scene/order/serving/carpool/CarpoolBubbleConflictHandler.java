/*
 * Decides where, if anywhere, each carpool info-window bubble can sit beside its marker, and then
 * shows them. showBubblesInternal checks its inputs and calls init, which builds projection
 * helpers and resets the per-run state. It then calls initFixedMarker, which collects the screen
 * rects of the car, start and end icons. Next, needShowBubbles simplifies the route, keeps each
 * bubble's corner positions that miss the route, tries every combination of those positions, and
 * keeps the combination with the most visible bubbles. mAvailablePositionMap, mFixedRectList and
 * mDouglasPoints are shared between these steps and rebuilt on each run. setRoutePoints,
 * setCarMarker and setStartEndMarker must be called before a show can succeed.
 */
package com.didi.map.global.flow.scene.order.serving.carpool;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.flow.scene.order.serving.components.DrivingStartEndMarker;
import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarpoolBubbleConflictHandler {

    public static final boolean DEBUG = false;
    /**
     * Corner placements tried for every bubble, in this order; the order also fixes how
     * combinations are enumerated, so earlier corners win ties.
     */
    private static final InfoWindow.Position[] POSITIONS = {
            InfoWindow.Position.RIGHT_TOP, InfoWindow.Position.RIGHT_BOTTOM,
            InfoWindow.Position.LEFT_BOTTOM, InfoWindow.Position.LEFT_TOP};
    /**
     * Static switch shared by all instances; while it is false, showBubblesInternal returns at
     * once.
     */
    public static boolean needShowBubbles = false;
    private Context mContext;
    private Context mApplicationContext;
    private CarpoolInfoManager mCarpoolInfoManager;
    private MapView mMapView;
    private Projection mProjection;
    private ProjectionUtil mProjectionUtil;
    private DouglasUtil mDouglasUtil;
    private boolean isBubblesShown;

    /**
     * 车辆Marker
     */
    private Marker mCarMarker;

    /**
     * 起终点Marker
     */
    private DrivingStartEndMarker mStartEndMarker;

    /**
     * 当前所有可显示气泡
     */
    private Map<String, List<AvailablePosition>> mAvailablePositionMap;

    /**
     * 司机位置、起终点Marker渲染到屏幕坐标系下的Rect集合
     */
    private List<Rect> mFixedRectList;

    /**
     * 道格拉斯抽稀后的点
     */
    private List<PointF> mDouglasPoints;

    /**
     * 路线点
     */
    private List<LatLng> mRoutePoints;

    /**
     * Maps a position to a Chinese label used only in log messages; null and any unlisted value
     * give an empty string.
     */
    public static String getInfoWindowAvailablePosition(InfoWindow.Position value) {
        if (value == null) {
            return "";
        }
        String position;
        switch (value) {
            case TOP:
                position = "上";
                break;
            case BOTTOM:
                position = "下";
                break;
            case LEFT:
                position = "左";
                break;
            case LEFT_TOP:
                position = "左上";
                break;
            case LEFT_BOTTOM:
                position = "左下";
                break;
            case RIGHT:
                position = "右";
                break;
            case RIGHT_TOP:
                position = "右上";
                break;
            case RIGHT_BOTTOM:
                position = "右下";
                break;
            default:
                position = "";
                break;
        }
        return position;
    }

    /**
     * Only contexts and collaborators are kept here; the projection and its helpers are created
     * lazily in init.
     */
    public CarpoolBubbleConflictHandler(MapView view, CarpoolInfoManager carpoolInfoManager) {
        mContext = view.getContext();
        mApplicationContext = mContext.getApplicationContext();
        mMapView = view;
        mCarpoolInfoManager = carpoolInfoManager;
        this.isBubblesShown = false;
    }

    /**
     * Keeps the caller's list itself; needShowBubbles reads it on every show attempt.
     */
    public void setRoutePoints(List<LatLng> routePoints) {
        this.mRoutePoints = routePoints;
    }

    public void setCarMarker(Marker carMarker) {
        this.mCarMarker = carMarker;
    }

    public void setStartEndMarker(DrivingStartEndMarker drivingStartEndMarker) {
        this.mStartEndMarker = drivingStartEndMarker;
    }

    public void destroy() {
    }

    public boolean isBubblesShown() {
        return isBubblesShown;
    }

    /**
     * Bails out, leaving isBubblesShown false so a later call can retry, when the static flag is
     * off or bubbles are already shown. It does the same when the route, car marker or start/end
     * marker is unset, or the manager has no bubbles or markers. Only a run in which
     * needShowBubbles returns true reaches showCarpoolMarkerBubbles.
     */
    protected void showBubblesInternal() {
        DLog.d("CarpoolBubbleConflictHandler", "showBubblesInternal:needShowBubbles =" + needShowBubbles +
                ",isBubblesShown =" + isBubblesShown);
        if (!needShowBubbles || isBubblesShown) {
            DLog.d("CarpoolBubbleConflictHandler", "showBubblesInternal:return 1");
            return;
        }
        if (mRoutePoints == null || mCarMarker == null ||
                mStartEndMarker == null ||
                mCarpoolInfoManager.isCarpoolBubblesEmpty()) {
            DLog.d("CarpoolBubbleConflictHandler", "showBubblesInternal:return 2");
            return;
        }
        Map<String, Marker> markersMap = mCarpoolInfoManager.getMarkersMap();
        if (CollectionUtil.isEmpty(markersMap)) {
            return;
        }
        // init must come first: it creates mProjectionUtil and empties mFixedRectList and
        // mAvailablePositionMap, so rects and positions from a previous run do not leak into this
        // one.
        init();
        boolean initStartEndMarker = initFixedMarker();
        if (!initStartEndMarker) {
            DLog.d("CarpoolBubbleConflictHandler", "initStartEndMarker() is false");
            return;
        }
        // When this returns true, mAvailablePositionMap holds exactly one chosen position for each
        // key that can show a bubble.
        boolean bubbleConflict = needShowBubbles();
        if (!bubbleConflict) {
            DLog.d("CarpoolBubbleConflictHandler", "needShowBubbles() is false");
            return;
        }
        showCarpoolMarkerBubbles();
        // Set even if every entry was skipped in the loop, so no recomputation happens until
        // hideBubblesInternal clears it.
        isBubblesShown = true;
    }

    /**
     * Shows a bubble for each marker that has a bubble view and an entry in mAvailablePositionMap,
     * using the first position in that entry. Keys dropped during the conflict checks have no
     * entry, so their markers get no bubble.
     */
    private void showCarpoolMarkerBubbles() {
        DLog.d("CarpoolBubbleConflictHandler", "showCarpoolMarkerBubbles");
        for (Map.Entry<String, Marker> entry : mCarpoolInfoManager.getMarkersMap().entrySet()) {
            Marker value = entry.getValue();
            View view = mCarpoolInfoManager.getCarpoolBubble(entry.getKey());
            if (value == null || view == null) {
                DLog.d("CarpoolBubbleConflictHandler", "showCarpoolMarkerBubbles: view= null ," +
                        "continue");
                continue;
            }

            InfoWindow.Position position = null;
            List<AvailablePosition> availablePositions = mAvailablePositionMap.get(entry.getKey());
            if (!CollectionUtil.isEmpty(availablePositions)) {
                position = availablePositions.get(0).position;
            }
            if (position == null) {
                DLog.d("CarpoolBubbleConflictHandler", "showCarpoolMarkerBubbles: position= " +
                        "null ," +
                        "continue");
                continue;
            }
            InfoWindow infoWindow = value.buildInfoWindow(mMapView.getMap(), mContext);
            infoWindow.setPosition(position);
            infoWindow.showInfoWindow(view);
            if (infoWindow.getInfoWindowMarker() != null) {
                infoWindow.getInfoWindowMarker().setZIndex(102);
            }
        }
    }

    /**
     * Does nothing unless bubbles are shown; hides the info window of every marker that has one,
     * then clears the flag so the next show recomputes placements. If the manager returns no
     * markers, it returns before clearing the flag.
     */
    protected void hideBubblesInternal() {
        if (isBubblesShown) {
            DLog.d("CarpoolBubbleConflictHandler", "hideBubblesInternal");
        } else {
            return;
        }

        List<Marker> markers = mCarpoolInfoManager.getMarkers();
        if (CollectionUtil.isEmpty(markers)) {
            return;
        }
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }
            InfoWindow infoWindow = marker.getInfoWindow();
            if (infoWindow == null) {
                continue;
            }
            marker.hideInfoWindow();
        }
        isBubblesShown = false;
    }

    /**
     * The projection and both helpers are created once and reused on later runs; only the result
     * map and the fixed-rect list are recreated each time.
     */
    private void init() {
        if (mProjection == null) {
            mProjection = mMapView.getMap().getProjection();
        }
        if (mProjectionUtil == null) {
            mProjectionUtil = new ProjectionUtil(mProjection);
        }
        if (mDouglasUtil == null) {
            mDouglasUtil = new DouglasUtil(mProjection);
        }
        mAvailablePositionMap = new HashMap<>();
        mFixedRectList = new ArrayList<>();
    }

    /**
     * Builds the icon's four corners in screen space from the bitmap size and anchor, then
     * converts each back to LatLng. The order is top-left, top-right, bottom-left, bottom-right.
     * Example: a 40x60 icon anchored at (0.5, 1) whose position projects to (100, 200) spans x
     * 80..120 and y 140..200. Returns null when the icon, its bitmap or the projected location is
     * missing.
     */
    private List<LatLng> getRectPoints(Marker marker) {
        if (marker == null || marker.getIcon() == null || marker.getIcon().getBitmap() == null) {
            return null;
        }
        int width = marker.getIcon().getBitmap().getWidth();
        int height = marker.getIcon().getBitmap().getHeight();
        float anchorU = marker.getOptions().getAnchorU();
        float anchorV = marker.getOptions().getAnchorV();
        PointF location = mProjection.toScreenLocation(marker.getPosition());
        if (location == null) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        PointF p = new PointF();

        p.x = location.x - width * anchorU;
        p.y = location.y - height * anchorV;
        latLngList.add(mProjection.fromScreenLocation(p));
        p.x = location.x + width * (1 - anchorU);
        p.y = location.y - height * anchorV;
        latLngList.add(mProjection.fromScreenLocation(p));
        p.x = location.x - width * anchorU;
        p.y = location.y + height * (1 - anchorV);
        latLngList.add(mProjection.fromScreenLocation(p));
        p.x = location.x + width * (1 - anchorU);
        p.y = location.y + height * (1 - anchorV);
        latLngList.add(mProjection.fromScreenLocation(p));
        return latLngList;
    }

    /**
     * Adds a rect for each of the car, start and end icons whose rect can be computed, and skips
     * the others. It returns false when none could be built, which stops the show.
     */
    private boolean initFixedMarker() {
        List<LatLng> carMarkerRectPoints = getRectPoints(mCarMarker);
        Rect carMarkerRect = mProjectionUtil.getInfoWindowRect(carMarkerRectPoints);
        if (carMarkerRect != null) {
            mFixedRectList.add(carMarkerRect);
        }

        if (mStartEndMarker.getStartIconMarker() != null) {
            List<LatLng> startMarkerRectPoints =
                    getRectPoints(mStartEndMarker.getStartIconMarker());
            Rect rect = mProjectionUtil.getInfoWindowRect(startMarkerRectPoints);
            if (rect != null) {
                mFixedRectList.add(rect);
            }
        }

        if (mStartEndMarker.getEndIconMarker() != null) {
            List<LatLng> endMarkerRectPoints = getRectPoints(mStartEndMarker.getEndIconMarker());
            Rect rect = mProjectionUtil.getInfoWindowRect(endMarkerRectPoints);
            if (rect != null) {
                mFixedRectList.add(rect);
            }
        }
        return !CollectionUtil.isEmpty(mFixedRectList);
    }

    /**
     * Runs three stages in order: it simplifies the route with DouglasUtil, tests each bubble's
     * corners against the simplified line, then resolves bubble-against-bubble and fixed-marker
     * overlaps. It returns true only when at least one bubble ends up with a position.
     */
    private boolean needShowBubbles() {
        long startTime = System.currentTimeMillis();
        Map<String, Marker> markersMap = mCarpoolInfoManager.getMarkersMap();
        List<LatLng> routePoints = mRoutePoints;

        //道格拉斯抽稀
        mDouglasUtil.setRoutePoints(routePoints);
        // The result is screen-space points, compared directly with screen rects later; an empty
        // result means nothing can be checked, so the show is abandoned.
        mDouglasPoints = mDouglasUtil.getDouglasOptimiseResult();
        if (CollectionUtil.isEmpty(mDouglasPoints)) {
            DLog.d("CarpoolBubbleConflictHandler", "needShowBubbles() CollectionUtil.isEmpty" +
                    "(mDouglasPoints)");
            return false;
        }
        StringBuilder builder = new StringBuilder();
        for (LatLng item : routePoints) {
            if (item == null) {
                continue;
            }
            builder.append(item.longitude).append(",").append(item.latitude).append(";");
        }
        if (routePoints != null) {
            DLog.d("CarpoolBubbleConflictHandler", "道格拉斯抽稀前, 路线点数: " + routePoints.size() +
                    ", 路线: " + builder);
        }
        // These LatLng conversions feed only the log message below.
        List<LatLng> douglasRoutePoints = new ArrayList<>();
        for (PointF pointF : mDouglasPoints) {
            douglasRoutePoints.add(mProjection.fromScreenLocation(pointF));
        }
        StringBuilder douglasBuilder = new StringBuilder();
        for (LatLng item : douglasRoutePoints) {
            if (item == null) {
                continue;
            }
            douglasBuilder.append(item.longitude).append(",").append(item.latitude).append(";");
        }
        DLog.d("CarpoolBubbleConflictHandler", "道格拉斯抽稀后, 路线点数: " +
                douglasRoutePoints.size() + ", 时间: " + (System.currentTimeMillis() -
                startTime) + "ms" + ", 路线: " + douglasBuilder);

        //获取有效的气泡与Route的碰撞检测结果
        for (Map.Entry<String, Marker> entry : markersMap.entrySet()) {
            Marker marker = entry.getValue();
            View infoWindow = mCarpoolInfoManager.getCarpoolBubble(entry.getKey());
            if (marker == null || infoWindow == null) {
                continue;
            }
            // A key with no route-free corner gets no map entry, so it is left out of every
            // combination tested later.
            List<AvailablePosition> availablePositions =
                    getAvailablePositions(marker, infoWindow, entry.getKey());
            if (!CollectionUtil.isEmpty(availablePositions)) {
                mAvailablePositionMap.put(entry.getKey(), availablePositions);
            }
        }
        // Reached when every bubble crosses the route at all four corners.
        if (CollectionUtil.isEmpty(mAvailablePositionMap)) {
            DLog.d("CarpoolBubbleConflictHandler", "needShowBubbles() CollectionUtil.isEmpty" +
                    "(mAvailablePositionMap)");
            return false;
        }

        //泡泡与泡泡碰撞检测
        boolean isConflict = isBubbleConflictWithBubble();
        // A true result here means no combination leaves even one bubble visible.
        if (isConflict) {
            DLog.d("CarpoolBubbleConflictHandler", "needShowBubbles() isBubbleConflictWith" +
                    "Bubble");
            return false;
        } else {
            DLog.d("CarpoolBubbleConflictHandler", "气泡碰撞检测时间: " + (System
                    .currentTimeMillis() - startTime) + "ms");
            return true;
        }
    }

    /**
     * Measures the bubble view's pixel size via DisplayUtils, then tries each corner in POSITIONS
     * order. It keeps those whose rect misses the simplified route. Each kept entry carries key,
     * position and rect, and null is returned instead of an empty list.
     */
    private List<AvailablePosition> getAvailablePositions(Marker marker,
                                                          View infoWindow,
                                                          String key) {
        int[] size = DisplayUtils.getViewSize(infoWindow);
        final int infoRectWidth = size[0];
        final int infoRectHeight = size[1];

        DLog.d("CarpoolBubbleConflictHandler", "【 MakerId: " + marker.getId() + ", Tip: " +
                mCarpoolInfoManager.getBubbleTip(key) + "】");
        DLog.d("CarpoolBubbleConflictHandler", "InfoWindowWidth: " + DisplayUtils.px2dp
                (mApplicationContext, infoRectWidth) + ", InfoWindowHeight: " + DisplayUtils
                .px2dp(mApplicationContext, infoRectHeight));
        DLog.d("CarpoolBubbleConflictHandler", "MarkerLatLng: " + marker.getPosition().longitude
                + "," + marker.getPosition().latitude);

        List<AvailablePosition> availablePositions = new ArrayList<>();
        for (InfoWindow.Position position : POSITIONS) {
            AvailablePosition availablePosition = new AvailablePosition();
            availablePosition.key = key;
            availablePosition.position = position;
            final AvailablePosition routeResult = isBubbleConflictWithRoute(marker, infoRectWidth, infoRectHeight,
                    availablePosition);
            DLog.d("CarpoolBubbleConflictHandler", getInfoWindowAvailablePosition(position) +
                    "气泡与路线：" + (routeResult == null ? "相交" : "不相交"));
            if (routeResult != null) {
                availablePositions.add(routeResult);
            }
        }
        return CollectionUtil.isEmpty(availablePositions) ? null : availablePositions;
    }

    /**
     * Returns the candidate with its rect filled in when the bubble at that corner does not cross
     * the route. It returns null when the bubble crosses the route or when its bounds or rect
     * cannot be computed.
     */
    private AvailablePosition isBubbleConflictWithRoute(Marker marker, int infoRectWidth, int infoRectHeight,
                                                        AvailablePosition availablePosition) {
        List<LatLng> infoWindowBounderPoints =
                mProjectionUtil.getInfoWindowBounderPoints(availablePosition.position, marker,
                        infoRectWidth, infoRectHeight);
        if (CollectionUtil.isEmpty(infoWindowBounderPoints)) {
            DLog.d("CarpoolBubbleConflictHandler", "infoWindowBounderPoints = null");
            return null;
        }

        final Rect infoWindowRect =
                mProjectionUtil.getInfoWindowRect(infoWindowBounderPoints);
        if (infoWindowRect == null) {
            DLog.d("CarpoolBubbleConflictHandler", "infoWindowRect = null");
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (LatLng latLng : infoWindowBounderPoints) {
            builder.append(latLng.longitude).append(",").append(latLng.latitude).append(";");
        }
        DLog.d("CarpoolBubbleConflictHandler", "InfoWindowBounderPoints: " + builder);

        // The test runs against the simplified polyline in mDouglasPoints, not the full route, so
        // fewer segments are checked.
        boolean isConflict = IntersectUtil.isLineIntersectWithRect(infoWindowRect, mDouglasPoints);
        if (!isConflict) {
            availablePosition.rect = infoWindowRect;
            return availablePosition;
        }
        return null;
    }

    /**
     * Returns true when no combination keeps any bubble visible. Otherwise it replaces
     * mAvailablePositionMap with one chosen candidate per visible key and returns false. Each
     * combination is pruned first against the fixed-marker rects, then against the other bubbles
     * in that combination.
     */
    private boolean isBubbleConflictWithBubble() {
        List<List<AvailablePosition>> composeLists = getComposeLists();
        if (CollectionUtil.isEmpty(composeLists)) {
            return false;
        }
        DLog.d("CarpoolBubbleConflictHandler", "总共" + composeLists.size() + "组气泡组合");

        List<List<AvailablePosition>> availableList = new ArrayList<>();
        for (List<AvailablePosition> availablePositions : composeLists) {
            //去掉与司机位置、起终点碰撞气泡
            List<AvailablePosition> tempList = new ArrayList<>();
            for (AvailablePosition item : availablePositions) {
                // Copies are required because the same AvailablePosition objects appear in many
                // combinations; the pruning below nulls positions and changes counts, and without
                // copies that would corrupt every other combination.
                AvailablePosition copy = new AvailablePosition();
                copy.key = item.key;
                copy.position = item.position;
                copy.rect = item.rect;
                tempList.add(copy);
            }
            // Hides, by nulling position, each copy whose rect overlaps the car, start or end
            // icon.
            removeConflictWithFixedRectList(tempList);
            //算法1：遍历去掉碰撞最大点
            List<AvailablePosition> resultList = removeMaxConflictWithEachOtherLoop(tempList, false);
            availableList.add(resultList);
        }
        DLog.d("CarpoolBubbleConflictHandler", "总共" + availableList.size() + "组可显示气泡组合");

        //算法2：求可显示气泡个数最多的那一组
        int maxSize = 0;
        List<AvailablePosition> tempList = null;
        for (List<AvailablePosition> availablePositions : availableList) {
            int size = 0;
            for (AvailablePosition availablePosition : availablePositions) {
                if (availablePosition.position != null) {
                    size++;
                }
            }
            // The strict comparison keeps the first combination that reaches the maximum;
            // combination 0 uses every key's first surviving corner, so earlier corners are
            // preferred.
            if (size > maxSize) {
                DLog.d("CarpoolBubbleConflictHandler", "气泡组合可显示：" + size + "个");
                maxSize = size;
                tempList = availablePositions;
            }
        }
        // Every combination had all its bubbles hidden, so the caller shows nothing.
        if (maxSize == 0) {
            return true;
        }
        // Each per-key candidate list is replaced by a singleton of the chosen copy; keys hidden
        // in the winning combination get no entry and are skipped when showing.
        mAvailablePositionMap.clear();
        for (AvailablePosition availablePosition : tempList) {
            if (availablePosition.position == null) {
                continue;
            }
            DLog.d("CarpoolBubbleConflictHandler", "可显示气泡, Tip: " + mCarpoolInfoManager.getBubbleTip(availablePosition.key)
                    + ", Position: " + getInfoWindowAvailablePosition(availablePosition.position));
            mAvailablePositionMap.put(availablePosition.key, Collections.singletonList(availablePosition));
        }
        return false;
    }

    /**
     * Builds the Cartesian product of all per-key candidate lists, one key order taken from the
     * HashMap's values. m[i] is the product of the sizes of the lists before i, which is how many
     * consecutive combinations share one element of list i. k is the product of all sizes.
     * Example: sizes [2, 3] give m = [1, 2] and k = 6; list 0 fills A0 A1 A0 A1 A0 A1 and list 1
     * fills B0 B0 B1 B1 B2 B2, so combination i pairs A(i % 2) with B(i / 2). With up to four
     * corners per key, k can reach 4 to the power of the number of bubbles.
     */
    private List<List<AvailablePosition>> getComposeLists() {
        List<List<AvailablePosition>> availableLists = new ArrayList<>(mAvailablePositionMap.values());
        // The caller has already ensured the map is non-empty, so size is at least 1 and m[0] and
        // m[size - 1] are valid.
        if (CollectionUtil.isEmpty(availableLists)) {
            return null;
        }

        int size = availableLists.size();

        int[] m = new int[size];
        m[0] = 1;
        for (int i = 1; i < size; i++) {
            m[i] = availableLists.get(i - 1).size() * m[i - 1];
        }
        int k = 1;
        k = k * m[size - 1] * availableLists.get(size - 1).size();

        List<List<AvailablePosition>> resultList = new ArrayList<>();
        for (int i = 0; i < k; i++) {
            resultList.add(new ArrayList<AvailablePosition>());
        }
        for (int i = 0; i < size; i++) {
            int count = 0;
            // One pass of the j and c loops adds size_i times m[i] entries; k is a multiple of
            // that, so the passes fill all k combinations exactly.
            while (count < k) {
                for (int j = 0; j < availableLists.get(i).size(); j++) {
                    for (int c = 0; c < m[i]; c++) {
                        resultList.get(count).add(availableLists.get(i).get(j));
                        count++;
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Nulls the position of any candidate whose rect intersects any fixed-marker rect; the entry
     * stays in the list, and later loops skip it through the null-position check.
     */
    private void removeConflictWithFixedRectList(List<AvailablePosition> list) {
        List<AvailablePosition> tempList = new ArrayList<>(list);
        for (AvailablePosition availablePosition : tempList) {
            for (Rect rect : mFixedRectList) {
                if (IntersectUtil.isRectIntersectWithRect(rect, availablePosition.rect)) {
                    availablePosition.position = null;
                }
            }
        }
    }

    /**
     * 循环去掉碰撞最多的位置
     *
     * @param list
     * @param isLoop
     */
    private List<AvailablePosition> removeMaxConflictWithEachOtherLoop(List<AvailablePosition> list,
                                                                       boolean isLoop) {
        // Works in rounds, recursing once per round. Each round recounts overlaps among candidates
        // that still have a position, hides the one with the highest count, and recurses with
        // isLoop true. The first call passes false, so at least one count always happens. A
        // recursive call returns as soon as the counts left by the previous round are all zero,
        // which takes one extra round after the last overlap is removed. Each overlapping pair is
        // met from both sides, so it adds 2 to each. Example: A overlaps B and C while B and C do
        // not overlap, giving A 4, B 2 and C 2; A is hidden, the next round finds no overlaps, and
        // the round after that returns.
        if (isLoop) {
            boolean isNeedLoop = false;
            for (AvailablePosition availablePosition : list) {
                if (availablePosition.count > 0) {
                    isNeedLoop = true;
                }
            }
            if (!isNeedLoop) {
                return list;
            }
        }

        List<AvailablePosition> tempList = new ArrayList<>(list);
        // Counts from the previous round serve only the isLoop check above, so they are cleared
        // before recounting.
        for (AvailablePosition availablePosition : list) {
            availablePosition.count = 0;
        }
        for (AvailablePosition outerAvailablePosition : list) {
            if (outerAvailablePosition.position == null) {
                continue;
            }
            for (AvailablePosition innerAvailablePosition : list) {
                if (innerAvailablePosition.position == null ||
                        outerAvailablePosition.key.equals(innerAvailablePosition.key)) {
                    continue;
                }
                if (IntersectUtil.isRectIntersectWithRect(outerAvailablePosition.rect, innerAvailablePosition.rect)) {
                    outerAvailablePosition.count++;
                    innerAvailablePosition.count++;
                }
            }
        }
        // Hides the candidate with the highest count, taking the first one on ties; counts are
        // kept for the next round's check.
        int maxCountIndex = -1;
        int maxCount = 0;
        for (int i = 0; i < list.size(); i++) {
            AvailablePosition availablePosition = list.get(i);
            if (availablePosition.count > maxCount) {
                maxCountIndex = i;
                maxCount = availablePosition.count;
            }
        }
        // The index stays -1 when no pair overlaps, and then nothing is hidden this round.
        if (maxCountIndex != -1) {
            SystemUtils.log(Log.DEBUG, "sfs", "remove bubble: " + mCarpoolInfoManager.getBubbleTip(list.get(maxCountIndex).key), null, "com.didi.map.global.flow.scene.order.serving.carpool.CarpoolBubbleConflictHandler", 514);
            list.get(maxCountIndex).position = null;
        }
        // tempList holds the same objects as list, so the position nulled above is seen by the
        // next round.
        return removeMaxConflictWithEachOtherLoop(tempList, true);
    }

    /**
     * One candidate bubble placement: the bubble's key, its corner (null once hidden), its rect,
     * and how many overlap hits it received in the current pruning round.
     */
    static class AvailablePosition {
        InfoWindow.Position position;
        Rect rect;
        String key;
        int count;
    }
}
