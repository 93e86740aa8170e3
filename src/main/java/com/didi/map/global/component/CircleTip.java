/*
 * Draws the circle of a param set beforehand and, when a tip view is given, a marker made from a
 * bitmap of that view at the same centre; destroy removes both. setConfigParam must come before
 * create, because create reads the param once and never again. getBestViewElements reports
 * whichever of the two are on the map.
 */
package com.didi.map.global.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.MapUtils;
import com.didi.map.sdk.component.IBaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the circle of a {@link CircleTipParam} and its tip view as a marker at the centre.
 */
public class CircleTip implements IBaseComponent<CircleTipParam> {

    private Map mMap;
    private CircleTipParam mParam;
    private Circle mCircle;
    private Marker mTip;

    @Override
    public void setConfigParam(CircleTipParam param) {
        mParam = param;
    }

    @Override
    public void create(Context context, Map map) {
        // The map is kept even when drawing is skipped, so destroy can still run.
        mMap = map;
        // With no map, param or centre, nothing is drawn and getBestViewElements stays empty.
        if (map == null || mParam == null || mParam.mCenter == null) {
            return;
        }
        mCircle = map.addCircle(new CircleOptions().center(mParam.mCenter).radius(mParam.radiusInMeters)
                .fillColor(mParam.fillColor).strokeColor(mParam.strokeColor).strokeWidth(mParam.strokeWidthInPixel));
        if (mParam.mViewTip != null) {
            // The anchor 0.5, 0.5 puts the middle of the view on the circle's centre. The bitmap
            // is taken once, so later changes to the tip view do not show on the map.
            mTip = map.addMarker(new MarkerOptions().position(mParam.mCenter).anchor(0.5f, 0.5f).zIndex(3)
                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getViewBitmap(mParam.mViewTip))));
        }
    }

    @Override
    public void onMapVisible(boolean visible) {
    }

    @Override
    public void destroy() {
        if (mMap != null) {
            if (mCircle != null) {
                mMap.remove(mCircle);
            }
            if (mTip != null) {
                mMap.remove(mTip);
            }
        }
        // The fields are nulled, so a second destroy or a later getBestViewElements finds nothing.
        mCircle = null;
        mTip = null;
    }

    public List<IMapElement> getBestViewElements() {
        // A new list is made on each call, with the circle first and then the tip; it is empty
        // before create and after destroy.
        List<IMapElement> list = new ArrayList<>();
        if (mCircle != null) {
            list.add(mCircle);
        }
        if (mTip != null) {
            list.add(mTip);
        }
        return list;
    }
}
