package com.didi.map.global.component.walkanddropoff;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.global.model.location.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking line on the map (to a pick-up or from a drop-off): either from the passenger's last
 * known position to a point (createA), or along given points (createB, createC). Creating it
 * again replaces the line before. The anchors and walk type name the caller's end marker; the
 * line itself is drawn the same for each.
 */
public class WalkingLine {
    private static final String TAG = "tag_walk_and_drop_off";
    private static final int WALK_COLOR = Color.parseColor("#999999");

    private Map mMap;
    private Line mLine;
    private boolean mVisible = true;

    /** From the passenger's last known position to the point; nothing without a position. */
    public void createA(Context context, Map map, LatLng latLng, float anchorU, float anchorV, int walkType) {
        DIDILocation me = LocationHelper.getLastKnownLocation(context);
        List<LatLng> points = new ArrayList<>();
        if (me != null && latLng != null) {
            points.add(new LatLng(me.getLatitude(), me.getLongitude()));
            points.add(latLng);
        }
        draw(map, points);
    }

    /** Along the points; the map padding is the page's, kept around the line in a best view. */
    public void createB(Context context, Map map, List<LatLng> points, Float mapPadding) {
        draw(map, points);
    }

    public void createC(Context context, Map map, List<LatLng> points, float anchorU, float anchorV, int walkType) {
        draw(map, points);
    }

    public List<IMapElement> getWalkLine() {
        List<IMapElement> list = new ArrayList<>();
        if (mLine != null) {
            list.add(mLine);
        }
        return list;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (mLine != null) {
            mLine.setVisible(visible);
        }
    }

    public void destroy() {
        if (mLine != null && mMap != null) {
            mMap.remove(mLine);
        }
        mLine = null;
    }

    private void draw(Map map, List<LatLng> points) {
        destroy();
        mMap = map;
        if (map == null || points == null || points.size() < 2) {
            return;
        }
        mLine = map.addLine(TAG, new LineOptions().add(points).color(WALK_COLOR));
        mLine.setVisible(mVisible);
    }
}
