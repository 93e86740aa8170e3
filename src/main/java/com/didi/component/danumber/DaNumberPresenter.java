/*
 * Builds the driver accreditation card from the current order and tells other components whether
 * the card exists. onAdd calls initData. When initData returns a model, onAdd logs a show event,
 * publishes true on event_onservice_da_number and sends the model to the view. Otherwise it
 * publishes false and leaves the view untouched. traceEvent collects order, driver and trip
 * location fields for every tracking call.
 */
package com.didi.component.danumber;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.AddressUtil;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.sdk.nation.NationComponentData;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import java.util.HashMap;

public class DaNumberPresenter extends AbsDaNumberPresenter {
    private GlobalTemplateCardModel mData;

    public DaNumberPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle extras) {
        super.onAdd(extras);
        // The order is read only here, at add time, so later order changes do not rebuild the
        // card.
        mData = initData();
        boolean hasData = mData != null;
        if (hasData) {
            omegatrackCardSw();
            doPublish("event_onservice_da_number", true);
            mView.updateData(mData);
        } else {
            doPublish("event_onservice_da_number", false);
        }
    }

    protected void omegatrackCardSw() {
        traceEvent("gp_DAnumber_layout_sw");
    }

    protected GlobalTemplateCardModel initData() {
        GlobalTemplateCardModel cardModel = null;
        CarOrder carOrder = CarOrderHelper.getOrder();
        // A card is built only when the driver has a non-empty accreditation description.
        // Otherwise null is returned, which onAdd reports as no data.
        if (carOrder != null && carOrder.carDriver != null
                && !TextUtils.isEmpty(carOrder.carDriver.accreditationDesc)) {
            cardModel = new GlobalTemplateCardModel();
            cardModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(mContext.getResources().getString(R.string.global_da_number_card_title), null, carOrder.carDriver.accreditationDesc);
            cardModel.imageModel = new GlobalTemplateCardModel.ImageModel(R.drawable.da_number_icon, 67, 67, 2);
        }
        return cardModel;
    }

    protected void traceEvent(String eventId) {
        NationComponentData nationComponentData = NationTypeUtil.getNationComponentData();
        HashMap<String, Object> param = new HashMap<>();
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder != null) {
            // The order and driver ids are added only when present, so the event still fires with
            // just the location fields when there is no order.
            param.put("order_id", carOrder.oid);
            if (carOrder.carDriver != null) {
                param.put("driver_id", carOrder.carDriver.did);
            }
        }
        // Country and city are read from the nation data current at the time of the call.
        param.put("country_code", AddressUtil.getTripCountry(nationComponentData));
        param.put("city_id", AddressUtil.getTripCityId(nationComponentData));
        GlobalOmegaUtils.trackEvent(eventId, param);
    }
}
