package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A label shown beside a place (e.g. "Airport"), with its colours.
 */
public class RpcPoiBaseInfoTag implements Serializable {
    public String name;
    /** "2" for a tag shown on the sub-place rows. */
    public String type;
    public String content_color;
    public String background_color;
}
