package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.local.PsnPickupParam;
import com.sdk.poibase.model.local.PsnPickupResult;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.TextSearchParam;
import com.sdk.poibase.model.poi.TextSearchResult;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sends the POI requests to the map API host; an answer with a non-zero errno is a failure.
 */
class PoiBaseApiImpl implements IPoiBaseApi {
    static final String HOST = "https://poimap.example.invalid";

    private final RpcPoiService poiService;
    private final RpcPoiSearchService service;

    PoiBaseApiImpl(Context context) {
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

    private static <T extends HttpResultBase> RpcService.Callback<T> wrap(final IHttpListener<T> listener) {
        return new RpcService.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (listener == null) {
                    return;
                }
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
