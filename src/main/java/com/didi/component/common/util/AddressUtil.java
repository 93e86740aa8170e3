package com.didi.component.common.util;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.sdk.nation.NationComponentData;
import com.didi.travel.psnger.model.response.CarOrder;

import android.text.TextUtils;

/**
 * Where the current trip takes place, for requests and tracking.
 */
public final class AddressUtil {

    private AddressUtil() {
    }

    /** The country of the current order; without one, the configured country ("" without data). */
    public static String getTripCountry(NationComponentData data) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null && !TextUtils.isEmpty(order.tripCountry)) {
            return order.tripCountry;
        }
        return data == null ? "" : data.getLocCountry();
    }

    /** The configured city, 0 without data. */
    public static int getTripCityId(NationComponentData data) {
        return data == null ? 0 : data.getCityId();
    }
}
