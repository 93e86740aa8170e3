package com.sdk.poibase.model.reverse;

import com.sdk.poibase.model.HttpResultBase;

/**
 * The city at the point asked about; 0 when no city is known there.
 */
public class ReverseGeoResult extends HttpResultBase {
    public int cityId;
}
