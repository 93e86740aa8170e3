package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * How to get aboard at a special place (airport, station): shown with the pick-up point.
 */
public class SpecialPoiGuidance implements Serializable {
    public int type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
