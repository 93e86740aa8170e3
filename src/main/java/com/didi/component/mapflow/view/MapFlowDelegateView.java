package com.didi.component.mapflow.view;

import android.view.View;
import android.view.ViewGroup;

import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.component.mapflow.view.widget.MapOverlayViewGroup;
import com.didi.map.global.flow.MapFlowView;

/**
 * Wraps the business's shared map flow view; the component has no view of its own to add to the
 * page.
 */
public class MapFlowDelegateView implements IMapFlowDelegateView {

    private final MapFlowView mMapFlowView;
    private MapOverlayViewGroup mOverlay;

    public MapFlowDelegateView(MapFlowView mapFlowView) {
        mMapFlowView = mapFlowView;
    }

    @Override
    public MapFlowView getMapFlowView() {
        return mMapFlowView;
    }

    @Override
    public void showMapOverlayView(MapOverlayViewGroup.OverlayViewsBuilder builder) {
        dismissMapOverlayView();
        if (mMapFlowView == null) {
            return;
        }
        mOverlay = new MapOverlayViewGroup(mMapFlowView.getContext(), builder);
        mMapFlowView.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dismissMapOverlayView() {
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        mOverlay = null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(AbsMapFlowDelegatePresenter presenter) {
    }
}
