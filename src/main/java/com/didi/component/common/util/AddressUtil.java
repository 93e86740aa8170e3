package com.didi.component.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.util.BusinessParamsUtil;
import com.didiglobal.oasis.common.utils.OasAddressUtil;
import com.sdk.poibase.AddressParam;
import com.didi.sdk.nation.NationComponentData;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * Country and city of the current trip for the ride components' tracking.
 */
public class AddressUtil {

    /** The order's trip country when there is an order that names one, else the located country. */
    public static String getTripCountry(NationComponentData data) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null && !TextUtils.isEmpty(order.tripCountry)) {
            return order.tripCountry;
        }
        return data == null ? "" : data.getLocCountry();
    }

    /** The located city's id; -1 without nation data. */
    public static int getTripCityId(NationComponentData data) {
        return data == null ? -1 : data.getCityId();
    }

    /**
     * The address parameters of the suggestion page (and of the place requests) for the product:
     * the user's location, the target address, map and coordinate types, as the common layer
     * builds them.
     */
    public static AddressParam createSugPageAddressParam(Context context, int addressType, Address toAddress, int productId) {
        return OasAddressUtil.createSugPageAddressParam(context, addressType, toAddress, productId);
    }

    /** The suggestion page's address param for the selected business, aimed at toAddress. */
    public static AddressParam createSugPageAddressParam(Context context, int addressType, Address toAddress) {
        return OasAddressUtil.createSugPageAddressParam(context, addressType, toAddress,
                BusinessParamsUtil.getProductId(ConfProxy.getInstance().getSelectedType()));
    }

    /**
     * An address of the user's city (configured city id, reverse-geocoded name) without a
     * position, for pickers opened when the location is not known yet.
     */
    public static Address createCommonAddress() {
        Address address = new Address();
        address.cityId = com.didi.sdk.reversegeo.ReverseLocationStore.getsInstance().getCityId();
        address.cityName = com.didi.sdk.reversegeo.ReverseLocationStore.getsInstance().getCityName();
        return address;
    }
}
