package com.sdk.poibase.model.poi;

/**
 * A no-stop fence near the point: its polygon and where its no-parking sign stands.
 */
public class AroundFenceInfo extends FenceInfo {
}
