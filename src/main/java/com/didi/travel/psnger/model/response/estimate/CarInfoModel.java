package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;

/**
 * The car of an estimate item as the list shows it.
 */
public class CarInfoModel implements Serializable {
    public String carName;
}
