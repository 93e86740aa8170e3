/*
 * Contract through which travel-detail presenters hand a list of TravelDetailItem rows to their
 * view.
 */
package com.didi.component.traveldetail;

import com.didi.component.core.IView;
import com.didi.component.traveldetail.model.TravelDetailItem;

import java.util.List;

public interface ITravelDetailView extends IView<AbsTravelDetailPresenter> {

    void setTravelDetailData(List<TravelDetailItem> items);
}
