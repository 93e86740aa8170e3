/*
 * Serializable evaluation result filled by Gson, where JSON level maps to evaluateScore and status
 * maps to evaluateMark.
 */
package com.didiglobal.vamos.constract.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluateModel implements Serializable{
    @SerializedName("level")
    public int evaluateScore;
    @SerializedName("status")
    public int evaluateMark;
}
