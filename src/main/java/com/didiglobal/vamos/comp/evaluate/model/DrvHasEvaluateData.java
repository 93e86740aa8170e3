/*
 * Gson-mapped existing evaluation with a score, an int isCommented flag, content text and tag
 * strings read from the tags key.
 */
package com.didiglobal.vamos.comp.evaluate.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrvHasEvaluateData extends OasBaseObject {

    public int score;
    public int isCommented;
    public String content;
    @SerializedName("tags")
    public List<String> tags;

}
