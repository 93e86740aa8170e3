/*
 * Replaces the price-detail text with a fixed-price string when the form's Bid is 368 and the
 * current estimate item has countPriceType 2. Otherwise it returns the base presenter's content.
 */
package com.didiglobal.passenger.brz.component;

import com.didi.compoent.pricedetail.impl.PriceDetailPresent;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

public class BrzPriceDetailPresenter extends PriceDetailPresent {


    public BrzPriceDetailPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    public String getDetailContent() {
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        // All three conditions must hold, so a null estimate item also falls back to the base
        // content.
        if (FormStore.getInstance().Bid == 368 && estimateItem != null && estimateItem.countPriceType == 2) {
            return this.mContext.getString(R.string.global_price_detail_content_brazil_fixed_price);
        }
        return super.getDetailContent();
    }
}
