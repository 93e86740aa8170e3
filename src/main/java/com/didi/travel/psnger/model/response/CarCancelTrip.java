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
    /** The pre-cancel popup: its heading (the fee) and the line explaining it. */
    public String feeMsg;
    public String feeExplainMsg;
    /** The picture over the pre-cancel popup; none when empty. */
    public String controlReminderImage;
    /** The popup's buttons: cancel anyway, and keep the trip. */
    public String cancelButton;
    public String uncancelButton;
    /** 1 when the popup shows the link to the cancel rules. */
    public int show_alert_img;
    public String cancelruleUrl;
    /** After cancelling: the notice that the fee was waived (title and text). */
    public String title;
    public String explainText;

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
        feeMsg = src.optString("fee_msg", null);
        feeExplainMsg = src.optString("fee_explain_msg", null);
        controlReminderImage = src.optString("control_reminder_image", null);
        cancelButton = src.optString("cancel_button", null);
        uncancelButton = src.optString("uncancel_button", null);
        show_alert_img = src.optInt("show_alert_img", 0);
        cancelruleUrl = src.optString("cancelrule_url", null);
        title = src.optString("title", null);
        explainText = src.optString("explain_text", null);
    }
}
