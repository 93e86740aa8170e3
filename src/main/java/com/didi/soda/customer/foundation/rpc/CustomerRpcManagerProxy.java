/*
 * Builds one shared client lazily in get() and forwards each request to Api, a request interface
 * that RpcServiceFactory implements against HOST. Every request passes its callback through
 * answer(), which turns the server's JSON object into a typed success or an SFRpcException
 * failure. The address-list request adds the login token itself. getAddressByLocation reads the
 * last known location first and fails at once, without a request, when there is none.
 */
package com.didi.soda.customer.foundation.rpc;

import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.foundation.rpc.entity.NAPopDialogEntity;
import com.didi.soda.customer.foundation.rpc.entity.SearchResultEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressPageListEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.HomeAddressEntity;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;
import com.didi.soda.customer.foundation.rpc.net.SFRpcException;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The one client of the food-delivery server. Answers come as {errno, errmsg, data}: errno 0
 * hands data, parsed, to the callback; any other errno, or no answer, is a failure.
 */
public final class CustomerRpcManagerProxy implements CustomerRpcService {

    /**
     * Base address handed to the factory; Api's /c/api prefix and each method's path sit under it.
     */
    static final String HOST = "https://c.soda.example";

    /**
     * Created by the first get() call and kept for the process.
     */
    private static CustomerRpcManagerProxy sInstance;

    /**
     * Built once in the constructor; every request goes through it.
     */
    private final Api mApi;
    /**
     * Parses each successful answer's data field into the type answer() was given.
     */
    private final Gson mGson = new Gson();

    /**
     * Each method takes the callback last, and it receives the whole JSON answer unparsed.
     */
    @Path("/c/api")
    interface Api extends RpcService {
        @Path("/popup/fetch")
        void fetchPopDialog(@QueryParameter("position") int position, @QueryParameter("popUpExt") String popUpExt,
                @QueryParameter("promoCode") String promoCode, RpcService.Callback<JsonObject> callback);

        @Path("/popup/exposure")
        void reportPopDialogExposure(@QueryParameter("extParam") String extParam, RpcService.Callback<JsonObject> callback);

        @Path("/searchResult")
        void searchResult(@QueryParameter("query") String query, @QueryParameter("pageNo") int pageNo,
                @QueryParameter("sortType") int sortType, @QueryParameter("recId") String recId,
                RpcService.Callback<JsonObject> callback);

        // The address calls' paths are the names the code gives the calls.
        @Path("/getAddressAndHistoryList")
        void getAddressAndHistoryList(@QueryParameter("poiId") String poiId, @QueryParameter("aid") String aid,
                @QueryParameter("token") String token, RpcService.Callback<JsonObject> callback);

        @Path("/getAddressByLocation")
        void getAddressByLocation(@QueryParameter("lat") double lat, @QueryParameter("lng") double lng,
                RpcService.Callback<JsonObject> callback);

        @Path("/deleteAddress")
        void deleteAddress(@QueryParameter("id") String id, RpcService.Callback<JsonObject> callback);
    }

    private CustomerRpcManagerProxy() {
        // Needs GlobalContext to hold a context already, since the factory is built from it here.
        mApi = new RpcServiceFactory(GlobalContext.getContext()).newRpcService(Api.class, HOST);
    }

    /**
     * Synchronized so two threads making the first call cannot each build a client.
     */
    public static synchronized CustomerRpcService get() {
        if (sInstance == null) {
            sInstance = new CustomerRpcManagerProxy();
        }
        return sInstance;
    }

    @Override
    public void fetchPopDialog(int position, String popUpExt, String promoCode, CustomerRpcCallback<NAPopDialogEntity> callback) {
        mApi.fetchPopDialog(position, popUpExt, promoCode, answer(NAPopDialogEntity.class, callback));
    }

    @Override
    public void reportPopDialogExposure(String extParam, CustomerRpcCallback<Object> callback) {
        // With Object.class, Gson turns data into plain maps, lists, strings, numbers or booleans.
        mApi.reportPopDialogExposure(extParam, answer(Object.class, callback));
    }

    @Override
    public void searchResult(String query, int pageNo, int sortType, String recId, CustomerRpcCallback<SearchResultEntity> callback) {
        mApi.searchResult(query, pageNo, sortType, recId, answer(SearchResultEntity.class, callback));
    }

    /**
     * A null poi sends an empty poiId rather than failing.
     */
    @Override
    public void getAddressAndHistoryList(AddressEntity.PoiEntity poi, String aid, CustomerRpcCallback<AddressPageListEntity> callback) {
        // The saved addresses are the signed-in user's: the request carries the user's token.
        mApi.getAddressAndHistoryList(poi == null ? "" : poi.poiId, aid, OneLoginFacade.getFunction().getToken(),
                answer(AddressPageListEntity.class, callback));
    }

    @Override
    public void getAddressByLocation(CustomerRpcCallback<HomeAddressEntity> callback) {
        // The last known fix may be old; a null result means no location has been recorded yet.
        DIDILocation location = DIDILocationManager.getInstance(GlobalContext.getContext()).getLastKnownLocation();
        if (location == null) {
            // Reported on the caller's thread with code -1, and no request is made.
            callback.onRpcFailure(new SFRpcException(-1, "no location"));
            return;
        }
        mApi.getAddressByLocation(location.getLatitude(), location.getLongitude(), answer(HomeAddressEntity.class, callback));
    }

    @Override
    public void deleteAddress(String id, CustomerRpcCallback<AddressEntity> callback) {
        mApi.deleteAddress(id, answer(AddressEntity.class, callback));
    }

    /**
     * Wraps a typed callback. For example, {"errno":0,"data":{...}} becomes onRpcSuccess with data
     * parsed as type, {"errno":1001,"errmsg":"busy"} becomes onRpcFailure(1001, "busy"), and an
     * answer without errno fails with -1.
     */
    private <T> RpcService.Callback<JsonObject> answer(final Type type, final CustomerRpcCallback<T> callback) {
        return new RpcService.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // A null callback means the caller ignores the answer, so it is dropped.
                if (callback == null) {
                    return;
                }
                int errno = result.has("errno") ? result.get("errno").getAsInt() : -1;
                if (errno != 0) {
                    // A failure without errmsg still reports its errno, with an empty message.
                    String message = result.has("errmsg") ? result.get("errmsg").getAsString() : "";
                    callback.onRpcFailure(new SFRpcException(errno, message));
                    return;
                }
                JsonElement data = result.get("data");
                // An absent or JSON-null data field still counts as success and hands null to the
                // callback.
                T value = data == null || data.isJsonNull() ? null : mGson.<T>fromJson(data, type);
                // Always 0, because these answers are fresh from the network and not from a cache.
                callback.onRpcSuccess(value, 0);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    // Transport failures share code -1 with a missing errno, and the message is
                    // the IOException's.
                    callback.onRpcFailure(new SFRpcException(-1, e.getMessage()));
                }
            }
        };
    }
}
