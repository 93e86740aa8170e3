package com.didi.soda.address.component.feed.binder;

import android.text.TextUtils;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.address.util.AddressUtil;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.HomeAddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the delivery address list: the located address, the address in use, or a saved one.
 */
public class DeliveryAddressRvModel implements RecyclerModel {
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_CURRENT = 2;
    public static final int TYPE_HISTORY = 3;

    public AddressEntity mAddress;
    public boolean mIsChecked;
    public int addressType;
    /** The only card of the list (nothing saved and nothing else to show). */
    public boolean mIsEmptyList;
    /** Location card: the phone's location service is on. */
    public boolean mGpsEnable;
    /** Location card: the app may read the location. */
    public boolean mPermission;

    /** The located address card; without GPS or permission it asks for them instead. */
    public static DeliveryAddressRvModel buildLocationAddressRvModel(HomeAddressEntity locationAddress, boolean gpsEnable,
            boolean permission, boolean isChecked, boolean isEmptyList) {
        DeliveryAddressRvModel model = new DeliveryAddressRvModel();
        model.addressType = TYPE_LOCATION;
        model.mAddress = locationAddress == null ? null : locationAddress.address;
        model.mIsChecked = isChecked;
        model.setGpsEnable(gpsEnable, permission, isEmptyList);
        return model;
    }

    /** The card of the address in use, shown checked; null when that address is not usable. */
    public static DeliveryAddressRvModel buildCurAddressRvModel(HomeAddressEntity address, boolean isEmptyList) {
        if (address == null || !AddressUtil.checkAddressValid(address.address)) {
            return null;
        }
        DeliveryAddressRvModel model = new DeliveryAddressRvModel();
        model.addressType = TYPE_CURRENT;
        model.mAddress = address.address;
        model.mIsChecked = true;
        model.mIsEmptyList = isEmptyList;
        return model;
    }

    /** Cards of the saved addresses, except the one in use (its aid), which has its own card. */
    public static List<DeliveryAddressRvModel> buildHistoryAddressRvModelList(List<AddressEntity> historyList, String aid) {
        List<DeliveryAddressRvModel> models = new ArrayList<>();
        if (historyList == null) {
            return models;
        }
        for (AddressEntity address : historyList) {
            if (!AddressUtil.checkAddressValid(address)
                    || (!TextUtils.isEmpty(aid) && TextUtils.equals(aid, address.aid))) {
                continue;
            }
            DeliveryAddressRvModel model = new DeliveryAddressRvModel();
            model.addressType = TYPE_HISTORY;
            model.mAddress = address;
            models.add(model);
        }
        return models;
    }

    public void setGpsEnable(boolean gpsEnable, boolean permission, boolean isEmptyList) {
        mGpsEnable = gpsEnable;
        mPermission = permission;
        mIsEmptyList = isEmptyList;
    }
}
