package com.didi.component.mapflow.view;

import com.didi.component.core.IView;
import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.map.global.flow.MapFlowView;

/** The page's map as the ride's map flow component sees it: the business's shared map flow view. */
public interface IMapFlowDelegateView extends IView<AbsMapFlowDelegatePresenter> {

    MapFlowView getMapFlowView();
}
