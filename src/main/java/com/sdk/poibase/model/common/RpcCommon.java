/*
 * Server answer listing the passenger's saved places, read by Gson from the common_addresses key
 * into a list that starts empty.
 */
package com.sdk.poibase.model.common;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * The passenger's saved places.
 */
public class RpcCommon extends HttpResultBase {
    @SerializedName("common_addresses")
    public ArrayList<RpcCommonPoi> commonAddresses = new ArrayList<>();
}
