/*
 * Fetches route-plan results through one of two route-request objects and turns their compressed
 * coordinates and traffic ranges into lists of points and colored index segments. The constructor
 * picks the mode, which decides whether start issues a single-route request or a multi-route
 * request; the other modes create no request object. Results come back through anonymous callbacks
 * that forward to one RouteSearchCallBack, and a shared stop flag, set by stop and cleared by
 * start, drops finish results that arrive while stopped. The traffic helpers clamp index ranges to
 * the point count, fill gaps and split long ranges into pieces of bounded length.
 */
package com.didi.map.global.component.line.data;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.global.component.line.param.MultiLineCompParams;
import com.didi.map.global.component.line.traffic.TrafficData;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.MultiRoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didichuxing.routesearchsdk.IRouteSearchCallback;
import com.didichuxing.routesearchsdk.multi.IMultiRouteSearchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one request object, chosen by the mode given to the constructor; destroy releases
 * whichever exists.
 */
public class RouteLineDatePresenter {
    private NormalRoute mNormalRoute;
    private MultiLineRoute multiLineRoute;
    /**
     * Starts as true, so nothing is delivered before the first start.
     */
    private boolean mIsStop = true;
    private LineDataMethod currentLineDataFrom;
    private RouteSearchCallBack routeSearchListener;
    private final int DEFAULT_MAX_SEGMENT_SIZE = 30; // 默认每段显示颜色的长度为30个点
    /**
     * Used for segments the code makes up to cover index ranges that have no traffic entry.
     */
    private final int DEFAULT_LINE_COLOR = Color.parseColor("#FFAF38");

    public RouteLineDatePresenter(Context context, LineDataMethod lineFrom, RouteSearchCallBack routeSearchListener) {
        currentLineDataFrom = lineFrom;
        this.routeSearchListener = routeSearchListener;
        // ROUTE_ORDER and ROUTE_TRAJ fall to default and create no request object, so a later
        // start sends nothing in those modes.
        switch (currentLineDataFrom) {
            case ROUTE_PLAN:
                mNormalRoute = new NormalRoute(context);
                break;
            case ROUTE_MULTI_PLAN:
                multiLineRoute = new MultiLineRoute(context);
                break;
            default:
                break;
        }
    }

    public void destroy() {
        // Each reference is set to null after destroy, so calling this twice is harmless and later
        // requests are skipped by the null checks.
        if (mNormalRoute != null) {
            mNormalRoute.destroy();
            mNormalRoute = null;
        }
        if(multiLineRoute != null) {
            multiLineRoute.destroy();
            multiLineRoute = null;
        }
    }

    public void start(LineCompParams lineCompParams) {
        // The flag is cleared before the request is issued, whatever the mode.
        mIsStop = false;
        switch (currentLineDataFrom) {
            case ROUTE_PLAN:
                routePlanSearch(lineCompParams);
                break;
            case ROUTE_MULTI_PLAN:
                multiRoutePlanSearch(lineCompParams);
                break;
            default:
                break;
        }
    }

    public void stop() {
        // This only sets the flag. No request in flight is cancelled here, but its result is dropped.
        mIsStop = true;
    }

    /**
     * 1.从规划接口返回的结果中获取全部点
     * @param basePoint
     * @return
     */
    public List<LatLng> getLatLngListFromDiffGeoPoints(DiffGeoPoints basePoint) {
        List<LatLng> latLngList = new ArrayList<>();
        if (basePoint == null || basePoint.base == null) {
            return latLngList;
        }
        // Base coordinates are integers scaled by 100000. For example, a base lat of 3990000 gives
        // 39.9.
        double lat = basePoint.base.lat.floatValue();
        double lng = basePoint.base.lng.floatValue();
        latLngList.add(new LatLng(lat / 100000.0, lng / 100000.0));
        // If the two delta lists differ in length, only the base point is returned.
        if (basePoint.dlats.size() != basePoint.dlngs.size()) {
            return latLngList;
        }
        for (int index = 0; index < basePoint.dlats.size(); index++) {
            // Each delta is in hundredths of the scaled unit and adds to the running total. For
            // example, 3990000 plus a dlat of 1500 gives 3990015, or 39.90015.
            lat += basePoint.dlats.get(index)/100.0;
            lng += basePoint.dlngs.get(index)/100.0;
            latLngList.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }
        return latLngList;
    }

    /**
     * 2.获取交通点信息
     * @param routePlanRes
     * @return
     */
    public List<TrafficData> getTrafficData(RoutePlanRes routePlanRes) {
        List<TrafficData> trafficDataList = new ArrayList<>();
        if (routePlanRes == null || routePlanRes.traffic == null) {
            return trafficDataList;
        }
        for (TrafficItem item : routePlanRes.traffic) {
            if (item == null) {
                continue;
            }
            TrafficData trafficData = new TrafficData();
            // Color is left at 0 here. Only the start and end indexes come from the response.
            trafficData.color = 0;
            trafficData.fromIndex = item.startIndex;
            trafficData.toIndex = item.endIndex;
            trafficDataList.add(trafficData);
        }
        return trafficDataList;
    }

    /**
     * 3.兼容交通点信息错误，确保交通点有效，否则重新构建交通点信息
     * @param size
     * @param raw
     */
    private void checkTrafficData(int size, List<TrafficData> raw) {
        // Segments run as index ranges over the points 0..size-1 and are built in order. endPoint
        // is where the last accepted segment ends.
        List<TrafficData> result = new ArrayList<>();
        int endPoint = 0;
        int totalPoint = size - 1;
        // With no traffic data, one default-colored segment covers the whole line, from 0 to
        // size-1.
        if (CollectionUtil.isEmpty(raw)) {
            TrafficData data = new TrafficData();
            data.fromIndex = 0;
            data.toIndex = totalPoint;
            data.color = DEFAULT_LINE_COLOR;
            result.add(data);
            return;
        }
        for (TrafficData item : raw) {
            if (item == null) {
                continue;
            }
            // The caller's objects are changed in place: reversed ranges are swapped and ends are
            // clamped.
            if (item.toIndex < item.fromIndex) {
                int temp = item.toIndex;
                item.toIndex = item.fromIndex;
                item.fromIndex = temp;
            }
            // Ranges that end at or before the covered point, are empty, or start at or after the
            // last point are skipped.
            if (item.toIndex <= endPoint || item.fromIndex == item.toIndex) {
                continue;
            } else  if (item.fromIndex >= totalPoint) {
                continue;
            }
            item.toIndex = item.toIndex > totalPoint ? totalPoint : item.toIndex;
            if (item.fromIndex != endPoint) {
                if (item.fromIndex < endPoint) {
                    item.fromIndex = endPoint;
                    if (item.toIndex - item.fromIndex < 1) {
                        continue;
                    }
                } else  if (item.fromIndex - endPoint < 1) {
                    item.fromIndex = endPoint;
                } else {
                    // A gap before this item is filled with a segment of the item's own color. For
                    // example, with size 11, the ranges (2,5),(5,12) become (0,2),(2,5),(5,10).
                    TrafficData temp = new TrafficData();
                    temp.fromIndex = endPoint;
                    temp.toIndex = item.fromIndex;
                    temp.color = item.color;
                    result.add(temp);
                    endPoint = temp.toIndex;
                }
            }
            if (item.toIndex - item.fromIndex < 1) {
                continue;
            }
            result.add(item);
            endPoint = item.toIndex;
        }

        // A leftover tail longer than one point gets a default-colored segment. A tail of exactly
        // one point extends the last segment instead.
        if (totalPoint > endPoint) {
            if (totalPoint - endPoint > 1) {
                TrafficData temp = new TrafficData();
                temp.fromIndex = endPoint;
                temp.toIndex = totalPoint;
                temp.color = DEFAULT_LINE_COLOR;
                result.add(temp);
            } else if (!result.isEmpty()) {
                result.get(result.size() - 1).toIndex = totalPoint;
            }
        }
    }

    /**
     * 4.每段颜色包含点的数量控制
     * @param raw
     */
    private void repackageTrafficData(List<TrafficData> raw) {
        List<TrafficData> result = new ArrayList<>();
        for (TrafficData item : raw) {
            if (item == null) {
                continue;
            }
            int curDataSize = (item.toIndex - item.fromIndex);
            // Ranges longer than 30 points are cut into 30-point pieces, and the remainder is
            // handled below.
            if (curDataSize > DEFAULT_MAX_SEGMENT_SIZE) {
                int num = curDataSize/DEFAULT_MAX_SEGMENT_SIZE;
                int left = curDataSize % DEFAULT_MAX_SEGMENT_SIZE;
                int startPoint = item.toIndex;
                for (int index = 0; index < num; index++) {
                    TrafficData data = new TrafficData();
                    data.fromIndex = item.fromIndex + index * DEFAULT_MAX_SEGMENT_SIZE;
                    data.toIndex = data.fromIndex + DEFAULT_MAX_SEGMENT_SIZE;
                    data.color = item.color;
                    result.add(data);
                    startPoint = data.toIndex;
                }
                if (left > 0) {
                    // A remainder under 10 points joins the last piece; otherwise it becomes its
                    // own piece. For example, a range of 0..65 gives (0,30),(30,65), while 0..75
                    // gives (0,30),(30,60),(60,75).
                    if (left < DEFAULT_MAX_SEGMENT_SIZE/3) {
                        TrafficData lastData = result.get(result.size() - 1);
                        lastData.toIndex = lastData.toIndex + left;
                    } else {
                        TrafficData temp = new TrafficData();
                        temp.fromIndex = startPoint;
                        temp.toIndex = temp.fromIndex + left;
                        temp.color = item.color;
                        result.add(temp);
                    }
                }
            }else {
                result.add(item);
            }
        }
    }

    /**
     * 5.请求路线规划接口
     * @param lineCompParams
     */
    private void routePlanSearch(LineCompParams lineCompParams) {
        // Nothing is sent if the request object was not created or no params are given.
        if (mNormalRoute != null && lineCompParams != null) {
            mNormalRoute.requestRoute(lineCompParams, new IRouteSearchCallback() {
                @Override
                public void onBeginToSearch() {
                    // Begin events are passed on even while the stop flag is set. Only finish
                    // results are filtered.
                    if (routeSearchListener != null) {
                        routeSearchListener.onBeginToSearch();
                    }
                }

                @Override
                public void onFinishToSearch(RoutePlanRes routePlanRes, String errorMsg) {
                    // A result that arrives after stop is dropped without calling the listener.
                    if (mIsStop) {
                        return;
                    }
                    if (routeSearchListener != null) {
                        routeSearchListener.onFinishToSearch(routePlanRes, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 6.多线路规划接口请求
     * @param multiLineCompParams
     */
    private void multiRoutePlanSearch(LineCompParams multiLineCompParams) {
        if (multiLineRoute != null && multiLineCompParams != null) {
            // The params must really be MultiLineCompParams, or the cast throws
            // ClassCastException.
            multiLineRoute.requestRoute((MultiLineCompParams) multiLineCompParams, new IMultiRouteSearchCallback() {
                @Override
                public void onBeginToSearch() {
                    if (routeSearchListener != null) {
                        routeSearchListener.onBeginToSearch();
                    }
                }

                @Override
                public void onFinishToSearch(MultiRoutePlanRes multiRoutePlanRes, String errorMsg) {
                    // A result that arrives after stop is dropped without calling the listener.
                    if (mIsStop) {
                        return;
                    }
                    if (routeSearchListener != null) {
                        routeSearchListener.onFinishToSearch(multiRoutePlanRes, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Only ROUTE_PLAN and ROUTE_MULTI_PLAN trigger a request in this presenter.
     */
    public enum LineDataMethod {
        ROUTE_PLAN,//规划接口
        ROUTE_MULTI_PLAN,//多线路规划接口
        ROUTE_ORDER,//历史订单点
        ROUTE_TRAJ,//轨迹接口
    }

    /**
     * Listeners that only handle single-route results can ignore the multi-route overload, because
     * it has an empty default body.
     */
    public interface RouteSearchCallBack {
        void onBeginToSearch();
        void onFinishToSearch(RoutePlanRes result, String errorInfo);
        // 多目的地规划接口
        default void onFinishToSearch(MultiRoutePlanRes result, String errorInfo) {};
    }
}
