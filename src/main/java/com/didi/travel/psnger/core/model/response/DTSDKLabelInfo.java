package com.didi.travel.psnger.core.model.response;

import java.io.Serializable;

/**
 * The label of the ordered car type: its title, the title shown while a driver is sought, and the
 * tag's text and background colours ("#RRGGBB").
 */
public class DTSDKLabelInfo implements Serializable {
    public String title;
    public String requireTitle;
    public String textColor;
    public String bgColor;
}
