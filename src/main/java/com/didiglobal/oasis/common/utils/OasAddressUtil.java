/*
 * Assembles AddressParam objects for the address SDK from the device location, a target address,
 * country settings and login data. createCommonAddressParam fills the shared base. The sug-page
 * and guess-where-to-go builders call it first, then overwrite the type, product, map and country
 * fields. Two lazily created static callbacks are reused across every built param; they give the
 * SDK the login state and a way to open login. getCurrentAddress and getAddressDisplayName are
 * small standalone helpers.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.nation.NationComponentData;
import com.didi.sdk.nation.NationTypeUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.AddressParam;

import java.io.Serializable;

public class OasAddressUtil {

    /**
     * Created on first use by the private getters and reused by every param built afterwards.
     */
    private static GlobalAddressGetUserInfoCallback getUserInfoCallback;
    private static GlobalAddressManagerCallback addressManagerCallback;

    //获取默认的AddressParam，其中有getUserInfoCallback, managerCallback, dep_time, current/dep_address, default cityId
    public static AddressParam createCommonAddressParam(final Context context, Address targetAddress) {
        AddressParam param = new AddressParam();
        param.getUserInfoCallback = getUserInfoCallback();//获取用户信息回调
        param.managerCallback = addressManagerCallback();//获取管理回调
        // The departure time is the current epoch time in whole seconds; for example, 12345678 ms
        // becomes "12345".
        param.departure_time = String.valueOf(System.currentTimeMillis() /1000);

        // When the location helper exists, the current address is built from its reverse-geocoded
        // fields. Otherwise a zeroed placeholder is used, and param.city_id is not set.
        if (OasLocationUtil.getInstance() != null) {
            param.city_id = OasLocationUtil.getInstance().getReverseCityId();
            param.currentAddress = new Address();
            param.currentAddress.latitude = OasLocationUtil.getInstance().getLat(context);
            param.currentAddress.longitude = OasLocationUtil.getInstance().getLng(context);
            param.currentAddress.cityId = OasLocationUtil.getInstance().getReverseCityId();
            param.currentAddress.cityName = OasLocationUtil.getInstance().getReverseCityName();
            param.currentAddress.displayName = OasLocationUtil.getInstance().getReverseDisplayName();//当前的逆编码displayName
            param.currentAddress.address = OasLocationUtil.getInstance().getReverseAddressName();
            param.currentAddress.uid = OasLocationUtil.getInstance().getReverseAddressUid();
        } else {
            param.currentAddress = createCommonAddress();
        }
        if (targetAddress != null) {
            // The target is copied field by field into a fresh Address, so the param does not
            // share the caller's object.
            param.targetAddress = new Address();
            param.targetAddress.latitude = targetAddress.getLatitude();
            param.targetAddress.longitude = targetAddress.getLongitude();
            param.targetAddress.cityId = targetAddress.getCityId();
            param.targetAddress.cityName = targetAddress.getCityName();
            param.targetAddress.displayName = targetAddress.getDisplayName();
            param.targetAddress.address = targetAddress.getAddress();
            param.targetAddress.uid = targetAddress.getUid();
        } else {
            param.targetAddress = createCommonAddress();
        }

        // Brazil package builds fix the country id to "55". Others use the phone country code with
        // "+" removed, so "+86" becomes "86"; an empty or null code is kept as it is.
        if (OasUtils.isBrazilPackage(context)) {
            param.countryId = "55";
        } else {
            String code = OasNationComponentDataUtil.getPhoneCountryCode();
            param.countryId = !TextUtils.isEmpty(code) ? code.replace("+","") : code;
        }
        return param;
    }

    /**
     * A placeholder with zero coordinates and zero city id, used when there is no location helper
     * or no target.
     */
    public static Address createCommonAddress() {
        Address address = new Address();
        address.latitude = 0;
        address.longitude = 0;
        address.cityId = 0;
        return address;
    }

    //地址sug页使用的地址参数
    public static AddressParam createSugPageAddressParam(final Context context, int addressType, Address toAddress, int bizType) {
        AddressParam param = createCommonAddressParam(context, toAddress);
        param.addressType = addressType;
        param.productid = bizType;
        param.sdkMapType = OasNationComponentDataUtil.getMapTypeString();
        param.mapType = OasNationComponentDataUtil.getMapTypeString();
        // Coordinates are declared as WGS84, and the requester type is the string "1".
        param.coordinate_type = "wgs84";
        param.requester_type = 1 + "";
        // With no last known location, the country id is recomputed exactly as in the common
        // builder. With a location, it comes from the nation data's location country id, and it
        // stays unchanged if that data is null.
        if (DIDILocationManager.getInstance(context).getLastKnownLocation() == null) {
            if (OasUtils.isBrazilPackage(context)) {
                param.countryId = "55";
            } else {
                String code = OasNationComponentDataUtil.getPhoneCountryCode();
                param.countryId = !TextUtils.isEmpty(code) ? code.replace("+","") : code;
            }
        } else {
            NationComponentData nationComponentData = NationTypeUtil.getNationComponentData();
            if (nationComponentData != null) {
                param.countryId = nationComponentData.getLocCountryId() + "";
            }
        }
        return param;
    }

    public static AddressParam createRecommendGuessWhereToGoAddressParam(final Context context, final int addressType, final int bizType) {
        AddressParam param = createCommonAddressParam(context, null);
        param.addressType = addressType;
        param.productid = bizType;
        param.sdkMapType = OasNationComponentDataUtil.getMapTypeString();
        param.mapType = OasNationComponentDataUtil.getMapTypeString();
        param.callFrom = 1;
        // The target points at the same instance as the current address, which is either the
        // location-derived address or the zero placeholder.
        param.targetAddress = param.currentAddress;
        param.coordinate_type = "wgs84";
        param.requester_type = 1 + "";
        return param;
    }

    private static GlobalAddressGetUserInfoCallback getUserInfoCallback() {
        if (getUserInfoCallback == null) {
            getUserInfoCallback = new GlobalAddressGetUserInfoCallback();
        }
        return getUserInfoCallback;
    }

    private static GlobalAddressManagerCallback addressManagerCallback() {
        if (addressManagerCallback == null) {
            addressManagerCallback = new GlobalAddressManagerCallback();
        }
        return addressManagerCallback;
    }

    //跳转登录
    public static class GlobalAddressManagerCallback implements AddressManagerCallback, Serializable {
        public GlobalAddressManagerCallback() {

        }

        @Override
        public void toLogin(Context context, double targetLat, double targetLng, String displayName) {
            OasNationComponentDataUtil.showLogin();
        }
    }

    //Sdk仍需要的的登录信息
    public static class GlobalAddressGetUserInfoCallback implements AddressGetUserInfoCallback, Serializable {
        public GlobalAddressGetUserInfoCallback() {

        }

        @Override
        public String getToken() {
            return OasNationComponentDataUtil.getLoginInfo().getToken();
        }

        @Override
        public String getPhoneNumber() {
            // The country code and phone are joined directly, so "+55" and "123" give "+55123".
            return OasNationComponentDataUtil.getLoginInfo().getPhoneCountryCode() + OasNationComponentDataUtil.getLoginInfo().getPhone();
        }

        @Override
        public String getUid() {
            return OasNationComponentDataUtil.getLoginInfo().getUid();
        }
    }

    public static String getAddressDisplayName(Address address, String currentLocationName) {
        // Falls back to the caller's name when the address is null or has an empty display name.
        if (address != null && !TextUtils.isEmpty(address.getDisplayName())) {
            return address.getDisplayName();
        }
        return currentLocationName;
    }

    public static Address getCurrentAddress(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (null != location) {
            Address addr = new Address();
            addr.setLatitude(location.getLatitude());
            addr.setLongitude(location.getLongitude());
            // Returns null when there is no location. The city id string must parse as an int; a
            // null or non-numeric value throws NumberFormatException.
            addr.setCityId(Integer.parseInt(OasNationComponentDataUtil.getLocCityId()));
            return addr;
        }
        return null;
    }

}
