package com.didi.travel.psnger.core.model.response;

import java.io.Serializable;

/** The star rating of an order: whether it is given (evaluateMark 1) and its score. */
public class DTSDKEvaluateModel implements Serializable {
    public int evaluateMark;
    public int evaluateScore;
}
