package com.didi.travel.psnger.core.model.response;

import java.io.Serializable;

/**
 * The car of an order as the order service returns it.
 */
public class DTSDKCarModel implements Serializable {
    public String carBrand;
    public String carBrandSubType;
    public String carColor;
    public String carLabel;
    public String carImage;
    public String carMapImage;
    public String car3DImageZip;
}
