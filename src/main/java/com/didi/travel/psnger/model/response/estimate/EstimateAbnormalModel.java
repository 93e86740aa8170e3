package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;

/**
 * One line of the estimate's failure card: why no price could be given.
 */
public class EstimateAbnormalModel implements Serializable {

    public String title;
    public String content;
}
