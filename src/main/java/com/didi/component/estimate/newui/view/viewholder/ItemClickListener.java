package com.didi.component.estimate.newui.view.viewholder;

import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

/**
 * A car of the estimate list was pressed; fromAll when it was picked in the list of all cars.
 */
public interface ItemClickListener {

    void itemClick(EstimateItemModel itemModel, int position, boolean fromAll);
}
