/*
 * Lets the fence page presenter close the page, switch between the fence card and the normal
 * address card, and reach the map flow view.
 */
package com.didi.component.framework.template.fencepage;

import android.view.View;

import com.didi.component.core.IGroupView;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.global.flow.MapFlowView;

public interface IFencePageTemplateView extends IGroupView<FencePageTemplatePresenter> {

    void closeFencePage();

    void showFenceCard(View terminalView);

    void showNormalCardView(DepartureAddress departureAddress);
    MapFlowView getMapFlowView();
}
