package com.sdk.poibase.model.local;

import com.sdk.poibase.model.HttpResultBase;

/**
 * The personal pick-up points the POI server keeps for the passenger.
 */
public class PsnPickupResult extends HttpResultBase {
}
