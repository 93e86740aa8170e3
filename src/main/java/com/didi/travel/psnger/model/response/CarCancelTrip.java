package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The order service's answer to a cancel request: errno 0 when the trip was cancelled, and the
 * cancellation fee the passenger owes for it, if any.
 */
public class CarCancelTrip extends BaseObject {
    public String oid;
    /** Cancellation fee; 0 when free. */
    public double cancelFee;
    public String cancelFeeText;
    /** What the trip card says about the cancellation. */
    public String showTitle;
    /** The reasons the passenger may pick from, as the server gives them; null when none. */
    public String cancelReasonInfo;
    /** The order the trip was moved to (errno 22152). */
    public String reassignOid;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        JSONObject src = data != null ? data : obj;
        oid = src.optString("oid", null);
        cancelFee = src.optDouble("cancel_fee", 0);
        cancelFeeText = src.optString("cancel_fee_text", null);
        showTitle = src.optString("show_title", null);
        JSONObject reasons = src.optJSONObject("cancel_reason_info");
        cancelReasonInfo = reasons != null ? reasons.toString() : null;
        reassignOid = src.optString("reassign_oid", null);
    }
}
