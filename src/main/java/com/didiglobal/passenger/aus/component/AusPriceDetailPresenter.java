/*
 * Price detail presenter that shows a no-fixed-price text when the form's Bid is 383 and the
 * selected estimate's countPriceType is not 2; in every other case it uses the base text.
 */
package com.didiglobal.passenger.aus.component;

import com.didi.compoent.pricedetail.impl.PriceDetailPresent;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

public class AusPriceDetailPresenter extends PriceDetailPresent {

    public AusPriceDetailPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public String getDetailContent() {
        EstimateItem selectItem = FormStore.getInstance().getEstimateItem();
        // A null selected item falls through to the base text.
        if (FormStore.getInstance().Bid == 383 && selectItem != null && selectItem.countPriceType != 2){
            return mContext.getString(R.string.global_price_detail_content_aus_no_fixed_price);
        } else {
            return super.getDetailContent();
        }
    }
}
