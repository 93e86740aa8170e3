/*
 * Adds a marker view to the map view when built and passes loading and jump requests on to it.
 * Without a map view the marker holds no view and each call does nothing, except that a jump
 * reports finish at once.
 */
package com.didi.sdk.map.mappoiselect.hpdeparturemarker;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/**
 * The home page's departure pin: a {@link DepartureMarkerView} standing on the map view's centre,
 * showing whether the place under it is loading.
 */
public class HpDepartureMarker {

    private final DepartureMarkerView mView;

    public HpDepartureMarker(Map map) {
        ViewGroup root = map == null ? null : map.getMapView();
        if (root == null) {
            mView = null;
            return;
        }
        mView = new DepartureMarkerView(root.getContext());
        // Sizes are given in dp and converted to pixels, so the pin keeps the same size across
        // screen densities.
        int w = DimenUtil.dip2px(root.getContext(), 24);
        int h = DimenUtil.dip2px(root.getContext(), 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
        // The pin's foot stands on the centre.
        lp.bottomMargin = h / 2;
        root.addView(mView, lp);
    }

    public DepartureMarkerView getView() {
        return mView;
    }

    public void startLoadingAnimation() {
        if (mView != null) {
            mView.setLoading(true);
        }
    }

    public void setNormal() {
        if (mView != null) {
            mView.setLoading(false);
        }
    }

    public boolean isLoading() {
        return mView != null && mView.isLoading();
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        if (mView != null) {
            mView.jump(listener);
        } else if (listener != null) {
            listener.onFinish();
        }
    }

    public void remove() {
        // Detaches the view from whatever parent holds it; calling this again does nothing,
        // because the view no longer has a parent.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
