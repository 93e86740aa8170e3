/*
 * Static entry points for passenger requests, each taking a Context and a response listener. The
 * two order calls look up the SDK's "order" service on every call and delegate to it. Every other
 * call builds a parameter map, or takes one from the caller or a params object, and passes it to
 * OasBffUtil.requestBff with a fixed path. The result is delivered through the listener rather
 * than returned.
 */
package com.didiglobal.oasis.travel.common.request;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.core.model.request.PsgInviteParams;
import com.didiglobal.oasis.travel.core.model.request.PsgProviderParams;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderDetailParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.OrderStatusParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;

import java.util.HashMap;
import java.util.Map;

public class PsngerRequest {

    //Service请求Start
    /**
     * 获取订单详情
     *
     * @param params 请求参数
     * @param callback 接口回调
     */
    public static void getOrderDetail(Context context,
                                      BaseOrderDetailParams params,
                                      OasResponseListener<? extends IPsngerOrderDetail> callback) {

        // The service must be available: the cast result is dereferenced without a null check,
        // unlike VasOrderPushManager.startPushOrderService.
        PsngerOrderService orderService = (PsngerOrderService)
                PsngerTravelSDK.getService("order");
        orderService.getOrderDetail(context,params,callback);

    }

    /**
     * 获取订单状态
     *
     * @param params 请求参数
     * @param callback 接口回调
     */
    public static void getOrderStatus(Context context,
                                      OrderStatusParams params,
                                      OasResponseListener<? extends IPsngerOrderStatus> callback) {

        // Same lookup as getOrderDetail, with the same requirement that the service exists.
        PsngerOrderService orderService = (PsngerOrderService)
                PsngerTravelSDK.getService("order");

        orderService.getOrderStatus(context,params,callback);

    }
    //Service请求End

    //BFF请求Start
    /**
     * 新建订单
     * @param orderInfo 下单参数
     * @param callback 接口回调
     */
    public static  <T extends OasBaseObject> void newOrder(Context context, Map<String, Object> orderInfo,
                                                      OasResponseListener<T> callback) {
        // The caller's map is passed through as the request body unchanged.
        OasBffUtil.requestBff(context, orderInfo,  callback, "oasis/pNewOrder");
    }

    /**
     * 订单预估费
     * @param orderInfo 预估参数
     * @param callback 接口回调
     */
    public static <T extends OasBaseObject> void getEstimate(Context context, Map<String, Object> orderInfo,
                                                                 OasResponseListener<T> callback) {
        OasBffUtil.requestBff(context, orderInfo,  callback, "oasis/pEstimate");
    }

    /**
     * 获取通用弹窗内容
     */
    public static <T extends OasBaseObject> void getCommonPop(Context context, Map<String, Object> params,
                                                           OasResponseListener<T> callback) {
        OasBffUtil.requestBff(context, params,  callback, "oasis/erebusGetPopup");
    }

    /**
     * 提交对话框结果。
     */
    public static <T extends OasBaseObject> void submitDialogResult(Context context, Map<String, Object> params,
                                                                  OasResponseListener<T> callback) {
        OasBffUtil.requestBff(context, params,  callback, "oasis/erebusPostPopup");
    }

    /**
     * 查询行程提供方
     */
    public static <T extends OasBaseObject> void getProvider(Context context, PsgProviderParams params,
                                                  OasResponseListener<T> callback) {

        // The params object builds the map itself through getParams().
        OasBffUtil.requestBff(context, params.getParams(),  callback, "oasis/pProvider");
    }

    /**
     * 邀请司机。
     */
    public static  void inviteDriver(Context context,PsgInviteParams params,
                                                 OasResponseListener<OasBaseObject> callback) {

        OasBffUtil.requestBff(context, params.getParams(),  callback, "oasis/pInvite");

    }


    /**
     * 获取乘客消息
     */
    public static void getHomeNotification(Context context,
                                           OasResponseListener<? extends OasBaseObject> callback){
        // Sends an empty body; the capacity of 1 only sizes the empty map.
        OasBffUtil.requestBff(context,new HashMap<>(1),callback,"oasis/pNotify");
    }

    /**
     * 获取行程列表
     */
    public static void getDriverList(Context context,String orderId, int pageNo,
                                     OasResponseListener<? extends OasBaseObject> callback){

        // Keys are "oid" and "page_no"; pageNo is autoboxed to Integer inside the Object map.
        Map<String,Object> param = new HashMap<>();
        param.put("oid",orderId);
        param.put("page_no",pageNo);
        OasBffUtil.requestBff(context,param,callback,"oasis/pPullTrips");
    }

    /**
     * 获取司机信息卡片
     */
    public static void getDriverCardDetail(Context context,
                                           String orderId,
                                           String routeId,
                                           OasResponseListener<? extends OasBaseObject> callback){

        // Sends the order id under "oid" and the route id under "route_id".
        Map<String,Object> param = new HashMap<>();
        param.put("oid",orderId);
        param.put("route_id",routeId);
        OasBffUtil.requestBff(context,param,callback,"oasis/pTripCard");
    }

    /**
     * Sends only "oid"; the cancel-trip and both order-cancel calls below send the same single key
     * to their own paths.
     */
    public static void preCancelTrip(Context context, String oid,
                                 OasResponseListener<? extends OasBaseObject> callback){

        Map<String,Object> param = new HashMap<>();
        param.put("oid",oid);
        OasBffUtil.requestBff(context,param,callback,"oasis/pPreCancelTrip");
    }

    /**
     * Unlike preCancelTrip, the listener type is fixed to OasBaseObject rather than a wildcard
     * subtype.
     */
    public static void cancelTrip(Context context, String oid,
                                 OasResponseListener<OasBaseObject> callback){

        Map<String,Object> param = new HashMap<>();
        param.put("oid",oid);
        OasBffUtil.requestBff(context,param,callback,"oasis/pCancelTrip");
    }

    public static void preCancelOrder(Context context, String oid,
                                     OasResponseListener<? extends OasBaseObject> callback){

        Map<String,Object> param = new HashMap<>();
        param.put("oid",oid);
        OasBffUtil.requestBff(context,param,callback,"oasis/pPreCancelOrder");
    }

    public static void cancelOrder(Context context, String oid,
                                           OasResponseListener<OasBaseObject> callback){

        Map<String,Object> param = new HashMap<>();
        param.put("oid",oid);
        OasBffUtil.requestBff(context,param,callback,"oasis/pCancelOrder");
    }

    public static void getProcessOrder(Context context,
                                   OasResponseListener<? extends OasBaseObject> callback){
        // Empty body, as in getHomeNotification.
        OasBffUtil.requestBff(context,new HashMap<String, Object>(),callback,"oasis/pOrderProcess");
    }

    /**
     * 首页卡片数据源。
     */
    public static <T extends OasBaseObject> void getHomeTopCards(Context context,
                                                                 OasResponseListener<T> callback) {
        // The body is nested: one key, "oasis_home_topCardFeeds", maps to an inner map with
        // business_scene and dimensions both set to "vasPasHomeTop". The path uses the "expo/"
        // prefix instead of "oasis/".
        Map<String, Object> data = new HashMap<>();
        data.put("business_scene", "vasPasHomeTop");
        data.put("dimensions", "vasPasHomeTop");
        Map<String, Object> req = new HashMap<>();
        req.put("oasis_home_topCardFeeds", data);
        OasBffUtil.requestBff(context, req, callback, "expo/oasis_home_topCardFeeds");
    }
}
