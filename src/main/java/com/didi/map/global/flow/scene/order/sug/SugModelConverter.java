/*
 * Converts a map-SDK departure result into the app's DepartureAddress and Address models, and into
 * the address-entity Address used by the suggestion flow. convertToDepartureAddress is the core:
 * it builds the main Address with the public convertToAddress, and each recommended destination
 * with the private overload. It then copies tags, fence data and guidance, and can add a
 * low-accuracy tip. The compoundItem overload of convert2Address runs that whole conversion and
 * copies the main address fields into an entity Address. The LatLng overload builds a
 * current-location entry. All methods are static and keep no state.
 */
package com.didi.map.global.flow.scene.order.sug;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.flow.component.departure.DepartureDB;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.model.AboardInfo;
import com.didi.map.global.model.Address;
import com.didi.map.global.model.DepartureAddress;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.quavaro.R;

import java.util.ArrayList;

public class SugModelConverter {
    /**
     * Location accuracy strictly above this value counts as low; 250 triggers the tip, 200 does
     * not.
     */
    private static final int LOC_LOW_ACCURACY_DISTANCE = 200;

    /**
     * Returns null when context, the item, its address or that address's base_info is null; the
     * converters below rely on this guard because they dereference base_info without checking.
     */
    public static DepartureAddress convertToDepartureAddress(Context context, com.didi.map.sdk.departure.DepartureAddress compoundItem) {
        if (compoundItem == null || compoundItem.getAddress() == null || compoundItem.getAddress().base_info == null || context == null) {
            return null;
        }
        Address address = convertToAddress(compoundItem);
        boolean isRecommendPoi = compoundItem.isRecommendPoi();
        ArrayList<Address> addressList = new ArrayList<>();
        // Recommended destinations inherit the parent address's searchId and the item's language.
        if (!CollectionUtil.isEmpty(compoundItem.getRecommendDestinations())) {
            for (RpcPoi rpcPoi : compoundItem.getRecommendDestinations()) {
                addressList.add(convertToAddress(rpcPoi, compoundItem.getAddress().searchId, compoundItem.getLanguage()));
            }
        }
        // Tags go into a list created here, so the result does not hold the item's own tag list.
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<String> send_tags = compoundItem.getGeofenceTags();
        if (!CollectionUtil.isEmpty(send_tags)) {
            for (String tag : send_tags) {
                tags.add(tag);
            }
        }
        DepartureAddress departureAddress = new DepartureAddress(address, isRecommendPoi, isRecommendPoi, address.displayName, 1);
        departureAddress.pickUpPointSize = compoundItem.getPickUpPointSize();
        departureAddress.zoneStatus = compoundItem.getZoneStatus();
        // zoneStatus 1 puts the fence data into noStopZoneInfo; any other value puts it into
        // fenceInfo, so only one of the two is filled.
        if (departureAddress.zoneStatus == 1) {
            departureAddress.noStopZoneInfo = compoundItem.getFenceInfo();
        } else {
            departureAddress.fenceInfo = compoundItem.getFenceInfo();
        }
        departureAddress.isCrossRecommendPoi = isRecommendPoi;
        departureAddress.destinations = addressList;
        departureAddress.special_locations = tags;
        // aboardInfo stays unset without guidance, and convertToAboardInfo must only be called
        // after this non-null check.
        if (compoundItem.getSpecialPoiGuidance() != null) {
            departureAddress.aboardInfo = convertToAboardInfo(compoundItem);
        }
        // Warn when the location fix is imprecise and the user did not pick the point
        DIDILocation lastKnowPoint = LocationHelper.getLastKnownLocation(context);
        // All four conditions must hold: a fix exists, it is effective, the departure point was
        // not set by the user, and accuracy exceeds the threshold; accuracy 350 on an automatic
        // point shows the tip, the same fix on a user-set point does not.
        if (lastKnowPoint != null && lastKnowPoint.isEffective() && !DepartureDB.getInstance().getIsUserSet() && lastKnowPoint.getAccuracy() > LOC_LOW_ACCURACY_DISTANCE) {
            departureAddress.tip = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
        }
        if (!(compoundItem.getAddress() == null || compoundItem.getAddress().base_info == null)) {
            departureAddress.countryId = compoundItem.getAddress().base_info.countryId;
            departureAddress.countryCode = compoundItem.getAddress().base_info.countryCode;
        }
        return departureAddress;
    }

    private static AboardInfo convertToAboardInfo(com.didi.map.sdk.departure.DepartureAddress compoundItem) {
        AboardInfo aboardInfo = new AboardInfo();
        aboardInfo.type = compoundItem.getSpecialPoiGuidance().type;
        aboardInfo.title = compoundItem.getSpecialPoiGuidance().title;
        aboardInfo.icon = compoundItem.getSpecialPoiGuidance().icon;
        aboardInfo.description = compoundItem.getSpecialPoiGuidance().description;
        aboardInfo.guidance = compoundItem.getSpecialPoiGuidance().guidance;
        return aboardInfo;
    }

    /**
     * Requires rpcPoi.base_info to be non-null. Every destination gets isRecommendTag 1 and cotype
     * 3. The geofence array is assigned by reference, not copied.
     */
    private static Address convertToAddress(RpcPoi rpcPoi, String searchId, String language) {
        Address address = new Address();
        address.uid = rpcPoi.base_info.poi_id;
        address.displayName = rpcPoi.base_info.displayname;
        address.address = rpcPoi.base_info.address;
        address.fullName = rpcPoi.base_info.addressAll;
        address.latitude = rpcPoi.base_info.lat;
        address.longitude = rpcPoi.base_info.lng;
        address.srcTag = rpcPoi.base_info.srctag;
        address.cotype = 3;
        address.weight = rpcPoi.base_info.weight;
        address.cityId = rpcPoi.base_info.city_id;
        address.cityName = rpcPoi.base_info.city_name;
        address.hideAddress = rpcPoi.base_info.hide_address;
        address.language = language;
        address.isRecommendTag = 1;
        address.geofence = rpcPoi.geofence;
        address.searchId = searchId;
        return address;
    }

    /**
     * Does no null checks of its own, so direct callers must make sure getAddress() and its
     * base_info are non-null. isRecommendTag is 1 or 0 from isRecommendPoi.
     */
    public static Address convertToAddress(com.didi.map.sdk.departure.DepartureAddress compoundItem) {
        Address address = new Address();
        address.uid = compoundItem.getAddress().base_info.poi_id;
        address.displayName = compoundItem.getAddress().base_info.displayname;
        address.address = compoundItem.getAddress().base_info.address;
        address.fullName = compoundItem.getAddress().base_info.addressAll;
        address.latitude = compoundItem.getAddress().base_info.lat;
        address.longitude = compoundItem.getAddress().base_info.lng;
        address.srcTag = compoundItem.getAddress().base_info.srctag;
        address.isRecommendTag = compoundItem.isRecommendPoi() ? 1 : 0;
        address.cotype = 3;
        address.weight = compoundItem.getAddress().base_info.weight;
        address.cityId = compoundItem.getAddress().base_info.city_id;
        address.cityName = compoundItem.getAddress().base_info.city_name;
        address.language = compoundItem.getLanguage();
        address.airportStr = compoundItem.getAddress().specialPoiList;
        address.searchId = compoundItem.getAddress().searchId;
        address.isAirPortPickUpPoint = compoundItem.getAddress().base_info.isAirPortPickUpPoint;
        // Extended display fields are filled only when extend_info is present; otherwise they keep
        // their defaults.
        if (compoundItem.getAddress().extend_info != null) {
            address.xpanelDesc = compoundItem.getAddress().extend_info.xpanelDesc;
            address.walkGuidePhoto = compoundItem.getAddress().extend_info.walkGuidePhoto;
            RpcPoiExtendInfo extendInfo = compoundItem.getAddress().extend_info;
            address.pickIconUrl = extendInfo.pickIconUrl;
            address.navigationText = extendInfo.navigationText;
            address.eta = extendInfo.eta;
            address.setMainTitleDesc(extendInfo.mainTitleDesc);
            // The switch value gates two fields: 0 sets both subtitle and parking property, 2 sets
            // neither, and any other value, such as 1, sets only the parking property.
            if (MapFlowApolloUtils.getNoParkingZoonScene() == 0) {
                address.setSubTitleDesc(extendInfo.subTitleDesc);
            }
            if (MapFlowApolloUtils.getNoParkingZoonScene() != 2) {
                address.setStartParkingZoon(extendInfo.startParkingProperty);
            }
        }
        // A null or empty source leaves geofence at its default; otherwise the elements are copied
        // into a new array of the same length.
        String[] srcArr = compoundItem.getAddress().geofence;
        if (srcArr != null) {
            int count = srcArr.length;
            if (count > 0) {
                String[] newGeofence = new String[count];
                for (int i = 0; i < count; i++) {
                    newGeofence[i] = srcArr[i];
                }
                address.geofence = newGeofence;
            }
        }
        return address;
    }

    /**
     * Never returns null: invalid input yields an empty entity Address. Valid input passes the
     * same guard as convertToDepartureAddress, so departureAddress below is non-null. That call
     * also does the location lookup and builds the tip, though only address fields are copied
     * here.
     */
    public static com.didi.sdk.address.address.entity.Address convert2Address(Context context, com.didi.map.sdk.departure.DepartureAddress compoundItem) {
        com.didi.sdk.address.address.entity.Address address = new com.didi.sdk.address.address.entity.Address();
        if (compoundItem == null || compoundItem.getAddress() == null || compoundItem.getAddress().base_info == null || context == null) {
            return address;
        }
        DepartureAddress departureAddress = convertToDepartureAddress(context, compoundItem);
        address.displayName = departureAddress.address.displayName;
        address.poiId = departureAddress.address.uid;
        address.uid = departureAddress.address.uid;
        address.address = departureAddress.address.address;
        address.fullName = departureAddress.address.fullName;
        address.latitude = departureAddress.address.latitude;
        address.longitude = departureAddress.address.longitude;
        address.srcTag = departureAddress.address.srcTag;
        address.isRecommendTag = departureAddress.isRecommendPoi() ? 1 : 0;
        address.cotype = departureAddress.address.cotype;
        address.weight = departureAddress.address.weight;
        address.cityId = departureAddress.address.cityId;
        address.cityName = departureAddress.address.cityName;
        address.language = departureAddress.address.language;
        address.airportStr = departureAddress.address.airportStr;
        address.searchId = departureAddress.address.searchId;
        // Same copy rule as above: geofence is set only from a non-empty array, and into a new
        // array.
        String[] srcArr = departureAddress.address.geofence;
        if (srcArr != null) {
            int count = srcArr.length;
            if (count > 0) {
                String[] dstArr = new String[count];
                for (int i = 0; i < count; i++) {
                    dstArr[i] = srcArr[i];
                }
                address.geofence = dstArr;
            }
        }
        return address;
    }

    /**
     * Does not check context or latLng for null. The localized current-location label fills
     * displayName, address and fullName. The entry takes the current locale's language and
     * isRecommendTag 0.
     */
    public static com.didi.sdk.address.address.entity.Address convert2Address(Context context, LatLng latLng) {
        String currentLoc = context.getResources().getString(R.string.global_sug_current_location);
        com.didi.sdk.address.address.entity.Address currentLocation = new com.didi.sdk.address.address.entity.Address();
        currentLocation.displayName = currentLoc;
        currentLocation.address = currentLoc;
        currentLocation.fullName = currentLoc;
        currentLocation.uid = "rgeo_default";
        currentLocation.latitude = latLng.latitude;
        currentLocation.longitude = latLng.longitude;
        currentLocation.language = LocaleCodeHolder.getInstance().getCurrentLang();
        currentLocation.isRecommendTag = 0;
        return currentLocation;
    }
}
