/*
 * Draws a two-point line in the param's colour from the device's last known location to a target
 * point, and redraws it when the target moves. show removes the old line first, so this object
 * keeps at most one line. Both hide and destroy remove it, and destroy also drops the param.
 */
package com.didi.map.global.flow.toolkit.nwalkline;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.global.model.location.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Dotted walking line from the user's position to the pickup pin; {@link #updateTarget} follows
 * the pin as the map moves.
 */
public class GuideLine {
    private static final String TAG = "nwalkline_guide";
    private final Context mContext;
    private final Map mMap;
    private GuideLineParam mParam;
    private Line mLine;

    public GuideLine(Context context, Map map) {
        mContext = context;
        mMap = map;
    }

    public void setParam(GuideLineParam param) {
        mParam = param;
    }

    public void show() {
        remove();
        // With no context, map, param, target or known location nothing is drawn, and because of
        // the remove above any earlier line is gone too.
        DIDILocation me = mContext == null ? null : LocationHelper.getLastKnownLocation(mContext);
        if (mMap == null || mParam == null || mParam.target == null || me == null) {
            return;
        }
        mLine = mMap.addLine(TAG, new LineOptions().add(new LatLng(me.getLatitude(), me.getLongitude()))
                .add(mParam.target).color(mParam.dottedLineColor));
    }

    public void hide() {
        remove();
    }

    /**
     * Redraws only while a line is shown; otherwise the new target is just stored for the next
     * show. The param is changed in place, so the caller's object sees the new target. Without a
     * param the target is dropped.
     */
    public void updateTarget(LatLng target) {
        if (mParam != null) {
            mParam.target = target;
            if (mLine != null) {
                show();
            }
        }
    }

    public void destroy() {
        remove();
        mParam = null;
    }

    private void remove() {
        if (mLine != null && mMap != null) {
            mMap.remove(mLine);
        }
        mLine = null;
    }
}
