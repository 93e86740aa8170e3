package com.didi.map.global.sctx.view.widget;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.car.IMyLocationDelegate;

import java.util.List;

/**
 * The share-trip view on the map: the driver's car marker, drawn at the first position with the
 * trip's icon and z-index and handed to the car-animation delegate, which moves it from then on;
 * and the colours the route lines are drawn in. 3D car pictures are not drawn: the flat icon
 * stays.
 */
public class SctxViewImpl implements ISctxViewDelegate {
    /** A route just drawn (green). */
    public static final int NEW_LINE_COLOR = Color.parseColor("#3CBCA3");
    /** The route's colour where traffic data colours its stretches. */
    public static final int LINE_COLOR_HAS_TRAFFIC = Color.parseColor("#4CAF50");
    /** The route's colour without traffic data. */
    public static final int LINE_COLOR = Color.parseColor("#1A73E8");
    /** The colour of the passed part of the route. */
    public static final int MASK_COLOR = Color.parseColor("#B3B3B3");

    private final Map mMap;
    private IMyLocationDelegate mLocationDelegate;
    private CarMarker mCarMarker;
    private BitmapDescriptor mCarBitmap;
    private int mZIndex;

    public SctxViewImpl(Context context, Map map, IMyLocationDelegate delegate, ErrorCodeCollect errorCodeCollect) {
        mMap = map;
        mLocationDelegate = delegate;
    }

    @Override
    public void setLocationDelegate(IMyLocationDelegate delegate) {
        mLocationDelegate = delegate;
        if (delegate != null && mCarMarker != null) {
            delegate.setCarMarker(mCarMarker);
        }
    }

    @Override
    public void set3DCarEnabled(boolean enabled) {
    }

    @Override
    public void set3DCarIcons(List<String> icons) {
    }

    @Override
    public boolean refresh3DCarIcons(boolean isNewCarIcon, List<String> icons) {
        return false;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        mCarBitmap = bitmap;
        if (mCarMarker != null && bitmap != null) {
            mCarMarker.setIcon(bitmap);
        }
    }

    @Override
    public void setCarMarkerZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    @Override
    public void updateCarMarker(LatLng position) {
        if (position == null || mMap == null) {
            return;
        }
        if (mCarMarker == null) {
            mCarMarker = new CarMarker(mMap, mCarBitmap, mZIndex);
            mCarMarker.setPosition(position);
            if (mLocationDelegate != null) {
                mLocationDelegate.setCarMarker(mCarMarker);
            }
        } else {
            mCarMarker.setPosition(position);
        }
    }

    @Override
    public void updateCarDirection(float direction) {
        if (mCarMarker != null) {
            mCarMarker.setRotation(direction);
        }
    }

    @Override
    public CarMarker getCarMarker() {
        return mCarMarker;
    }

    @Override
    public void destroy() {
        if (mCarMarker != null) {
            mCarMarker.remove();
            mCarMarker = null;
        }
        if (mLocationDelegate != null) {
            mLocationDelegate.setCarMarker(null);
        }
    }
}
