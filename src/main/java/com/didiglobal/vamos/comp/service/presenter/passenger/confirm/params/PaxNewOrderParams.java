/*
 * Takes a snapshot of a trip request. The constructor copies the given start address, the end
 * address from FormStore and the current form values into final fields once. convertEstimateParam
 * and convertNewOrderParam turn that snapshot into key maps for the estimate and new-order
 * requests. Later changes to FormStore therefore do not reach either map, except the first start
 * address and the skip-age flag, which convertNewOrderParam reads when it runs. getAddressFullName
 * supplies the fallback text for both address strings.
 */
package com.didiglobal.vamos.comp.service.presenter.passenger.confirm.params;

import android.content.Context;
import android.text.TextUtils;

import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class PaxNewOrderParams {

    /**
     * All public fields are final and set only in the constructor; the converters read these
     * fields rather than the store.
     */
    public final int    business_id;
    public final int    require_level;

    public final double starting_lng;
    public final double starting_lat;
    public final int    starting_area_id;
    public final String starting_name;
    public final String starting_address;
    public final String starting_poi_id;
    public final String starting_poi_type;
    public final String starting_vague_name;

    public final double dest_lng;
    public final double dest_lat;
    public final int    dest_area_id;
    public final String dest_name;
    public final String dest_address;
    public final String dest_poi_id;
    public final String dest_poi_type;
    public final String dest_vague_name;

    public final long      departure_begin_time;
    public final long      departure_end_time;
    public final boolean   is_anytime;
    public final int       passenger_count;
    public final String    estimate_id;
    public final String    estimate_trace_id;


    public final String    lastOid;
    public final int       pay_type;
    public final String    card_index;
    public final String    card;

    public final Map       extra_info_tag;
    public final String    last_face_session_id;
    public final int       last_face_passed;

    public final String    operate_key;
    public final String    operate_value;

    /**
     * Kept alongside the copied fields because convertNewOrderParam reads more from them, such as
     * the address text, srcTag, uid and searchId.
     */
    private Address startAddress;
    private Address endAddress;

    /**
     * Both the given start address and FormStore's end address are dereferenced without checks, so
     * each must be non-null when this runs.
     */
    public PaxNewOrderParams(BusinessContext ctx, Address startAddress) {
        this.startAddress = startAddress;

        business_id                 = VasBusinessUtils.getCurrentBID(ctx);
        require_level               = VasBusinessUtils.getCurrentCarLevel(ctx);

        departure_begin_time        = FormStore.getInstance().getDepartureBeginTime();
        departure_end_time          = FormStore.getInstance().getDepartureEndTime();
        passenger_count             = FormStore.getInstance().getPassengerCount();
        is_anytime                  = FormStore.getInstance().isAnytime();
        estimate_id                 = FormStore.getInstance().getEstimateId();
        pay_type                    = FormStore.getInstance().getPayType();
        card_index                  = FormStore.getInstance().getCardIndex();
        card                        = FormStore.getInstance().getCard();

        extra_info_tag              = FormStore.getInstance().getExtraInfoTagJson();
        last_face_passed            = FormStore.getInstance().getLastFacePassed();
        last_face_session_id        = FormStore.getInstance().getLastFaceSessionId();

        starting_name               = this.startAddress.getDisplayName();
        starting_address            = getAddressFullName(ctx.getContext(), this.startAddress);
        starting_area_id            = this.startAddress.cityId;
        starting_lng                = this.startAddress.longitude;
        starting_lat                = this.startAddress.latitude;
        starting_poi_id             = this.startAddress.poiId;
        starting_poi_type           = this.startAddress.srcTag;
        // The vague name prefers hideAddress. For example, a hideAddress of "" with display name
        // "Gate 3" yields "Gate 3", while a non-empty hideAddress is used as it is.
        starting_vague_name         = !TextUtil.isEmpty(this.startAddress.hideAddress) ? this.startAddress.hideAddress : this.startAddress.getDisplayName();

        endAddress                  = FormStore.getInstance().getEndAddress();

        dest_name                   = endAddress.displayName;
        dest_address                = getAddressFullName(ctx.getContext(), endAddress);
        dest_area_id                = endAddress.cityId;
        dest_lng                    = endAddress.longitude;
        dest_lat                    = endAddress.latitude;
        dest_poi_id                 = endAddress.poiId;
        dest_poi_type               = endAddress.srcTag;
        dest_vague_name             = !TextUtil.isEmpty(endAddress.hideAddress) ? endAddress.hideAddress : endAddress.getDisplayName();

        estimate_trace_id           = FormStore.getInstance().getEstimateTraceId();
        lastOid                     = FormStore.getInstance().getLastOid();


        operate_key                 = FormStore.getInstance().getOperateKey();
        // The promise-mask flag is encoded as the string "1" or "0" rather than as a boolean.
        operate_value               = FormStore.getInstance().getIsPromiseMask() ? "1" : "0";
        OasLog.fi(this.startAddress + "-------" + endAddress);
    }

    /**
     * Builds the full order map: every key of the estimate map, plus the from and to address text,
     * vague names, estimate ids and card, followed by the optional keys and the source-tag keys.
     */
    public Map<String, Object> convertNewOrderParam() {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", business_id);
        params.put("require_level", require_level);

        params.put("from_address", startAddress.address);
        params.put("starting_name", starting_name);
        params.put("starting_address", starting_address);
        params.put("starting_area_id", starting_area_id);
        params.put("starting_lng", starting_lng);
        params.put("starting_lat", starting_lat);
        params.put("starting_poi_id", starting_poi_id);
        params.put("starting_poi_type", starting_poi_type);

        params.put("to_address", endAddress.address);
        params.put("dest_name", dest_name);
        params.put("dest_address", dest_address);
        params.put("dest_area_id", dest_area_id);
        params.put("dest_lng", dest_lng);
        params.put("dest_lat", dest_lat);
        params.put("dest_poi_id", dest_poi_id);
        params.put("dest_poi_type", dest_poi_type);
        params.put("passenger_count", passenger_count);
        params.put("departure_begin_time", departure_begin_time);
        params.put("departure_end_time", departure_end_time);
        params.put("is_anytime", is_anytime);
        params.put("starting_vague_name", starting_vague_name);
        params.put("dest_vague_name", dest_vague_name);

        params.put("estimate_id", estimate_id);
        params.put("estimate_trace_id", estimate_trace_id);

        params.put("pay_type", pay_type);
        params.put("card_index", card_index);
        params.put("card", card);

        // operate_key and operate_value are sent together, and only when the key is non-empty. A
        // stored value of "1" is dropped if no key is set.
        if (!TextUtils.isEmpty(operate_key)) {
            params.put("operate_key", operate_key);
            params.put("operate_value", operate_value);
        }

        // last_oid is added only when non-empty; otherwise the key is absent rather than empty.
        if (!TextUtil.isEmpty(lastOid)) {
            params.put("last_oid", lastOid);
        }

        if (extra_info_tag != null) {
            params.put("extra_info_tag", extra_info_tag);
        }

        // face
        if (!TextUtils.isEmpty(last_face_session_id)) {
            // last_face_passed is sent only together with a non-empty session id, so a passed flag
            // with no session is not sent.
            params.put("last_face_session_id", last_face_session_id);
            params.put("last_face_passed", last_face_passed);
        }

        // The choose_f keys are always present. They carry the start address's source tag, uid and
        // search id, or empty strings when there is no start address.
        if (this.startAddress != null) {
            params.put("choose_f_srctag", this.startAddress.getSrcTag());
            params.put("choose_f_uid", this.startAddress.getUid());
            params.put("choose_f_searchid", this.startAddress.getSearchId());
        } else {
            // 不会出现这种状况
            params.put("choose_f_srctag", "");
            params.put("choose_f_uid", "");
            params.put("choose_f_searchid", "");
        }

        // Read from FormStore at conversion time, not from the snapshot. ConfirmAddressConfigState
        // sets it when a newly loaded departure differs from the stored one.
        Address defaultStartAddress = FormStore.getInstance().getFirstStartAddress();
        if (defaultStartAddress != null) {
            // A null source tag or uid becomes an empty string, while the search id is passed
            // exactly as read from the field.
            params.put("default_f_srctag", null != defaultStartAddress.getSrcTag() ? defaultStartAddress.getSrcTag() : "");
            params.put("default_f_uid", null != defaultStartAddress.getUid() ? defaultStartAddress.getUid() : "");
            params.put("default_f_searchid", defaultStartAddress.searchId);
        } else {
            params.put("default_f_srctag", "");
            params.put("default_f_uid", "");
            params.put("default_f_searchid", "");
        }

        if (this.endAddress != null) {
            params.put("choose_t_srctag", this.endAddress.getSrcTag());
            params.put("choose_t_uid", this.endAddress.getUid());
            params.put("choose_t_searchid", this.endAddress.getSearchId());
        } else {
            params.put("choose_t_srctag", "");
            params.put("choose_t_uid", "");
            params.put("choose_t_searchid", "");
        }

        // The default_t keys repeat the destination's own tags only when it carries the recommend
        // tag; otherwise they are empty strings.
        if (this.endAddress != null && this.endAddress.isRecommendTag()) {
            params.put("default_t_srctag", this.endAddress.getSrcTag());
            params.put("default_t_uid", this.endAddress.getUid());
            params.put("default_t_searchid", this.endAddress.getSearchId());
        } else {
            params.put("default_t_srctag", "");
            params.put("default_t_uid", "");
            params.put("default_t_searchid", "");
        }

        // skip_age appears only as true. When the store says no, the key is absent instead of
        // false.
        if (FormStore.getInstance().isSkipAge()) {
            params.put("skip_age", true);
        }

        return params;
    }

    /**
     * The estimate map holds business and car level, start and destination names, coordinates,
     * areas and POI data, timing, passenger count, payment type and card index. It leaves out the
     * card, vague names, estimate ids, last order, face, operate and source-tag keys.
     */
    public Map<String, Object> convertEstimateParam() {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", business_id);
        params.put("require_level", require_level);

        params.put("starting_name", starting_name);
        params.put("starting_address", starting_address);
        params.put("starting_area_id", starting_area_id);
        params.put("starting_lng", starting_lng);
        params.put("starting_lat", starting_lat);
        params.put("starting_poi_id", starting_poi_id);
        params.put("starting_poi_type", starting_poi_type);

        params.put("dest_name", dest_name);
        params.put("dest_address", dest_address);
        params.put("dest_area_id", dest_area_id);
        params.put("dest_lng", dest_lng);
        params.put("dest_lat", dest_lat);
        params.put("dest_poi_id", dest_poi_id);
        params.put("dest_poi_type", dest_poi_type);

        params.put("passenger_count", passenger_count);
        params.put("departure_begin_time", departure_begin_time);
        params.put("departure_end_time", departure_end_time);
        params.put("is_anytime", is_anytime);

        params.put("pay_type", pay_type);
        params.put("card_index", card_index);

        return params;
    }

    /**
     * Falls back from full name to display name to name, returning the first non-empty one. For
     * example, an empty full name with display name "Gate 3" gives "Gate 3". A null address, or
     * all three names empty, returns the global_pin_location string resource.
     */
    public static String getAddressFullName(Context context, Address address) {
        if (address != null) {
            if (!TextUtils.isEmpty(address.getFullName())) {
                return address.getFullName();
            } else if (!TextUtils.isEmpty(address.getDisplayName())) {
                return address.getDisplayName();
            } else if (!TextUtils.isEmpty(address.getName())) {
                return address.getName();
            }
        }
        return ResourcesHelper.getString(context, R.string.global_pin_location);
    }
}
