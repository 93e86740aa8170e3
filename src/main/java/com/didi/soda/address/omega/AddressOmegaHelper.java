/*
 * Sends the address pages' tracking events to OmegaSDK, one named event per public method, each
 * with a map of attributes built just for that call. Edit and delete clicks share addressAttrs for
 * poi_id, aid and index, while the relocate click and list exposure build their own maps.
 */
package com.didi.soda.address.omega;

import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressPageListEntity;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the address pages.
 */
public final class AddressOmegaHelper {

    private AddressOmegaHelper() {
    }

    public static void trackAddressEditCk(String poiId, String aid, int position) {
        OmegaSDK.trackEvent("sailing_c_x_address_edit_ck", addressAttrs(poiId, aid, position));
    }

    public static void trackAddressDeleteCk(String poiId, String aid, int position) {
        OmegaSDK.trackEvent("sailing_c_x_address_delete_ck", addressAttrs(poiId, aid, position));
    }

    /** The located address card's refresh (or permission) button was pressed. */
    public static void clickRefreshLocateAddress(AddressEntity address) {
        Map<String, Object> attrs = new HashMap<>();
        // A null address or null poi still sends the event, with an empty poi_id rather than
        // failing.
        attrs.put("poi_id", address == null || address.poi == null ? "" : address.poi.poiId);
        OmegaSDK.trackEvent("sailing_c_x_address_relocate_ck", attrs);
    }

    /** The list of the page was shown. */
    public static void trackRealexposureSw(AddressPageListEntity data) {
        Map<String, Object> attrs = new HashMap<>();
        // data is read without a null check, so a null argument throws before anything is tracked.
        attrs.put("rec_id", data.recid);
        // A missing history list counts as 0; three history entries give history_num 3.
        attrs.put("history_num", data.historyAddressList == null ? 0 : data.historyAddressList.size());
        OmegaSDK.trackEvent("sailing_c_x_address_list_sw", attrs);
    }

    /**
     * Values go in as passed, so a null poiId or aid is stored as null; position becomes the index
     * attribute.
     */
    private static Map<String, Object> addressAttrs(String poiId, String aid, int position) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("poi_id", poiId);
        attrs.put("aid", aid);
        attrs.put("index", position);
        return attrs;
    }
}
