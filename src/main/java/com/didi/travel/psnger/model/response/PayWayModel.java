package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The pay ways an estimate offers for one car type.
 */
public class PayWayModel extends BaseObject {

    /**
     * One pay way: its tag (kind), the card shown, whether it is signed, disabled or selected.
     */
    public static class PayWayItem extends BaseObject {
        public int tag;
        public String title;
        public String card;
        public String card_org;
        public String iconUrl;
        public int isSigned;
        public int disabled;
        public int isSelected;
        public boolean hasCoupon;
        public String cardIndex;

        public int isSelected() {
            return isSelected;
        }

        @Override
        protected void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            tag = obj.optInt("tag");
            title = obj.optString("msg");
            card = obj.optString("card");
            card_org = obj.optString("card_org");
            iconUrl = obj.optString("icon_url");
            isSigned = obj.optInt("is_signed");
            disabled = obj.optInt("disabled");
            isSelected = obj.optInt("is_selected");
            hasCoupon = obj.optInt("has_coupon") == 1;
        }
    }

    /** A group of pay ways on the pay-method list: its name, icon and the channels it holds. */
    public static class PayWayGroup extends BaseObject {
        public String name;
        public String iconUrl;
        public java.util.List<Integer> channelIds = new java.util.ArrayList<>();

        @Override
        protected void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            name = obj.optString("name");
            iconUrl = obj.optString("icon_url");
            org.json.JSONArray ids = obj.optJSONArray("channel_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                channelIds.add(ids.optInt(i));
            }
        }
    }
}
