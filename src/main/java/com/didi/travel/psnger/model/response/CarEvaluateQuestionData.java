package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/** The one-tap question of a finished order: its id and the passenger's reply, if any. */
public class CarEvaluateQuestionData extends BaseObject {
    public int question_id;
    public String user_reply;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            question_id = data.optInt("question_id");
            user_reply = data.optString("user_reply", null);
        }
    }
}
