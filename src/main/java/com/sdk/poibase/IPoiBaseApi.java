package com.sdk.poibase;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.local.PsnPickupParam;
import com.sdk.poibase.model.local.PsnPickupResult;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.TextSearchParam;
import com.sdk.poibase.model.poi.TextSearchResult;
import com.sdk.poibase.model.reverse.ReverseGeoParam;
import com.sdk.poibase.model.reverse.ReverseGeoResult;

/**
 * The POI server's requests used by the map and address pages.
 */
public interface IPoiBaseApi {

    /** POIs, pick-up stations and the fence around a point. */
    void fetchPoiInfo(PoiInfoParam param, IHttpListener<ReverseStationsInfo> listener);

    /** POIs whose names match the typed text. */
    void textSearch(TextSearchParam param, IHttpListener<TextSearchResult> listener);

    /** Where billing began for a finished order of the passenger. */
    void personalPickUpInfo(PsnPickupParam param, IHttpListener<PsnPickupResult> listener);

    /** Saves the place as the passenger's home or work (param.addressType). */
    void updateCommonAddress(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    /** Saves the place as one of the passenger's favourites, under its alias name. */
    void updateFavoritePlace(AddressParam param, RpcCommonPoi poi, boolean isAdd, IHttpListener<HttpResultBase> listener);

    /** The city at a point. */
    void reverseGeo(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener);
}
