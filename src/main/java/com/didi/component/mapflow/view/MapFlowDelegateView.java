package com.didi.component.mapflow.view;

import android.view.View;

import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.map.global.flow.MapFlowView;

/**
 * Wraps the business's shared map flow view; the component has no view of its own to add to the
 * page.
 */
public class MapFlowDelegateView implements IMapFlowDelegateView {

    private final MapFlowView mMapFlowView;

    public MapFlowDelegateView(MapFlowView mapFlowView) {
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
}
