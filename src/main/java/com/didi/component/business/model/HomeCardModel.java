package com.didi.component.business.model;

import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One card of the home "where to" list (a recent or recommended place, a tip): its card type
 * (1 a place, 2 a one-key order), the place, and for a one-key order its start, estimate and the
 * distance within which it goes straight to the waiting page.
 */
public class HomeCardModel implements Serializable {
    public int cardType;
    public RpcPoiBaseInfo base_info;
    public ExtendInfo extend_info;

    public int getCardType() {
        return cardType;
    }

    /** The tracking values of the card: type, place and its source tag. */
    public Map<String, Object> getOmegaParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("card_type", cardType);
        if (base_info != null) {
            params.put("name", base_info.displayname);
            params.put("uid", base_info.poi_id);
            params.put("to_lat", base_info.lat);
            params.put("to_lng", base_info.lng);
        }
        if (extend_info != null) {
            params.put("srctag", extend_info.oneKeySrcTag);
        }
        return params;
    }

    /** The place's extra data, with the one-key order's part. */
    public static class ExtendInfo extends RpcPoiExtendInfo {
        /** The grey line under the place's name. */
        public GlobalRichInfo subTitle;
        /** Where the one-key order starts. */
        public RpcPoiBaseInfo startAddress;
        /** The car and price the one-key order is sent with. */
        public EstimateItem estimateItem;
    }
}
