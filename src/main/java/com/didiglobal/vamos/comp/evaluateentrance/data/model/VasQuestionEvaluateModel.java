/*
 * Gson model of one question, with its texts, the user's reply and its answer options. Its
 * questionId and caller fields match the question_id and caller values that the submit requests
 * send.
 */
package com.didiglobal.vamos.comp.evaluateentrance.data.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VasQuestionEvaluateModel extends OasBaseObject {

    @SerializedName("question_id")
    public int questionId;    // 问题id
    @SerializedName("question_body")
    public String questionBody; // 问题文案
    @SerializedName("caller")
    public String caller;
    /**
     * Starts as an empty list rather than null.
     */
    @SerializedName("options")
    public List<QuestionOptionModel> questionOptions = new ArrayList<>();// 答案数据
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("user_reply")
    public String userReply;

    /**
     * One selectable answer; type and state are kept as the raw integers from the response.
     */
    public static class QuestionOptionModel {
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("type")
        public int type;
        @SerializedName("state")
        public int state;
        @SerializedName("text")
        public String text;

    }
}
