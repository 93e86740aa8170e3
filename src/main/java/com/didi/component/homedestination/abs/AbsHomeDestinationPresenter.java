package com.didi.component.homedestination.abs;

import android.content.Context;
import android.location.Location;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What every variant of home's "where to" card shares: leaving an open-ride order behind, the
 * request parameters of the cards, the start of a trip, and whether a one-key order needs the
 * confirm page.
 */
public abstract class AbsHomeDestinationPresenter<V extends AbsHomeDestinationView> extends IPresenter<V> {

    public AbsHomeDestinationPresenter(ComponentParams params) {
        super(params);
    }

    /** An order taken over from open ride is dropped before home starts a trip of its own. */
    protected void clearOpenRideCarOrder() {
        if (FormStore.getInstance().isFromOpenRide()) {
            FormStore.getInstance().setIsFromOpenRide(false);
            CarOrderHelper.saveOrder(null);
        }
    }

    /** The parameters the card requests carry: where the passenger is. */
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        DIDILocation location = NationComponentDataUtil.getLastKnownLocation();
        if (location != null) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }
        params.put("city_id", NationComponentDataUtil.getLocCityId());
        params.put("country_code", NationComponentDataUtil.getLocCountry());
        return params;
    }

    /** Where a trip from home starts: the start the form holds, else where the passenger is. */
    protected Address getStartAddress(Context context) {
        Address start = FormStore.getInstance().getStartAddress();
        if (start != null) {
            return start;
        }
        DIDILocation location = NationComponentDataUtil.getLastKnownLocation();
        if (location == null) {
            return null;
        }
        Address address = new Address();
        address.latitude = location.getLatitude();
        address.longitude = location.getLongitude();
        return address;
    }

    /** The car and price a one-key order is sent with become the form's choice. */
    protected void setDefaultCarInfo(EstimateItem item, BusinessContext businessContext) {
        if (item == null) {
            return;
        }
        FormStore.getInstance().setEstimateItem(item);
        FormStore.getInstance().Bid = item.businessId;
        FormStore.getInstance().setCarLevel(String.valueOf(item.carLevel));
        FormStore.getInstance().setCurrentComboType(item.comboType);
    }

    /**
     * A one-key order goes through the confirm page when the passenger is farther than the gap
     * (meters) from its start, or when either position is unknown.
     */
    protected boolean isGotoConfirmPage(Address startAddress, int maxDistanceGap) {
        DIDILocation location = NationComponentDataUtil.getLastKnownLocation();
        if (startAddress == null || location == null) {
            return true;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                startAddress.latitude, startAddress.longitude, distance);
        return distance[0] > maxDistanceGap;
    }

    /** Pages opened from home slide in and out. */
    protected Animations getAnimations() {
        return new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out);
    }

    /** Whether the cards hold a one-key order (card type 2). */
    protected boolean containsOneKeyItem(List<HomeCardModel> dataList) {
        if (dataList == null) {
            return false;
        }
        for (HomeCardModel card : dataList) {
            if (card != null && card.getCardType() == 2) {
                return true;
            }
        }
        return false;
    }
}
