/*
 * Response of the passenger questionnaire fetch; Gson reads the question body from the JSON key
 * "v2".
 */
package com.didiglobal.vamos.comp.evaluateentrance.data.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class PaxGetQuestionEvaluateModel extends OasBaseObject {
    @SerializedName("v2")
    public VasQuestionEvaluateModel questionEvaluateModel;
}
