/*
 * Implements the POI API over two RPC service proxies created for the same host. Each request
 * turns its parameter into a query map and passes its listener through wrap, which turns a null
 * answer or an unsuccessful one into onFail with an IOException. reverseGeo makes no request of
 * its own: it reuses fetchPoiInfo and reduces the POI answer to a city id.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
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

import java.io.IOException;
import java.util.HashMap;

/**
 * Sends the POI requests to the map API host; an answer with a non-zero errno is a failure.
 */
class PoiBaseApiImpl implements IPoiBaseApi {
    static final String HOST = "https://poimap.example.invalid";

    /**
     * This proxy serves the POI list, personal pick-up, common-address and favourite-place
     * requests; text search goes through the second proxy.
     */
    private final RpcPoiService poiService;
    private final RpcPoiSearchService service;

    PoiBaseApiImpl(Context context) {
        // Each proxy comes from its own factory instance, bound to the context and pointed at
        // HOST.
        poiService = new RpcServiceFactory(context).newRpcService(RpcPoiService.class, HOST);
        service = new RpcServiceFactory(context).newRpcService(RpcPoiSearchService.class, HOST);
    }

    @Override
    public void fetchPoiInfo(PoiInfoParam param, IHttpListener<ReverseStationsInfo> listener) {
        poiService.getPoiList(param.toMap(), new HashMap<String, Object>(), wrap(listener));
    }

    @Override
    public void textSearch(TextSearchParam param, IHttpListener<TextSearchResult> listener) {
        service.textSearch(param.toMap(), wrap(listener));
    }

    @Override
    public void personalPickUpInfo(PsnPickupParam param, IHttpListener<PsnPickupResult> listener) {
        poiService.personalPickUpInfo(param.toMap(), wrap(listener));
    }

    @Override
    public void updateCommonAddress(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener) {
        // type and productid are always sent. The place fields are sent only when both poi and its
        // base_info are non-null; otherwise the request goes without them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", param.addressType);
        map.put("productid", param.productid);
        if (poi != null && poi.base_info != null) {
            map.put("poi_id", poi.base_info.poi_id);
            map.put("displayname", poi.base_info.displayname);
            map.put("address", poi.base_info.address);
            map.put("lat", poi.base_info.lat);
            map.put("lng", poi.base_info.lng);
            map.put("city_id", poi.base_info.city_id);
        }
        poiService.updateCommonAddress(map, wrap(listener));
    }

    @Override
    public void updateFavoritePlace(AddressParam param, RpcCommonPoi poi, boolean isAdd, IHttpListener<HttpResultBase> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", param.addressType);
        map.put("productid", param.productid);
        // The add flag is sent as 1 or 0.
        map.put("is_add", isAdd ? 1 : 0);
        if (poi != null) {
            map.put("poi_id", poi.poi_id);
            map.put("displayname", poi.displayName);
            map.put("address", poi.address);
            map.put("alias_name", poi.aliasName);
            map.put("lat", poi.latitude);
            map.put("lng", poi.longitude);
            map.put("city_id", poi.cityId);
        }
        poiService.updateFavoritePlace(map, wrap(listener));
    }

    /** The city of the place nearest to the point, from the POIs around it; 0 when none is near. */
    @Override
    public void reverseGeo(ReverseGeoParam param, final IHttpListener<ReverseGeoResult> listener) {
        PoiInfoParam poiParam = new PoiInfoParam();
        // A null product id is sent as 0.
        poiParam.productid = param.productid == null ? 0 : param.productid;
        poiParam.reverseLat = param.reverseLat;
        poiParam.reverseLng = param.reverseLng;
        poiParam.userLat = param.userLat;
        poiParam.userLng = param.userLng;
        poiParam.coordinateType = param.coordinateType;
        poiParam.requsterType = param.requsterType;
        poiParam.token = param.token;
        poiParam.phoneNum = param.phoneNum;
        poiParam.lang = param.lang;
        // Only the location, user and language fields are copied into the POI query, and the POI
        // list answer is then reduced to a city.
        fetchPoiInfo(poiParam, new IHttpListener<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo info) {
                ReverseGeoResult result = new ReverseGeoResult();
                result.errno = info.errno;
                result.errmsg = info.errmsg;
                result.cityId = info.cityId;
                // The answer's own city id takes priority. Only when it is 0 does the first listed
                // POI's city fill in: cityId 0 with a first POI in city 5 gives 5. An empty list,
                // or a first POI with no base_info, leaves 0.
                if (result.cityId == 0 && info.getList() != null && !info.getList().isEmpty()
                        && info.getList().get(0).base_info != null) {
                    result.cityId = info.getList().get(0).base_info.city_id;
                }
                // With a null listener the request is still sent, and its answer is dropped.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }

    /**
     * Adapts an IHttpListener to the RPC callback. A null listener makes the callback ignore both
     * outcomes.
     */
    private static <T extends HttpResultBase> RpcService.Callback<T> wrap(final IHttpListener<T> listener) {
        return new RpcService.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (listener == null) {
                    return;
                }
                // A null answer fails with the message "empty answer", and an answer whose
                // isSuccess is false fails with the server's errmsg. Transport errors are passed
                // on unchanged.
                if (result == null || !result.isSuccess()) {
                    listener.onFail(new IOException(result == null ? "empty answer" : result.errmsg));
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        };
    }
}
