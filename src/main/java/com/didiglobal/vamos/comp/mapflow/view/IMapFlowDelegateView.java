package com.didiglobal.vamos.comp.mapflow.view;

import com.didi.component.core.IView;
import com.didi.map.global.flow.MapFlowView;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsMapFlowDelegatePresenter;

/**
 * The page's map as a component sees it: the shared map flow view, a mask over it, a bottom mask
 * the height of the business bar, and the room the page's panel takes from it.
 */
public interface IMapFlowDelegateView extends IView<AbsMapFlowDelegatePresenter> {

    MapFlowView getMapFlowView();

    void addMaskView();

    void removeMaskView();

    void addBottomMask(int height);

    void removeBottomMask();

    /** The height at the bottom the page's panel covers. */
    void adjustViewHeight(int height);

    void setBizBarHeight(int height);

    void setLocationMarkerVisible(boolean visible);
}
