package com.didi.component.mapflow.view;

import com.didi.component.core.IView;
import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.component.mapflow.view.widget.MapOverlayViewGroup;
import com.didi.map.global.flow.MapFlowView;

/** The page's map as the ride's map flow component sees it: the business's shared map flow view. */
public interface IMapFlowDelegateView extends IView<AbsMapFlowDelegatePresenter> {

    MapFlowView getMapFlowView();

    /** Lays the builder's content over the map and locks the map until dismissMapOverlayView. */
    void showMapOverlayView(MapOverlayViewGroup.OverlayViewsBuilder builder);

    /** Takes the overlay away (nothing when none is shown). */
    void dismissMapOverlayView();

    /**
     * A tip over the map, centred and moved by the offsets (pixels; negative y is up), until
     * dismissPopup or the next tip.
     */
    void showPopup(String text, int xOffset, int yOffset);

    /** Takes the tip away (nothing when none is shown). */
    void dismissPopup();

    /** Takes away the mask over the bottom of the map (the ride pages lay none in this build). */
    void removeBottomMask();
}
