/*
 * Gson-mapped existing evaluation with score, isCommented, content and refine_guide, whose tags
 * come from the tag_list key as EvaluateTagImpl objects.
 */
package com.didiglobal.vamos.comp.evaluate.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaxHasEvaluateData extends OasBaseObject{

    public int score;
    public int isCommented;
    public String content;
    public String refine_guide;
    @SerializedName("tag_list")
    public List<PaxUnEvaluateData.EvaluateTagImpl> tags;
}
