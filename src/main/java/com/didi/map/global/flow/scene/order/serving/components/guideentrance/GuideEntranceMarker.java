package com.didi.map.global.flow.scene.order.serving.components.guideentrance;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.global.flow.scene.order.serving.components.DrivingStartEndMarker;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavaro.R;

/**
 * The entrance to the walking guide of a station pick-up point (its photo or guide page), drawn
 * beside the pick-up marker, on its right or left. It is there while the scene is valid, the
 * order has a guide (photo or link) and the scene shows it (setVisible).
 */
public class GuideEntranceMarker {
    /** Cleared by the scene before destroy; no entrance is drawn while it is false. */
    public boolean sceneValid;

    private final Map mMap;
    private final DrivingStartEndMarker mStartEndMarker;
    private LatLng mStart;
    private ServingParam mParam;
    private Marker mMarker;
    private boolean mVisible = true;
    private boolean mRight = true;

    public GuideEntranceMarker(MapView mapView, DrivingStartEndMarker startEndMarker, LatLng start, ServingParam param) {
        mMap = mapView == null ? null : mapView.getMap();
        mStartEndMarker = startEndMarker;
        mStart = start;
        mParam = param;
    }

    /** Whether the entrance is on the map now. */
    public boolean isShowed() {
        return mMarker != null && mMarker.isVisible();
    }

    public Marker getMarker() {
        return mMarker;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        refresh();
    }

    /** On the pick-up marker's right (true) or left. */
    public void setIsRight(boolean right) {
        mRight = right;
        if (mMarker != null) {
            mMarker.setAnchor(mRight ? 0f : 1f, 1f);
        }
    }

    /** The order's guide changed (a new pick-up point shared with the passenger). */
    public void update(ServingParam param) {
        mParam = param;
        if (param != null && param.startEndMarkerModel != null) {
            mStart = param.startEndMarkerModel.start;
        }
        remove();
        refresh();
    }

    public void updateStartPosition(LatLng start) {
        mStart = start;
        if (mMarker != null && start != null) {
            mMarker.setPosition(start);
        }
    }

    /** The entrance does not depend on the passenger's position. */
    public void location(DIDILocation location) {
    }

    /** The order moved on: the entrance is drawn again as the order now says. */
    public void onOrderStateChanged(int state) {
        refresh();
    }

    public void destroy() {
        remove();
    }

    private boolean hasGuide() {
        return mParam != null && mParam.orderParams != null
                && (!TextUtils.isEmpty(mParam.orderParams.stationWalkGuidePhoto)
                || !TextUtils.isEmpty(mParam.orderParams.stationWalkGuideLink));
    }

    private void refresh() {
        boolean show = sceneValid && mVisible && hasGuide() && mStart != null && mMap != null
                && mStartEndMarker != null && mStartEndMarker.getStartIconMarker() != null;
        if (!show) {
            if (mMarker != null) {
                mMarker.setVisible(false);
            }
            return;
        }
        if (mMarker == null) {
            mMarker = mMap.addMarker(new MarkerOptions().position(mStart).anchor(mRight ? 0f : 1f, 1f).zIndex(107)
                    .icon(BitmapDescriptorFactory.fromResource(mMap.getContext(), R.drawable.map_guide_entrance)));
        }
        mMarker.setVisible(true);
    }

    private void remove() {
        if (mMarker != null && mMap != null) {
            mMap.remove(mMarker);
        }
        mMarker = null;
    }
}
