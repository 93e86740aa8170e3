/*
 * Draws a route line with live traffic by handing the work to a vendor-specific ITrafficLine that
 * is chosen when create runs, and can lay an animated pulse line over the same points. Callers
 * pass LineCompParams through setConfigParam before create, because create fills in the default
 * width and gives that same params object to the delegate. Until create has built the delegate,
 * every forwarding call does nothing. When the delegate reports its line drawn, the wrapped
 * listener may draw the pulse line first and then notifies the caller. destroy tears down both
 * lines and drops the map and context.
 */
package com.didi.map.global.component.line.newcomponent;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.component.line.CompLineFactory;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.global.component.line.component.ICompLineContract;
import com.didi.map.global.component.line.newcomponent.ILineRouteSearchContract;
import com.didi.map.global.component.line.component.PulseLineComponent;
import com.didi.map.global.component.line.traffic.DidiTrafficLine;
import com.didi.map.global.component.line.traffic.GoogleTrafficLine;
import com.didi.map.global.component.line.traffic.ITrafficLine;
import com.didi.map.global.component.line.traffic.TrafficData;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:支持路况的实时划线
 */

public class TrafficLineComponent implements ITrafficLine<LineCompParams> {

    public static final String TAG = "ExtensionLineComponent";
    private Context mContext;
    private Map mMap;
    /**
     * Drawing delegate, null before create and after destroy, so every forwarding method checks it
     * first.
     */
    private ITrafficLine trafficLine;
    /**
     * At most one pulse overlay exists, because drawPulseLine destroys the old one before building
     * a new one.
     */
    private PulseLineComponent pulseLineComponent;
    /**
     * The same object is handed to the delegate and to the pulse line factory, and drawPulseLine
     * edits it in place.
     */
    private LineCompParams lineCompParams;
    @NonNull
    private List<TrafficData> trafficData = new ArrayList<>();



    @Override
    public void create(Context context, Map map) {
        mContext = context;
        mMap = map;

        if (lineCompParams != null) {

            // A width of 0 means unset and is replaced by 3 dp converted to pixels.
            if (lineCompParams.lineWidth == 0) {
                lineCompParams.lineWidth = DisplayUtils.dp2px(mContext, 3);
            }

        }

        // Without both a map and a context no delegate is made, and the component stays inert.
        if (mMap != null && mContext != null) {
            // The DIDI vendor gets DidiTrafficLine, and any other vendor falls back to
            // GoogleTrafficLine.
            switch (mMap.getMapVendor()) {
                case DIDI:
                    trafficLine = new DidiTrafficLine();
                    break;
                default:
                    trafficLine = new GoogleTrafficLine();
                    break;
            }
            // Params go in before create so the delegate is built with them, including the width
            // default set above.
            trafficLine.setConfigParam(lineCompParams);
            trafficLine.create(mContext, mMap);
        }
    }

    @Override
    public void setConfigParam(LineCompParams lineCompParams) {
        this.lineCompParams = lineCompParams;
    }

    @Override
    public void destroy() {
        // Pulse and traffic lines are torn down separately. Afterwards drawPulseLine returns early
        // because the map and context are null.
        if (trafficLine != null) {
            trafficLine.destroy();
            trafficLine = null;
        }
        if (pulseLineComponent != null) {
            pulseLineComponent.destroy();
            pulseLineComponent = null;
        }
        if (trafficData != null) {
            trafficData.clear();
            trafficData = null;
        }
        mContext = null;
        mMap = null;
    }

    @Override
    public void onMapVisible(boolean visible) {
        if (trafficLine != null) {
            trafficLine.onMapVisible(visible);
        }
    }

    @Override
    public void onFinishToSearch(RoutePlanRes routePlanRes, String errMsg) {
        // A result with no response or no route geometry is dropped, and so is one that arrives
        // after destroy has cleared the map.
        if (routePlanRes != null && !CollectionUtil.isEmpty(routePlanRes.routeGeos)) {
            if (mMap != null) {
                if (trafficLine != null) {
                    trafficLine.onFinishToSearch(routePlanRes, errMsg);
                }
            }
        }
    }

    @Override
    public void setLineRouteSearchListener(ILineRouteSearchContract.RouteSearchListener listener) {
        // This only takes effect if create has already built the delegate, and a listener passed
        // earlier is not kept.
        if (trafficLine != null) {
            trafficLine.setLineRouteSearchListener(listener);
        }
    }


    @Override
    public void start() {
        if (trafficLine != null) {
            trafficLine.start();
        }
    }

    @Override
    public void stop() {
        if (trafficLine != null) {
            trafficLine.stop();
        }
    }

    @Override
    public void onBeginToSearch() {
        if (trafficLine != null) {
            trafficLine.onBeginToSearch();
        }
    }

    /**
     * Replaces any earlier pulse line. The pulse line is drawn with zIndex raised by 1 and width
     * raised by 1 dp. zIndex, width, points and animation duration of the shared params are set
     * back afterwards.
     */
    public void drawPulseLine(List<LatLng> list){
        // Returns early before create, after destroy, or when no params were set.
        if (mContext == null || mMap == null || lineCompParams == null) {
            return;
        }

        if (pulseLineComponent != null) {
            pulseLineComponent.destroy();
            pulseLineComponent = null;
        }

        // zIndex is raised for the pulse build only, so that zIndex 5 builds the pulse at 6 and is
        // set back to 5 below.
        lineCompParams.zIndex = lineCompParams.zIndex + 1;

        long originDuration = lineCompParams.lineExtensionAnimDuration;
        // A pulse duration of 0 means unset and uses 2000. Otherwise pulseAnimDuration is copied
        // into lineExtensionAnimDuration for the pulse build.
        if (lineCompParams.pulseAnimDuration == 0) {
            lineCompParams.lineExtensionAnimDuration = 2000;
        } else {
            lineCompParams.lineExtensionAnimDuration = lineCompParams.pulseAnimDuration;
        }

        // A color of 0 gets a fixed default, and unlike the other edits the color stays written
        // into the shared params.
        if (lineCompParams.pulseLineColor == 0) {
            lineCompParams.pulseLineColor = Color.parseColor("#66ffffff");
        } else {
            lineCompParams.pulseLineColor = lineCompParams.pulseLineColor;
        }

        lineCompParams.lineWidth += DisplayUtils.dp2px(mContext, 1);

        // The traffic line points are kept so they can be put back once the pulse is built on the
        // given list.
        List<LatLng> originPoints = lineCompParams.linePoints;
        lineCompParams.linePoints = list;

        pulseLineComponent = (PulseLineComponent) CompLineFactory.createLineComponent
                (CompLineFactory.LineType.LINE_PULSE, mMap, mContext,
                        lineCompParams);
        pulseLineComponent.start();

        // The temporary edits are undone so the shared params match what the delegate was given.
        lineCompParams.zIndex = lineCompParams.zIndex - 1;
        lineCompParams.lineWidth -= DisplayUtils.dp2px(mContext, 1);
        lineCompParams.linePoints = originPoints;
        lineCompParams.lineExtensionAnimDuration = originDuration;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        List<IMapElement> mapElements = new ArrayList<>();
        if (trafficLine != null) {
            mapElements.addAll(trafficLine.getBestViewElements());
        }

        // Elements of both lines are merged so a best-view fit also covers the pulse overlay.
        if (pulseLineComponent != null && pulseLineComponent.getBestViewElements() != null) {
            mapElements.addAll(pulseLineComponent.getBestViewElements());
        }
        return mapElements;
    }

    @Override
    public void setListener(ICompLineContract.OnDrawLineListener listener) {
        if (trafficLine != null) {
            // The delegate's finish callback is wrapped: when hasPulseAnim is set, the pulse is
            // drawn over all current line points before the caller's listener fires.
            trafficLine.setListener(() -> {
                if (lineCompParams != null && lineCompParams.hasPulseAnim) {
                    List<LatLng> linePoints = getAllLinePoints();
                    if(linePoints != null){
                        drawPulseLine(linePoints);
                    }
                }
                if (listener != null) {
                    listener.onLineDrawFinished();
                }
            });
        }
    }

    @Override
    public List<LatLng> getAllLinePoints() {
        if (trafficLine != null) {
            return trafficLine.getAllLinePoints();
        }
        // With no delegate a new empty list is returned, not null.
        return new ArrayList<>();
    }

    @Override
    public void setLineVisible(boolean visible) {
        if (trafficLine != null) {
            trafficLine.setLineVisible(visible);
        }
    }

    @Override
    public void erase(int type, LatLng point) {
        if (trafficLine != null) {
            trafficLine.erase(type, point);
        }
    }

    @Override
    public List<Line> getLines() {
        if (trafficLine != null) {
            return trafficLine.getLines();
        }
        return new ArrayList<>();
    }
}
