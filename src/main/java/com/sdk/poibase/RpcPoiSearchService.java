package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.sdk.poibase.model.local.PsnPickupResult;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.TextSearchResult;

import java.util.HashMap;

/**
 * The POI server's reverse-geocoding and suggestion-search requests.
 */
@Path("/mapapi")
interface RpcPoiSearchService extends RpcService {

    @Path("/poiinfo")
    void getPoiList(@QueryParameter("") HashMap<String, Object> params, Callback<ReverseStationsInfo> callback);

    @Path("/textsearch")
    void textSearch(@QueryParameter("") HashMap<String, Object> params, Callback<TextSearchResult> callback);

    @Path("/personalpickup")
    void personalPickUpInfo(@QueryParameter("") HashMap<String, Object> params, Callback<PsnPickupResult> callback);
}
