package com.didiglobal.passenger.jpn.component;

import com.didi.compoent.pricedetail.impl.PriceDetailPresent;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

/**
 * The Japan price detail: for the Japan taxi (Bid 378) the explanation row tells the airport
 * fixed price, or the meter price with or without the free pick-up.
 */
public class JpnPriceDetailPresenter extends PriceDetailPresent {

    public JpnPriceDetailPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public String getDetailContent() {
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (FormStore.getInstance().Bid == 378 && estimateItem != null) {
            if (estimateItem.countPriceType == 100) {
                return mContext.getString(R.string.global_price_detail_content_jp_airport);
            }
            return mContext.getString(R.string.global_price_detail_content_jp_no_airport) + " "
                    + mContext.getString(estimateItem.isPickupFree
                    ? R.string.global_price_detail_content_jp_no_airport_free
                    : R.string.global_price_detail_content_jp_no_airport_no_free);
        }
        return super.getDetailContent();
    }
}
