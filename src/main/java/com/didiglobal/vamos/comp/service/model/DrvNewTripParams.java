/*
 * Captures the trip form held in the FormStore singleton, together with the business ID and car
 * level from the component's business context, into final fields when the object is constructed.
 * convertNewTripParams then flattens that snapshot into a snake_case key map for a new-trip
 * request. Later edits to FormStore do not change an instance that already exists, so a fresh one
 * must be built after the form changes. The one exception is the first start address, which is
 * read from the store at conversion time.
 */
package com.didiglobal.vamos.comp.service.model;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.vamos.comp.service.presenter.passenger.confirm.params.PaxNewOrderParams;

import java.util.HashMap;
import java.util.Map;

public class DrvNewTripParams {

    public final int businessId;
    public final int requireLevel;
    public final String startingName;
    public final String startingAddress;
    public final String lastTripId;
    /**
     * Kept private because it is read only when converting, and it is sent only when non-empty.
     */
    private final String routeId;
    public final long departureTime;

    public final int startingAreaId;
    public final double startingLng;
    public final double startingLat;
    public final String startingPoiId;
    public final String startingPoiType;
    public final String startingVagueName;
    /**
     * The whole Address is kept so convertNewTripParams can read its raw address, source tag, uid
     * and search id, none of which are copied into public fields.
     */
    private final Address startAddress;

    public final String destName;
    public final String destAddress;
    public final int destAreaId;
    public final double destLng;
    public final double destLat;
    public final String destPoiId;
    public final String destPoiType;
    public final String destVagueName;
    private final Address endAddress;

    public final int seatNum;
    public final boolean hasFriend;


    /**
     * Both FormStore addresses are dereferenced straight away, so construction throws a
     * NullPointerException if the start or end address has not been set yet.
     */
    public DrvNewTripParams(ComponentParams componentParams) {
        businessId = VasBusinessUtils.getCurrentBID(componentParams.bizCtx);
        requireLevel = VasBusinessUtils.getCurrentCarLevel(componentParams.bizCtx);

        startAddress = FormStore.getInstance().getStartAddress();
        startingName = startAddress.getDisplayName();
        // The full address string is built by the same helper the passenger order parameters use,
        // and it needs an Android Context from the business context.
        startingAddress = PaxNewOrderParams.getAddressFullName(componentParams.bizCtx.getContext(), startAddress);
        startingAreaId = startAddress.cityId;
        startingLng = startAddress.longitude;
        startingLat = startAddress.latitude;
        startingPoiId = startAddress.poiId;
        startingPoiType = startAddress.srcTag;
        // Falls back to the display name when TextUtil reports hideAddress as empty, so an address
        // with an empty hideAddress sends its display name as the vague name.
        startingVagueName = TextUtil.isEmpty(startAddress.hideAddress) ? startAddress.getDisplayName() : startAddress.hideAddress;

        endAddress = FormStore.getInstance().getEndAddress();
        destName = endAddress.getDisplayName();
        destAddress = PaxNewOrderParams.getAddressFullName(componentParams.bizCtx.getContext(), endAddress);
        destAreaId = endAddress.cityId;
        destLng = endAddress.longitude;
        destLat = endAddress.latitude;
        destPoiId = endAddress.poiId;
        destPoiType = endAddress.srcTag;
        destVagueName = TextUtil.isEmpty(endAddress.hideAddress) ? endAddress.getDisplayName() : endAddress.hideAddress;

        departureTime = FormStore.getInstance().getDepartureBeginTime();
        seatNum = FormStore.getInstance().getSeatCount();
        hasFriend = FormStore.getInstance().isHaveFriend();
        lastTripId = FormStore.getInstance().getLastTripId();
        routeId = FormStore.getInstance().getRouteId();
        // Logs both addresses through their string form, which helps when tracing what the form
        // held at construction.
        OasLog.fi(startAddress + "-------" + endAddress);
    }

    /**
     * Returns a new HashMap on each call, with int, double, long and boolean fields boxed as
     * Object values.
     */
    public Map<String, Object> convertNewTripParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", businessId);
        params.put("require_level", requireLevel);
        params.put("starting_name", startingName);
        params.put("starting_address", startingAddress);
        params.put("starting_area_id", startingAreaId);
        params.put("starting_lng", startingLng);
        params.put("starting_lat", startingLat);
        params.put("starting_poi_id", startingPoiId);
        params.put("starting_poi_type", startingPoiType);
        params.put("starting_vague_name", startingVagueName);

        // These carry each Address's raw address field, which is separate from the full names
        // built by getAddressFullName.
        params.put("from_address", startAddress.address);
        params.put("to_address", endAddress.address);

        params.put("dest_name", destName);
        params.put("dest_address", destAddress);
        params.put("dest_area_id", destAreaId);
        params.put("dest_lng", destLng);
        params.put("dest_lat", destLat);
        params.put("dest_poi_id", destPoiId);
        params.put("dest_poi_type", destPoiType);
        params.put("dest_vague_name", destVagueName);
        params.put("departure_time", departureTime);
        params.put("seat_num", seatNum);
        params.put("has_friend", hasFriend);
        // The last trip ID and route ID keys are left out of the map when empty, rather than being
        // sent as empty strings.
        if (!TextUtil.isEmpty(lastTripId)) {
            params.put("last_trip_id", lastTripId);
        }
        if (!TextUtil.isEmpty(routeId)) {
            params.put("route_id", routeId);
        }
        // The else branches put empty strings, so every choose_f, default_f, choose_t and
        // default_t key is always present in the map.
        if (startAddress != null) {
            params.put("choose_f_srctag", startAddress.getSrcTag());
            params.put("choose_f_uid", startAddress.getUid());
            params.put("choose_f_searchid", startAddress.getSearchId());
        } else {
            params.put("choose_f_srctag", "");
            params.put("choose_f_uid", "");
            params.put("choose_f_searchid", "");
        }

        // Read from FormStore at conversion time rather than at construction, so it reflects the
        // store as it is when this method runs.
        Address firstStartAddress = FormStore.getInstance().getFirstStartAddress();
        if (firstStartAddress != null) {
            params.put("default_f_srctag", firstStartAddress.getSrcTag());
            params.put("default_f_uid", firstStartAddress.getUid());
            params.put("default_f_searchid", firstStartAddress.getSearchId());
        } else {
            params.put("default_f_srctag", "");
            params.put("default_f_uid", "");
            params.put("default_f_searchid", "");
        }

        if (endAddress != null) {
            params.put("choose_t_srctag", endAddress.getSrcTag());
            params.put("choose_t_uid", endAddress.getUid());
            params.put("choose_t_searchid", endAddress.getSearchId());
        } else {
            params.put("choose_t_srctag", "");
            params.put("choose_t_uid", "");
            params.put("choose_t_searchid", "");
        }

        // Both groups come from the same endAddress, so for a recommended destination the
        // default_t values equal the choose_t values.
        if (endAddress != null && endAddress.isRecommendTag()) {
            // 判断终点是否是推荐终点
            // 推荐的终点
            params.put("default_t_srctag", endAddress.getSrcTag());
            params.put("default_t_uid", endAddress.getUid());
            params.put("default_t_searchid", endAddress.getSearchId());
        } else {
            // 非推荐的终点
            params.put("default_t_srctag", "");
            params.put("default_t_uid", "");
            params.put("default_t_searchid", "");
        }

        return params;
    }

}
