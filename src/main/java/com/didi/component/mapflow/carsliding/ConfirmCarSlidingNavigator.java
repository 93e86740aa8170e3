/*
 * Builds the CarMoveBean for the confirm stage from the current form state and inherits the push
 * and HTTP sending from the home navigator. The bean carries the business id, the car level type,
 * the map type, the order stage, the selected company, and an extra JSON string with the
 * destination and company group. It returns null when the form has no usable business id or car
 * level.
 */
package com.didi.component.mapflow.carsliding;

import android.content.Context;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.travel.psnger.model.response.CarMoveBean;
import com.didi.travel.psnger.model.response.TaxiCompanyListModel;
import com.didi.travel.psnger.store.DDTravelConfigStore;
import com.didi.travel.psnger.utils.TextUtil;

import org.json.JSONObject;

public class ConfirmCarSlidingNavigator extends HomeCarSlidingNavigator {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public ConfirmCarSlidingNavigator(Context context, OrderStat orderStat, ICarSlidingCallback callback) {
        super(context, orderStat, callback);
    }

    public CarMoveBean getCarMoveBean() {
        final int bid = FormStore.getInstance().Bid;
        final int carLevelType = DDTravelConfigStore.getInstance().getCarLevelType(FormStore.getInstance().getCarLevel());
        // A zero or negative value for either means no bean, and a null bean makes
        // getCarSlidingData skip the request.
        if (bid <= 0 || carLevelType <= 0) {
            return null;
        }
        final TaxiCompanyListModel.CompanyModel curCompany = FormStore.getInstance().getCurCompany();
        // Company ids "0" and "1" are treated as no company, so "1" yields null and "25" yields
        // "25".
        final String companyId = curCompany != null && !TextUtil.equals(curCompany.id, "0")
                && !TextUtil.equals(curCompany.id, "1") ? curCompany.id : null;

        final CarMoveBean info = new CarMoveBean();
        info.sdkmaptype = NationComponentDataUtil.getMapTypeString();
        info.channel = bid;
        info.extraPassengerDriver = createExtraPassengerDriver(companyId);
        info.orderStage = mOrderStat;
        info.carLevelType = carLevelType;
        info.companyId = companyId;
        // Child company ids come straight from the current company and are null when no company is
        // selected.
        info.pickupFreeCompIds = curCompany != null ? curCompany.childCids : null;

        mLogger.info("CarSlidingNavigator" + " home initCarMoveBean "
                + " channel=" + bid
                + " carLevelType" + carLevelType
        );
        return info;
    }

    /**
     * Returns JSON with the destination latitude and longitude as strings and company_group_id
     * when set; with neither present it returns an empty string, so destination-only input gives
     * just tlat and tlng.
     */
    protected String createExtraPassengerDriver(final String companyId) {
        String extraInfo = "";
        try {
            final Address address = FormStore.getInstance().getEndAddress();
            final JSONObject jo = new JSONObject();
            if (address != null) {
                jo.put("tlat", String.valueOf(address.getLatitude()));
                jo.put("tlng", String.valueOf(address.getLongitude()));
            }
            if (!TextUtil.isEmpty(companyId)) {
                jo.put("company_group_id", companyId);
            }
            if (address != null || !TextUtil.isEmpty(companyId)) {
                extraInfo = jo.toString();
            }
        } catch (Exception ex) {
        }
        return extraInfo;
    }

}
