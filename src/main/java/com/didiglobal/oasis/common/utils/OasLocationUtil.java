package com.didiglobal.oasis.common.utils;

import android.content.Context;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

/**
 * The address of where the user stands ("reverse" address): the one a reverse look-up stored,
 * otherwise one made from the last known position and the current city.
 */
public final class OasLocationUtil {
    private static final OasLocationUtil INSTANCE = new OasLocationUtil();
    private Address mReverseAddress;

    private OasLocationUtil() {
    }

    public static OasLocationUtil getInstance() {
        return INSTANCE;
    }

    /** Keeps the result of a reverse look-up of the current position. */
    public synchronized void setReverseAddress(Address address) {
        mReverseAddress = address;
    }

    /**
     * The stored reverse address, or the last known position as an address named as the current
     * location; null without a position.
     */
    public synchronized Address getReverseAddress() {
        if (mReverseAddress != null) {
            return mReverseAddress;
        }
        DIDILocation location = DIDILocationManager.getInstance(DIDIBaseApplication.getAppContext()).getLastKnownLocation();
        if (location == null) {
            return null;
        }
        Address address = new Address();
        address.latitude = location.getLatitude();
        address.longitude = location.getLongitude();
        address.cityId = MisConfigStore.getInstance().getCityId();
        String name = DIDIBaseApplication.getAppContext().getString(R.string.global_sug_current_location);
        address.setDisplayName(name);
        address.setAddress(name);
        address.setFullName(name);
        return address;
    }

    /** City of the reverse address, 0 without one. */
    public int getReverseCityId() {
        Address address = getReverseAddress();
        return address == null ? 0 : address.cityId;
    }

    public String getReverseCityName() {
        Address address = getReverseAddress();
        return address == null ? null : address.cityName;
    }

    public String getReverseDisplayName() {
        Address address = getReverseAddress();
        return address == null ? null : address.displayName;
    }

    public String getReverseAddressName() {
        Address address = getReverseAddress();
        return address == null ? null : address.address;
    }

    public String getReverseAddressUid() {
        Address address = getReverseAddress();
        return address == null ? null : address.uid;
    }

    /** Latitude of the last known position, 0 without one. */
    public double getLat(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        return location == null ? 0 : location.getLatitude();
    }

    /** Longitude of the last known position, 0 without one. */
    public double getLng(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        return location == null ? 0 : location.getLongitude();
    }

    /** Told of one position fix, or of the error when there is none. */
    public interface OneCarLocationListener extends DIDILocationListener {
    }

    /** Asks the location service for one fix for the listener. */
    public void requestLocationUpdateOnce(Context context, OneCarLocationListener listener) {
        DIDILocationManager.getInstance(context).requestLocationUpdateOnce(listener, "OasLocationUtil");
    }
}
