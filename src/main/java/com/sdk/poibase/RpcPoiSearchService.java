package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.sdk.poibase.model.poi.TextSearchResult;

import java.util.HashMap;

/**
 * The POI server's suggestion search (the other POI requests are in {@link RpcPoiService}).
 */
@Path("/mapapi")
interface RpcPoiSearchService extends RpcService {

    @Path("/textsearch")
    void textSearch(@QueryParameter("") HashMap<String, Object> params, Callback<TextSearchResult> callback);
}
