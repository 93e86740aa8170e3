/*
 * Acts as the map component's view over a MapFlowView it is handed, adding no view of its own, so
 * getView returns null. The dimming mask and the bottom mask are child views added to and removed
 * from the MapFlowView, each kept in a field so it is added only once and can be taken off again.
 * The panel height and the business bar height are stored separately, and their sum is written as
 * the map view's bottom padding whenever either one changes. The location-marker flag is only
 * stored, for callers of isLocationMarkerVisible.
 */
package com.didiglobal.vamos.comp.mapflow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.global.flow.MapFlowView;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsMapFlowDelegatePresenter;

/**
 * Wraps the business's shared map flow view (it has no view of its own to add to the page): masks
 * are laid over the map view, and the covered bottom height is kept as the map's bottom padding.
 */
public class MapFlowDelegateView implements IMapFlowDelegateView {

    private final Context mContext;
    private final MapFlowView mMapFlowView;
    private View mMaskView;
    private View mBottomMask;
    private int mPanelHeight;
    private int mBizBarHeight;
    private boolean mLocationMarkerVisible = true;

    public MapFlowDelegateView(Context context, MapFlowView mapFlowView) {
        mContext = context;
        mMapFlowView = mapFlowView;
    }

    @Override
    public MapFlowView getMapFlowView() {
        return mMapFlowView;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(AbsMapFlowDelegatePresenter presenter) {
    }

    @Override
    public void addMaskView() {
        // A second call while a mask is already shown does nothing, so masks never stack.
        if (mMapFlowView == null || mMaskView != null) {
            return;
        }
        mMaskView = new View(mContext);
        // A semi-transparent black layer covering the whole map dims it.
        mMaskView.setBackgroundColor(Color.parseColor("#33000000"));
        mMapFlowView.addView(mMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeMaskView() {
        if (mMapFlowView != null && mMaskView != null) {
            mMapFlowView.removeView(mMaskView);
        }
        // The field is cleared even when there is no map view, so a later addMaskView can run
        // again.
        mMaskView = null;
    }

    @Override
    public void addBottomMask(int height) {
        // Any earlier bottom mask is removed first, so each call replaces the mask instead of
        // stacking; a height of 0 or less just removes it.
        removeBottomMask();
        if (mMapFlowView == null || height <= 0) {
            return;
        }
        mBottomMask = new View(mContext);
        mBottomMask.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Bottom gravity pins the mask to the foot of the map flow view at the given height.
        lp.gravity = android.view.Gravity.BOTTOM;
        mMapFlowView.addView(mBottomMask, lp);
    }

    @Override
    public void removeBottomMask() {
        if (mMapFlowView != null && mBottomMask != null) {
            mMapFlowView.removeView(mBottomMask);
        }
        mBottomMask = null;
    }

    @Override
    public void adjustViewHeight(int height) {
        // Negative heights are treated as 0.
        mPanelHeight = Math.max(0, height);
        applyPadding();
    }

    @Override
    public void setBizBarHeight(int height) {
        mBizBarHeight = Math.max(0, height);
        applyPadding();
    }

    /** The bottom of the map hidden by the panel and the business bar. */
    public int getCoveredHeight() {
        // Example: a panel of 400 and a bar of 120 give 520 of bottom padding.
        return mPanelHeight + mBizBarHeight;
    }

    private void applyPadding() {
        if (mMapFlowView != null && mMapFlowView.getMapView() != null) {
            View map = mMapFlowView.getMapView();
            // Left, top and right padding are kept and only the bottom changes. While there is no
            // map view nothing is applied, and a later height change is needed to apply it once a
            // map view exists.
            map.setPadding(map.getPaddingLeft(), map.getPaddingTop(), map.getPaddingRight(), getCoveredHeight());
        }
    }

    @Override
    public void setLocationMarkerVisible(boolean visible) {
        mLocationMarkerVisible = visible;
    }

    public boolean isLocationMarkerVisible() {
        return mLocationMarkerVisible;
    }
}
