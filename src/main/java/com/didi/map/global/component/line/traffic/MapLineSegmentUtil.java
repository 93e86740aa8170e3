/*
 * Densifies a route polyline by inserting interpolated points, so that neighboring output points
 * lie about one target spacing apart; calculateAvgDistance derives that spacing from the route
 * length. The four-argument insertPoints also maps each traffic piece's point indexes onto the
 * densified list, closing one piece and opening the next at a shared output point. appendPoi
 * interpolates along one pair of points and returns the leftover point that the next pair starts
 * from.
 */
package com.didi.map.global.component.line.traffic;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DDSphericalUtil;

import java.util.List;

public class MapLineSegmentUtil {

    static final String TAG = "MapLineSegmentUtil";
    /**
     * Bounds of the target spacing returned by calculateAvgDistance, in the units of
     * computeDistanceBetween.
     */
    static final int DEFAULT_MAX_DISTANCE = 30;
    static final int DEFAULT_MIN_DISTANCE = 6;
    /**
     * Least divisor of the total length in calculateAvgDistance, so routes of fewer than 100
     * points get a spacing below their own average.
     */
    static final int DEFAULT_SEGMENT_COUNT = 100;

    /**
     * 对点集合进行插值
     * 把所有大于标准密度的线段进行分割
     * 最终排除几个首尾的段，中段点之间的距离都近似为分隔密度
     * 这里会保留首尾点
     *
     * @param originPoints 原始点集合
     * @param outputPoints 插值结果，会被清空
     */
    public static void insertPoints(
            List<LatLng> originPoints,
            List<LatLng> outputPoints
    ) {
        if (CollectionUtil.isEmpty(originPoints)) {
            return;
        }
        if (outputPoints == null) {
            return;
        }
        outputPoints.clear();

        double avgDistance = calculateAvgDistance(originPoints);
        int count = originPoints.size() - 1;
        LatLng start = originPoints.get(0);
        outputPoints.add(start);
        // Original interior points are not added themselves: each pair starts from the point
        // appendPoi left over, so spacing stays near avgDistance across corners.
        for (int a = 0; a < count; a++) {
            // A null from appendPoi means the pair's end is already in the list, so the next pair
            // starts from that original point.
            if (start == null) {
                start = originPoints.get(a);
            }
            start = appendPoi(outputPoints, start, originPoints.get(a + 1), avgDistance);
        }
        // The last point is always added, even when it lies closer than the spacing to the
        // previous output point.
        outputPoints.add(originPoints.get(count));
    }

    /**
     * 对点集合进行插值，并把路况下标映射到插值后的点上
     * 把所有大于标准密度的线段进行分割
     * 这里会保留首尾点
     * 没有路况时只对点插值
     *
     * @param originPoints      原始点集合
     * @param outputPoints      插值结果，会被清空
     * @param originTrafficData 原始路况集合
     * @param outTrafficData    插值后的路况集合，会被清空
     */
    public static void insertPoints(
            List<LatLng> originPoints,
            List<LatLng> outputPoints,
            List<TrafficData> originTrafficData,
            List<TrafficData> outTrafficData
    ) {
        if (CollectionUtil.isEmpty(originPoints)) {
            return;
        }
        if (outputPoints == null) {
            return;
        }
        outputPoints.clear();
        if (CollectionUtil.isEmpty(originTrafficData) || outTrafficData == null) {
            insertPoints(originPoints, outputPoints);
            return;
        }
        outTrafficData.clear();
        // With a single piece, the whole densified list gets its color, whatever range the piece
        // had.
        if (originTrafficData.size() == 1) {
            insertPoints(originPoints, outputPoints);
            TrafficData trafficData = new TrafficData();
            trafficData.color = originTrafficData.get(0).color;
            trafficData.fromIndex = 0;
            trafficData.toIndex = outputPoints.size() - 1;
            outTrafficData.add(trafficData);
            return;
        }

        int size = originPoints.size() - 1; // 最远下标，也就是点的数量，再减一
        double avgDistance = calculateAvgDistance(originPoints); // 平均间距

        // 把首点放入列表
        outputPoints.add(originPoints.get(0));

        TrafficData currentTrafficData = null; // 正在输出的路况
        TrafficData sourceTrafficData = null; // 当前点所在的原始路况
        LatLng lastLatLng = null; // 上一段插值后剩下的起点
        int counter = 0; // 查找原始路况的起始下标

        for (int a = 0; a < size; a++) {
            // 取出相邻两点
            LatLng startLatLng = originPoints.get(a);
            LatLng endLatLng = originPoints.get(a + 1);

            // Inside the piece means a < toIndex; at a == toIndex the piece closes at original
            // point a, which becomes the shared boundary.
            if (sourceTrafficData != null && a < sourceTrafficData.toIndex) {
                // 仍在同一段路况内，从上次插值剩下的点继续
                if (lastLatLng != null) {
                    startLatLng = lastLatLng;
                }
            } else {
                if (currentTrafficData != null) {
                    // 结束上一段路况
                    outputPoints.add(startLatLng);
                    // The boundary point was just added, so this toIndex and the next piece's
                    // fromIndex are the same output index.
                    currentTrafficData.toIndex = outputPoints.size() - 1;
                    outTrafficData.add(currentTrafficData);
                    currentTrafficData = null;
                }
                // The search starts at counter, which grows by one at each piece found, so earlier
                // entries are not scanned again. When no piece holds the index, points up to the
                // next boundary belong to no piece.
                sourceTrafficData = getTrafficDataByIndex(originTrafficData, counter, a);
                if (sourceTrafficData != null) {
                    currentTrafficData = new TrafficData();
                    currentTrafficData.fromIndex = outputPoints.size() - 1;
                    if (currentTrafficData.fromIndex < 0) {
                        currentTrafficData.fromIndex = 0;
                    }
                    currentTrafficData.color = sourceTrafficData.color;
                    counter++;
                }
            }
            // The leftover carries into the next pair while the piece continues; at a boundary the
            // next pair restarts from the original point.
            lastLatLng = appendPoi(outputPoints, startLatLng, endLatLng, avgDistance);
        }

        outputPoints.add(originPoints.get(size)); // 把尾点放入列表
        // The piece still open ends on the last point.
        if (currentTrafficData != null) {
            currentTrafficData.toIndex = outputPoints.size() - 1;
            outTrafficData.add(currentTrafficData);
        }
    }

    public static void insertPoints(
            List<LatLng> originPoints,
            List<LatLng> outputPoints,
            final int maxSize
    ) {
        if (CollectionUtil.isEmpty(originPoints)) {
            return;
        }
        if (outputPoints == null) {
            return;
        }
        outputPoints.clear();
    }

    /**
     * 在路线两段之间，按照目标间距插入点
     * 会递归
     *
     * @param pointList    目标点列表，插入的点追加在列表末尾
     * @param startLatLng  点段的起点，不会被放入列表
     * @param endLatLng    点段的终点
     * @param targetMargin 每个点的点间距
     * @return 最后一个插入的点或起点；终点已放入列表时为 null
     */
    private static LatLng appendPoi(
            List<LatLng> pointList, LatLng startLatLng,
            LatLng endLatLng, final double targetMargin
    ) {
        // Example: with 75 between the points and a margin of 30, points at 30 and 60 are added
        // and the point at 60 is returned, since only 15 remain. The recursion depth grows with
        // distance divided by margin.
        double s1s2Distance = DDSphericalUtil.computeDistanceBetween(startLatLng, endLatLng);
        if (s1s2Distance < targetMargin) {
            // 两点间的距离小于目标点间距，不需要再插点
            return startLatLng;
        }
        LatLng temp = DDSphericalUtil.interpolate(
                startLatLng, endLatLng,
                targetMargin / s1s2Distance);

        // Compared by reference: when interpolate returns the start object itself, the end is
        // added and null is returned.
        if (temp == startLatLng) {
            pointList.add(endLatLng);
            return null;
        }
        pointList.add(temp);
        return appendPoi(pointList, temp, endLatLng, targetMargin);
    }

    /**
     * Returns the first piece at or after minIndex whose range holds targetIndex with both ends
     * included, or null. With pieces 0–10 and 10–25 and minIndex 1, index 10 finds 10–25 rather
     * than 0–10 again.
     */
    private static TrafficData getTrafficDataByIndex(
            List<TrafficData> data,
            final int minIndex, final int targetIndex
    ) {
        int length = data.size();
        TrafficData trafficData = null;
        for (int a = minIndex; a < length; a++) {
            trafficData = data.get(a);
            if (targetIndex >= trafficData.fromIndex) {
                if (targetIndex <= trafficData.toIndex) {
                    return trafficData;
                }
            }
        }
        return null;
    }

    /**
     * 保证无论怎么插值，都是在指定区间插值
     * 无论如何太少就自动凑数到最小距离，太多就自动凑到最大距离
     *
     * @param list 输入的点列表
     * @return 目标点间距
     */
    private static double calculateAvgDistance(List<LatLng> list) {
        double sum = 0;
        int length = list.size() - 1;
        for (int a = 0; a < length; a++) {
            sum += DDSphericalUtil.computeDistanceBetween(list.get(a), list.get(a + 1));
        }
        // Divides the total length by the point count or 100, whichever is larger, then clamps the
        // result to 6..30: 1500 over 11 points gives 15; 100000 over 2000 points gives 50, cut to
        // 30; 200 over 10 points gives 2, raised to 6.
        return Math.min(Math.max(sum / Math.max(length + 1, DEFAULT_SEGMENT_COUNT), DEFAULT_MIN_DISTANCE), DEFAULT_MAX_DISTANCE);
    }
}
