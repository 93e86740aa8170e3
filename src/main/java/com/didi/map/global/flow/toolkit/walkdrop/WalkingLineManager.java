package com.didi.map.global.flow.toolkit.walkdrop;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.model.location.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.routesearchsdk.CallFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's walking line to the pick-up point: from the passenger's last known position to
 * the point, drawn as a straight line when the passenger is within 5 km of it (the route
 * service's caller, the order's product and source tag would name a walking route request; a
 * straight line needs none of them).
 */
public class WalkingLineManager {
    private static final String TAG = "tag_walking_line";
    private static final double MAX_DISTANCE = 5000;

    private final Context mContext;
    private final Map mMap;
    private final boolean mShowWalkLine;
    private Line mLine;
    private boolean mVisible = true;

    public WalkingLineManager(Context context, Map map, CallFrom callFrom, boolean showWalkLine, String productId,
                              String srcTag) {
        mContext = context;
        mMap = map;
        mShowWalkLine = showWalkLine;
    }

    /** Redraws the line to the point (none for a null point, or with the passenger too far away). */
    public void updateWalkingLine(LatLng target) {
        remove();
        DIDILocation me = LocationHelper.getLastKnownLocation(mContext);
        if (!mShowWalkLine || mMap == null || target == null || me == null) {
            return;
        }
        LatLng from = new LatLng(me.getLatitude(), me.getLongitude());
        if (DDSphericalUtil.computeDistanceBetween(from, target) > MAX_DISTANCE) {
            return;
        }
        mLine = mMap.addLine(TAG, new LineOptions().add(from).add(target).color(Color.parseColor("#999999")));
        mLine.setVisible(mVisible);
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (mLine != null) {
            mLine.setVisible(visible);
        }
    }

    /** The drawn line while it is shown, for the best view. */
    public List<IMapElement> getWalkLine() {
        List<IMapElement> list = new ArrayList<>();
        if (mLine != null && mVisible) {
            list.add(mLine);
        }
        return list;
    }

    public void destroy() {
        remove();
    }

    private void remove() {
        if (mLine != null && mMap != null) {
            mMap.remove(mLine);
        }
        mLine = null;
    }
}
