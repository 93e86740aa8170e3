package com.didi.component.common.net;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.response.CarEvaluateQuestionData;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.didi.travel.psnger.model.response.PrePayTipsModel;
import com.didi.travel.psnger.model.response.DTSDKShareCouponModel;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.didi.travel.psnger.utils.JsonUtil;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.PayMethodInfoResult;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.didi.travel.psnger.model.response.UpdateDestModel;
import com.didi.travel.psnger.model.response.WayPointModel;
import com.didi.sdk.address.address.entity.Address;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didi.map.global.component.slideCars.navigator.ICarNavigatorService;
import com.didi.travel.psnger.common.net.base.GsonResponseListener;
import com.didi.travel.psnger.model.response.NearDrivers;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ride product's requests to the order service. Each answer is parsed into its response type
 * and handed to the listener: success (errno 0) or error, failure when no answer came, and finish
 * in every case.
 */
public final class CarRequest {

    static final String API_CONFIRM_PIN_CODE = "ride/pOpenRidePinCode";
    static final String API_DRIVER_STATE_OF_PSG = "ride/pOpenRideDriverState";
    static final String API_CHECK_OPEN_RIDE = "ride/pOpenRideCheckPayMethod";
    static final String API_SAVE_ADDRESS_CARD = "ride/pGetSaveAddressCardInfo";
    static final String API_CANCEL_TRIP = "ride/pCancelTrip";
    static final String API_ORDER_DETAIL = "ride/pGetOrderDetail";
    static final String API_ESTIMATE = "ride/pEstimatePriceCoupon";
    static final String API_FETCH_ROUTE_ID = "ride/pFetchRouteId";
    static final String API_END_SHARE = "ride/pGetShareCoupon";
    static final String API_PRE_CANCEL_TRIP = "ride/pPreCancelTrip";
    static final String API_UPDATE_DEST = "ride/pUpdateDest";
    static final String API_UPDATE_WAY_POINTS = "ride/pUpdateWayPoints";
    static final String API_EVALUATE_QUESTION = "ride/pGetEvaluateQuestion";
    static final String API_COMMIT_EVALUATE_QUESTION = "ride/pCommitEvaluateQuestion";
    static final String API_TIP_INFO = "ride/pGetTipInfo";
    static final String API_PRE_PAY_TIPS = "ride/pPrePayTips";
    static final String API_CPF_BLOCKING = "ride/pGetCPFBlockingConfig";
    static final String API_TAXI_COMPANY_LIST = "ride/pGetTaxiCompanyList";
    static final String API_QUOTA_FENCE = "ride/pGetQuotaFence";
    /** The car-sliding server (the map's nearby-car service). */
    static final String NEAR_CARS_HOST = "https://apimap.example";

    private CarRequest() {
    }

    /** Looks up the driver whose car shows the open-ride code. */
    public static void confirmPinCode(Context context, int pinCode, ResponseListener<PinCodeInfoResult> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pin_code", pinCode);
        request(context, API_CONFIRM_PIN_CODE, params, new PinCodeInfoResult(), listener);
    }

    /**
     * Tells the open-ride driver what the passenger did with the match: 1 shown, 2 rejected.
     */
    public static void notifyDriverStateOfPsg(Context context, int state, String driverId, ResponseListener<BaseObject> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("state", state);
        params.put("driver_id", driverId);
        request(context, API_DRIVER_STATE_OF_PSG, params, new BaseObject(), listener);
    }

    /**
     * Asks whether the passenger can take an open ride with the given pay type (1 online pay), and
     * the open-ride brand; userType is the passenger's BFF user type.
     */
    public static void checkOpenRide(Context context, int payType, int scene, int userType,
                                     ResponseListener<PayMethodInfoResult> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pay_type", payType);
        params.put("scene", scene);
        params.put("user_type", userType);
        request(context, API_CHECK_OPEN_RIDE, params, new PayMethodInfoResult(), listener);
    }

    /**
     * Asks whether the trip page may offer to save the trip's destination as a place: the answer's
     * data has is_allow and the passenger's experiment group (pid_group_name).
     */
    public static void getSaveAddressCardInfo(Context context, RpcService.Callback<JsonObject> callback) {
        Map<String, Object> params = new HashMap<>();
        CarOrder order = com.didi.component.business.util.CarOrderHelper.getOrder();
        if (order != null) {
            params.put("oid", order.oid);
            if (order.endAddress != null) {
                params.put("to_lat", order.endAddress.getLatitude());
                params.put("to_lng", order.endAddress.getLongitude());
            }
        }
        Bff.call(new IBffProxy.Ability.Builder(context, API_SAVE_ADDRESS_CARD).setParams(params)
                .setCallback(callback).build());
    }

    /**
     * Cancels the order. type 1 is the passenger's own cancel, 0 one the app makes for them;
     * status is the order status the passenger saw; extra parameters (reason, intervention type)
     * go along as given.
     */
    public static void cancelTrip(Context context, String oid, int type, int status, String cancelSource,
                                  Map<String, Object> extra, ResponseListener<CarCancelTrip> listener) {
        request(context, API_CANCEL_TRIP, cancelParams(oid, type, status, cancelSource, extra), new CarCancelTrip(), listener);
    }

    /**
     * Asks what cancelling the order would mean (fee, reasons) without cancelling it; the same
     * parameters as {@link #cancelTrip}.
     */
    public static void preCancelTrip(Context context, String oid, int type, int status, String cancelSource,
                                     Map<String, Object> extra, ResponseListener<CarCancelTrip> listener) {
        request(context, API_PRE_CANCEL_TRIP, cancelParams(oid, type, status, cancelSource, extra), new CarCancelTrip(), listener);
    }

    /** The cancel requests' parameters: the extra ones as given, then the order and the passenger's view of it. */
    private static Map<String, Object> cancelParams(String oid, int type, int status, String cancelSource, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("oid", oid);
        params.put("type", type);
        params.put("status", status);
        params.put("cancel_source", cancelSource);
        return params;
    }

    /** Changes the destination of the trip in progress. */
    public static void updateDest(Context context, String oid, Address dest, ResponseListener<UpdateDestModel> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("to_lat", dest.getLatitude());
        params.put("to_lng", dest.getLongitude());
        params.put("to_name", dest.getDisplayName());
        params.put("to_address", dest.getAddress());
        // The place's id, as the route editor compares it (a departure point carries it as uid).
        params.put("to_poi_id", android.text.TextUtils.isEmpty(dest.poiId) ? dest.uid : dest.poiId);
        request(context, API_UPDATE_DEST, params, new UpdateDestModel(), listener);
    }

    /**
     * Changes the running order's route: the new destination (none keeps it), the stops as JSON
     * and the route version the passenger edited. With isCheck the server only answers what the
     * change would mean (its dialog); without, it applies it and answers the new version.
     */
    public static void updateWayPoints(Context context, String oid, Address dest, String stopsJson, int version, boolean isCheck,
                                       Map<String, Object> extraParams, ResponseListener<WayPointModel> listener) {
        Map<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("oid", oid);
        if (dest != null) {
            params.put("to_lat", dest.getLatitude());
            params.put("to_lng", dest.getLongitude());
            params.put("to_name", dest.getDisplayName());
            params.put("to_address", dest.getAddress());
            params.put("to_poi_id", android.text.TextUtils.isEmpty(dest.poiId) ? dest.uid : dest.poiId);
        }
        params.put("stop_points", stopsJson);
        params.put("version", version);
        params.put("is_check", isCheck ? 1 : 0);
        request(context, API_UPDATE_WAY_POINTS, params, new WayPointModel(), listener);
    }

    /**
     * Asks the prices of the car types for the route. Returns the request's handle (none here:
     * an answer that is no longer wanted is dropped by the caller).
     */
    public static Object getEstimatePriceCoupon(Context context, EstimateParams params, ResponseListener<EstimateModel> listener) {
        request(context, API_ESTIMATE, params.toMap(), new EstimateModel(), listener);
        return null;
    }

    /**
     * Asks the route between the two addresses that a fixed price is made for. Returns the
     * request's handle (none here, as for the estimate).
     */
    public static Object fetchRouteId(Context context, Address start, Address end, ResponseListener<FixedPriceRouteData> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("from_lat", start.getLatitude());
        params.put("from_lng", start.getLongitude());
        params.put("to_lat", end.getLatitude());
        params.put("to_lng", end.getLongitude());
        request(context, API_FETCH_ROUTE_ID, params, new FixedPriceRouteData(), listener);
        return null;
    }

    /** The coupon share a finished order offers (its channels). */
    public static void getEndServiceShareInfo(Context context, String oid, ResponseListener<DTSDKShareCouponModel> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        request(context, API_END_SHARE, params, new DTSDKShareCouponModel(), listener);
    }

    /** The one-tap rating question of a finished order. */
    public static void getEvaluateQuestionData(Context context, String oid, ResponseListener<CarEvaluateQuestionData> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        request(context, API_EVALUATE_QUESTION, params, new CarEvaluateQuestionData(), listener);
    }

    /**
     * Sends the passenger's answer to the rating question: the answer's rate and text, the tags
     * chosen with it (may be null), the question's caller and the answer's index.
     */
    public static void commitEvaluateQuestionData(Context context, String oid, int questionId, int answerState, String tags,
                                                  String userReply, String caller, int index,
                                                  ResponseListener<CarEvaluateQuestionData> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("question_id", questionId);
        params.put("answer_state", answerState);
        if (tags != null) {
            params.put("tags", tags);
        }
        params.put("user_reply", userReply);
        params.put("caller", caller);
        params.put("index", index);
        request(context, API_COMMIT_EVALUATE_QUESTION, params, new CarEvaluateQuestionData(), listener);
    }

    /** The tip offer of a finished order (amounts, paid or not). */
    public static void doGetTipInfo(Context context, String oid, ResponseListener<CarTipInfo> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        request(context, API_TIP_INFO, params, new CarTipInfo(), listener);
    }

    /** Makes the payment order of a tip of the amount given. */
    public static void prePayTips(Context context, String oid, String tip, ResponseListener<PrePayTipsModel> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("tip", tip);
        request(context, API_PRE_PAY_TIPS, params, new PrePayTipsModel(), listener);
    }

    /** Fetches the order's detail: the order read from the answer's "data", or the error. */
    public static void getOrderDetail(Context context, String oid, final ITravelOrderListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        Bff.call(new IBffProxy.Ability.Builder(context, API_ORDER_DETAIL).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject answer) {
                        int errno = answer == null || !answer.has("errno") ? -1 : answer.get("errno").getAsInt();
                        CarOrder order = errno == 0 && answer.has("data")
                                ? JsonUtil.fromJson(answer.get("data").toString(), CarOrder.class) : null;
                        if (listener == null) {
                            return;
                        }
                        if (order != null) {
                            listener.onSuccess(order);
                        } else {
                            listener.onError(errno, answer == null || !answer.has("errmsg") ? null : answer.get("errmsg").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(java.io.IOException e) {
                        if (listener != null) {
                            listener.onFail(-1, e.getMessage());
                        }
                    }
                }).build());
    }

    /** Reads the card-payment (CPF) blocking settings of the passenger's country. */
    public static void getCPFBlockingSuffixApolloV2(Context context, ResponseListener<com.didi.component.common.model.CPFBlockingModel> listener) {
        request(context, API_CPF_BLOCKING, new HashMap<String, Object>(), new com.didi.component.common.model.CPFBlockingModel(), listener);
    }

    /** The taxi companies the passenger may pick at the start. */
    public static void getTaxiCompanyList(Context context, double lat, double lng,
                                          ResponseListener<com.didi.travel.psnger.model.response.TaxiCompanyListModel> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        request(context, API_TAXI_COMPANY_LIST, params, new com.didi.travel.psnger.model.response.TaxiCompanyListModel(), listener);
    }

    /** The fences around the start where the car type's quota (fixed) price holds. */
    public static void getQuotaFence(Context context, Address start, ResponseListener<com.didi.travel.psnger.model.response.QuotaFenceInfo> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", start.getLatitude());
        params.put("lng", start.getLongitude());
        request(context, API_QUOTA_FENCE, params, new com.didi.travel.psnger.model.response.QuotaFenceInfo(), listener);
    }

    /** Cancels the order in hand (the one in the order store), before a driver took it. */
    public static void cancelOrder(Context context, ResponseListener<com.didi.travel.psnger.model.response.CancelOrder> listener) {
        CarOrder order = com.didi.travel.psnger.store.DDTravelOrderStore.getOrder();
        cancelOrder(context, order == null ? null : order.oid, listener);
    }

    /** Cancels the order, before a driver took it; it goes out as a trip cancel by the passenger. */
    public static void cancelOrder(Context context, String oid, ResponseListener<com.didi.travel.psnger.model.response.CancelOrder> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("cancel_source", "passenger");
        request(context, API_CANCEL_TRIP, params, new com.didi.travel.psnger.model.response.CancelOrder(), listener);
    }

    /**
     * Asks for the city config of the place again; the result lands in the config store, which
     * posts a CarInfoUpdateEvent when it is in.
     */
    public static void getMisConfigFromNet(double lat, double lng, int cityId) {
        getMisConfigFromNet(lat, lng, cityId, null);
    }

    /** As above; the callback also gets the city's car groups, or the failure. */
    public static void getMisConfigFromNet(double lat, double lng, int cityId,
                                           com.didi.sdk.store.FetchCallback<java.util.List<com.didi.sdk.misconfig.model.CarGrop>> callback) {
        com.didi.sdk.misconfig.store.MisConfigStore.getInstance().getConfigFromNet(
                new com.didi.sdk.misconfig.store.MisRequestParams("gmap", lat, lng, cityId, callback));
    }

    /**
     * Asks the car-sliding server for the cars of a business and car level near a point (home
     * and confirm pages); the listener gets them or the failure (-1).
     */
    public static void sendLocationCallNearDrivers(Context context, int channel, String sdkMapType, double lat,
                                                   double lng, int carLevelType, int orderStage, String companyId,
                                                   String pickupFreeCompIds, GsonResponseListener<NearDrivers> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", channel);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("car_level", carLevelType);
        params.put("order_state", orderStage);
        params.put("map_type", sdkMapType);
        params.put("company_id", companyId);
        params.put("pickup_free_comp_ids", pickupFreeCompIds);
        nearCars(context, params, listener);
    }

    /**
     * Asks the car-sliding server where the cars of the order's drivers are, from the order's
     * start (a null start fails at once with a NullPointerException, as callers expect).
     */
    public static void sendMsgCallDriverLocation(Context context, int bizType, String sdkMapType, LatLng start,
                                                 LatLng end, int carLevelType, int orderStage, java.util.List<Long> driverIds,
                                                 java.util.List<LatLng> etaList, boolean all,
                                                 GsonResponseListener<NearDrivers> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", bizType);
        params.put("lat", start.latitude);
        params.put("lng", start.longitude);
        params.put("car_level", carLevelType);
        params.put("order_state", orderStage);
        params.put("map_type", sdkMapType);
        params.put("driver_ids", driverIds);
        nearCars(context, params, listener);
    }

    private static void nearCars(Context context, Map<String, Object> params, final GsonResponseListener<NearDrivers> listener) {
        new RpcServiceFactory(context).newRpcService(ICarNavigatorService.class, NEAR_CARS_HOST)
                .getNearCars(params, new RpcService.Callback<NearCarDriver>() {
                    @Override
                    public void onSuccess(NearCarDriver answer) {
                        if (listener != null) {
                            listener.onResponse(new Gson().toJson(answer));
                        }
                    }

                    @Override
                    public void onFailure(java.io.IOException e) {
                        if (listener != null) {
                            listener.onError(-1);
                        }
                    }
                });
    }

    public static <T extends BaseObject> void request(Context context, String api, Map<String, Object> params, final T result,
                                                      final ResponseListener<T> listener) {
        Bff.call(new IBffProxy.Ability.Builder(context, api).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject answer) {
                        result.parse(answer == null ? null : answer.toString());
                        if (listener == null) {
                            return;
                        }
                        if (result.isAvailable()) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(result);
                        }
                        listener.onFinish(result);
                    }

                    @Override
                    public void onFailure(java.io.IOException e) {
                        result.errno = -1;
                        result.errmsg = e.getMessage();
                        if (listener != null) {
                            listener.onFail(result);
                            listener.onFinish(result);
                        }
                    }
                }).build());
    }
}
