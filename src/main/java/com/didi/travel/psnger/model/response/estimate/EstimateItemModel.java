package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;

/**
 * One car type of the new estimate list.
 */
public class EstimateItemModel implements Serializable {
    public CarInfoModel carInfo;
}
