/*
 * Declares an annotation-driven RPC interface for the map address service. Every method's path is
 * appended to the /mapapi base path, each call passes through UrlRpcInterceptorV2, and Gson turns
 * each JSON response into the typed result of its callback. Callers fill a HashMap of request
 * values and pass it as the empty-named query parameter. The framework then runs the callback on
 * the main thread, so results can touch UI directly. Only getPoiList is marked @Post and also
 * sends a second map as a form-encoded body. The other methods carry just the query map and use
 * the Gson serializer.
 */
package com.sdk.poibase;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.local.PsnPickupResult;
import com.sdk.poibase.model.near.NearRoadResult;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.HashMap;
import java.util.Map;

/**
 * The interceptor and the /mapapi prefix declared here apply to every method below, so changing
 * either one affects all endpoints at once, including the address-history, click-recording and
 * favorite-place calls.
 */
@Interception(UrlRpcInterceptorV2.class)
@Path("/mapapi")
interface RpcPoiService extends RpcService {

    //获取附近poi列表list
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/poiinfo")
    @Serialization(FormSerializer.class)
    public void getPoiList(@QueryParameter("") HashMap<String, Object> params,
                          @BodyParameter("") Map<String, Object> strParamMap,
                          @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

    //获取附近道路
    @Deserialization(GsonDeserializer.class)
    @Path("/nearroad")
    @Serialization(GsonSerializer.class)
    public void getNearRoad(@QueryParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<NearRoadResult> callback);

    //上报地址历史
    @Deserialization(GsonDeserializer.class)
    @Path("/sendaddresshistory")
    @Serialization(GsonSerializer.class)
    public void sendHistory(@QueryParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    //记录点击的poi
    @Deserialization(GsonDeserializer.class)
    @Path("/recordclickpoi")
    @Serialization(GsonSerializer.class)
    public void recordClickPoi(@QueryParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Requests /recpoioperation and delivers the parsed RpcRecOperation on the main thread. Like
     * the other query-only methods, it has no explicit HTTP-method annotation.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/recpoioperation")
    @Serialization(GsonSerializer.class)
    public void recOperation(@QueryParameter("") HashMap<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcRecOperation> callback);

    //编辑收藏地址
    @Deserialization(GsonDeserializer.class)
    @Path("/updateCommon")
    @Serialization(GsonSerializer.class)
    public void updateFavoritePlace(@QueryParameter("") HashMap<String, Object> params,
                                    @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    //删除收藏地址
    @Deserialization(GsonDeserializer.class)
    @Path("/deleteCommon")
    @Serialization(GsonSerializer.class)
    public void deleteFavorite(@QueryParameter("") HashMap<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Updates the saved home and company addresses through /updatehomeandcompany; only the
     * HttpResultBase status comes back.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/updatehomeandcompany")
    @Serialization(GsonSerializer.class)
    public void updateCommonAddress(@QueryParameter("") HashMap<String, Object> params,
                                          @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Removes a saved home or company address via /deletehomeandcompany and answers with the bare
     * HttpResultBase status.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/deletehomeandcompany")
    @Serialization(GsonSerializer.class)
    public void deleteCommonAddress(@QueryParameter("") HashMap<String, Object> params,
                                          @TargetThread(ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Reads the saved home and company addresses from /gethomeandcompany; the response is parsed
     * into an RpcRecSug rather than a plain status object.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/gethomeandcompany")
    @Serialization(GsonSerializer.class)
    public void getCommonAddress(@QueryParameter("") HashMap<String, Object> params,
                                       @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    /**
     * Fetches personal pickup information from /personalpickupinfo, parsed into a PsnPickupResult.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/personalpickupinfo")
    @Serialization(GsonSerializer.class)
    public void personalPickUpInfo(@QueryParameter("") HashMap<String, Object> params,
                                           @TargetThread(ThreadType.MAIN) RpcService.Callback<PsnPickupResult> callback);
}
