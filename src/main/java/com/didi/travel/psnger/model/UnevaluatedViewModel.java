package com.didi.travel.psnger.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rating card of a finished order that is not rated yet: its title and text, the order and
 * driver it is about, and the one-tap question (question id, body, answers or answer options)
 * that the passenger may answer instead of the star rating.
 */
public class UnevaluatedViewModel implements Serializable {
    public String oid;
    public String title;
    public String content;
    /** 0: the question first, 1: the stars first. */
    public int showOrder;
    /** 0: the options are listed, 1: only the chosen answer is shown. */
    public int style;
    public int xpanelPos;
    public int questionID;
    public String questionBody;
    public String questionContent;
    public String questionCaller;
    public String userReply;
    public String[] answers;
    public int[] answerState;
    public List<QuestionDataOption> questionOptions;
    /** Set by the view when there are three options or more. */
    public boolean isVertical;
    public OrderDriverInfo orderDriverInfo;

    /** Reads the card from the panel's data object. */
    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        oid = obj.optString("oid", oid);
        title = obj.optString("title", null);
        content = obj.optString("content", null);
        showOrder = obj.optInt("show_order", showOrder);
        style = obj.optInt("style", style);
        xpanelPos = obj.optInt("xpanel_pos", xpanelPos);
        questionID = obj.optInt("question_id", questionID);
        questionBody = obj.optString("question_body", null);
        questionContent = obj.optString("question_content", null);
        questionCaller = obj.optString("question_caller", null);
        userReply = obj.optString("user_reply", null);
        JSONArray list = obj.optJSONArray("answers");
        if (list != null) {
            answers = new String[list.length()];
            for (int i = 0; i < list.length(); i++) {
                answers[i] = list.optString(i);
            }
        }
        list = obj.optJSONArray("answer_state");
        if (list != null) {
            answerState = new int[list.length()];
            for (int i = 0; i < list.length(); i++) {
                answerState[i] = list.optInt(i);
            }
        }
        list = obj.optJSONArray("question_options");
        if (list != null) {
            questionOptions = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) {
                    QuestionDataOption option = new QuestionDataOption();
                    option.text = o.optString("text");
                    option.state = o.optInt("state");
                    option.type = o.optInt("type", -1);
                    if (o.has("pop_up")) {
                        option.popUp = new CommonPopUp();
                        option.popUp.parse(o.optJSONObject("pop_up"));
                    }
                    questionOptions.add(option);
                }
            }
        }
        JSONObject info = obj.optJSONObject("order_driver_info");
        if (info != null) {
            orderDriverInfo = new OrderDriverInfo();
            orderDriverInfo.driverName = info.optString("driver_name");
            orderDriverInfo.driverAvatar = info.optString("driver_avatar");
            orderDriverInfo.orderTime = info.optString("order_time");
            orderDriverInfo.toAddress = info.optString("to_address");
        }
    }

    /** One answer of the question: its text, the rate it stands for, and what comes next. */
    public static class QuestionDataOption implements Serializable {
        public String text;
        public int state;
        /** What follows the answer, one of {@link CommonPopUp.PopUpActionType}'s types. */
        public int type = -1;
        public CommonPopUp popUp;
    }

    public static class OrderDriverInfo implements Serializable {
        public String driverName;
        public String driverAvatar;
        public String orderTime;
        public String toAddress;
    }
}
