/*
 * Draws two filled circles on the param model's map around one centre: an outer one at the full
 * radius and an inner one at half the radius, drawn above it. show always clears the previous pair
 * first, so an instance never has more than one pair on the map. showTransientCircles adds a hide
 * that is posted to the main thread after a delay. hide removes the circles when a map is
 * available, then forgets them in every case, so isShow turns false even when there was no map.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.quavaro.R;

/**
 * The rings drawn round a recommended pick-up point: kept until hidden, or, as transient rings,
 * taken away by themselves after a period.
 */
public class DepartureSensingCircles {

    /** How long transient rings stay, in milliseconds. */
    public static final int TIME_TRANSIEN_PERIOD = 1500;

    private static final int DEFAULT_RADIUS_METERS = 24;

    private final IDepartureParamModel mParamModel;
    private final int mColor;
    private final int mPeriod;
    private final int mRadius;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Circle mOuter;
    private Circle mInner;

    public DepartureSensingCircles(Context context, IDepartureParamModel paramModel) {
        // A period of 0 makes transient rings fall back to TIME_TRANSIEN_PERIOD; the default
        // radius is 24 m, so the inner ring is 12 m.
        this(context, paramModel, R.color.mappoiselect_departure_sensing_circle, 0, DEFAULT_RADIUS_METERS);
    }

    /**
     * @param period transient rings' life in milliseconds
     * @param radius outer ring's radius in metres
     */
    public DepartureSensingCircles(Context context, IDepartureParamModel paramModel, int colorRes, int period, int radius) {
        mParamModel = paramModel;
        mColor = context.getResources().getColor(colorRes);
        mPeriod = period;
        mRadius = radius;
    }

    public void show(LatLng latLng) {
        hide();
        Map map = mParamModel == null ? null : mParamModel.getMap();
        if (map == null || latLng == null) {
            return;
        }
        // The masks keep the RGB and limit the alpha. An opaque colour (alpha 0xFF) gets alpha
        // 0x40 on the outer ring and 0x80 on the inner ring. The z-indexes come out as 104 and
        // 105, so the inner ring draws on top.
        mOuter = map.addCircle(new CircleOptions().center(latLng).radius(mRadius)
                .fillColor(mColor & 0x40FFFFFF).strokeWidth(0).zIndex(ZIndexUtil.getZIndex(4)));
        mInner = map.addCircle(new CircleOptions().center(latLng).radius(mRadius / 2.0)
                .fillColor(mColor & 0x80FFFFFF).strokeWidth(0).zIndex(ZIndexUtil.getZIndex(5)));
    }

    /** Shows the rings and takes them away after the period. */
    public void showTransientCircles(LatLng latLng) {
        // Clearing every pending callback stops an earlier delayed hide from removing these new
        // rings too soon.
        mHandler.removeCallbacksAndMessages(null);
        show(latLng);
        mHandler.postDelayed(this::hide, mPeriod > 0 ? mPeriod : TIME_TRANSIEN_PERIOD);
    }

    public boolean isShow() {
        return mOuter != null || mInner != null;
    }

    public void hide() {
        // Without a map the circles cannot be taken off, but the references are still cleared
        // below.
        Map map = mParamModel == null ? null : mParamModel.getMap();
        if (map != null) {
            if (mOuter != null) {
                map.remove(mOuter);
            }
            if (mInner != null) {
                map.remove(mInner);
            }
        }
        mOuter = null;
        mInner = null;
    }
}
