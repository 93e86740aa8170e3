/*
 * Keeps a per-passenger history of pickup records in an ObjectBox database and uses it to suggest
 * a personal pickup point. When an order is created, checkAndPutPsnRcmdPoint saves the last
 * location and the chosen start as a new record, counts a use of a suggested point, or marks a
 * rejected one with isFilter 1. Later, requestPsnRCmdInfo asks the server for the order's billing
 * point, and updatePsnRCmdPoint writes it into the matching record and prunes unfiltered records
 * that still lack one. getPsnRmdPoint then offers the first unfiltered record with billing
 * coordinates that lies within remote-config distances of the map centre. The static boxStore is
 * built by getInstance, and every public method does nothing while it is null.
 */
package com.didi.sdk.map.mappoiselect.psnrecmd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.ApolloUtils;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.map.sdk.global.common.logger.DLog;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.local.PsnPickupParam;
import com.sdk.poibase.model.local.PsnPickupResult;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.IOException;
import java.util.List;

/**
 * 为乘客推荐上车点的策略判断类
 */
public class StrategyManager {
    /**
     * Log tag used by the debug messages in the network callback.
     */
    private static final String TAG  = "StrategyManager";

    /**
     * Shared database store, built lazily by getInstance; it stays null if the build throws, and
     * each database method then returns early.
     */
    private static BoxStore boxStore;
    /**
     * Eager singleton; getInstance hands it out whether or not the store could be built.
     */
    private static StrategyManager daoManager = new StrategyManager();

    private StrategyManager() {
    }

    /**
     * The context is used only on the first successful build; later calls reuse the existing
     * store.
     */
    public static StrategyManager getInstance(Context context) {
        try {
            if (boxStore == null) {
                boxStore = MyObjectBox.builder().androidContext(context).build();
            }
        } catch (Exception e) {
            // Build errors are only logged, so callers still receive the instance and must
            // tolerate a null store.
            SystemUtils.log(Log.ERROR, "mapbox", "error log :" + e.toString(), null, "android.util.Log", 52);
        }
        return daoManager;
    }

    /**
     * 检测当前环境是否符合为乘客推荐上车点的策略，符合返回推荐点，否则返回null，
     *
     * @param context 上下文
     * @param passengerId 乘客ID
     * @param centerPoint O点
     * @param addressRpcPoi 地址
     * @return RpcPoi 推荐点
     */
    public RpcPoi getPsnRmdPoint(Context context, String passengerId, LatLng centerPoint,
                                 RpcPoi addressRpcPoi) {
        if (boxStore == null) {
            return null;
        }
        if (!ApolloUtils.isPsnlzdRecmdOpen()) {
            return null;
        }
        if (TextUtils.isEmpty(passengerId)) {
            return null;
        }
        // A suggestion needs a last known device location whose reported accuracy value is at most
        // 80; a higher value means no suggestion.
        DIDILocation lastKnownLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (lastKnownLocation == null) {
            return null;
        }
        if (lastKnownLocation.getAccuracy() > 80) {
            return null;
        }
        // The suggested point copies city, country, source and poi id from this address, so a
        // missing base_info rules out a suggestion.
        if (addressRpcPoi == null || addressRpcPoi.base_info == null) {
            return null;
        }
        // 从数据库里面查询以前历史数据
        Box<PsnRCmdEntity> psnRcmdEntityBox = boxStore.boxFor(PsnRCmdEntity.class);
        // Only this passenger's records that were not marked invalid (isFilter 0) are candidates.
        List<PsnRCmdEntity> recommendEntityList = psnRcmdEntityBox.query()
                .equal(PsnRCmdEntity_.userId, passengerId)
                .equal(PsnRCmdEntity_.isFilter, 0)
                .build()
                .find();
        if (recommendEntityList != null && recommendEntityList.size() > 0) {
            for (PsnRCmdEntity entity : recommendEntityList) {
                // A record needs both billing coordinates to be non-zero to count as having a
                // billing point; for example billingLat 0 with billingLng 116.3 is skipped.
                if (Double.compare(entity.billingLat, 0d) != 0 && Double.compare(entity.billingLng, 0d) != 0) {
                    // 判断距离是否符合条件
                    if (isDisplayLocalRecommend(entity, centerPoint)) {
                        // The loop returns on the first record that passes the distance check, so
                        // query order decides which record wins; tracking counts the display
                        // before the point is built.
                        DepartureTrack.recmmendShowNum(entity);
                        RpcPoi recommendPoi = new RpcPoi();
                        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                        // localPickUpPointId stores the database id so checkAndPutPsnRcmdPoint can
                        // later recognise this point when it comes back in a chosen address or a
                        // shown list.
                        baseInfo.srctag = "personal_clientpax";
                        baseInfo.city_name = addressRpcPoi.base_info.city_name;
                        baseInfo.city_id = addressRpcPoi.base_info.city_id;
                        baseInfo.lat  = entity.billingLat;
                        baseInfo.lng = entity.billingLng;
                        // The absorb flag is 1 once the record has been used for at least one
                        // order, otherwise 0.
                        if (entity.useNum >= 1) {
                            baseInfo.is_recommend_absorb = 1;
                        } else {
                            baseInfo.is_recommend_absorb = 0;
                        }
                        // The text is the resource format string filled with the address display
                        // name, and the same text fills all four name fields.
                        String address = String.format(
                                context.getResources().getString(R.string.mappoiselect_recommend_departure_near_txt),
                                addressRpcPoi.base_info.displayname);
                        baseInfo.address = address;
                        baseInfo.addressAll = address;
                        baseInfo.displayname = address;
                        baseInfo.fullname = address;
                        baseInfo.coordinate_type = addressRpcPoi.base_info.coordinate_type;
                        baseInfo.countryCode = addressRpcPoi.base_info.countryCode;
                        baseInfo.countryId = addressRpcPoi.base_info.countryId;
                        baseInfo.poi_source = addressRpcPoi.base_info.poi_source;
                        baseInfo.poi_id = addressRpcPoi.base_info.poi_id;
                        baseInfo.localPickUpPointId = entity.id;
                        RpcPoiExtendInfo extendInfo = new RpcPoiExtendInfo();
                        extendInfo.recpoi_icon_type = 1;
                        recommendPoi.base_info = baseInfo;
                        recommendPoi.extend_info = extendInfo;
                        return recommendPoi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both distances are measured from the map centre and must fall within their thresholds. For
     * example, with billing thresholds 50 and location thresholds 100, a billing point 30 away but
     * a saved location 120 away gives false.
     */
    private static boolean isDisplayLocalRecommend(PsnRCmdEntity entity, LatLng centerPoint) {
        boolean displayLocalRecommend = false;
        LatLng billingPoint = new LatLng(entity.billingLat, entity.billingLng);
        double distanceBillingPointToCenterPoint =
                LatLngUtil.getLocDistance(centerPoint, billingPoint);
        // The second distance uses the saved last location (locLat/locLng), not the stored start
        // coordinates.
        LatLng startPoint = new LatLng(entity.locLat, entity.locLng);
        double distanceStartToCenter = LatLngUtil.getLocDistance(centerPoint, startPoint);
        double displayStartBillingDis = ApolloUtils.getDisplayStartBillingDis();
        double displayLocStartDis = ApolloUtils.getDisplayLocStartDis();
        if (distanceBillingPointToCenterPoint <= displayStartBillingDis
                && distanceStartToCenter <= displayLocStartDis) {
            displayLocalRecommend = true;
        }
        return displayLocalRecommend;
    }

    /**
     * 检测使用和存储上车点数据
     * 1.本次未使用本地推荐点时，保存最后一个定位点作为打表点
     * 2.当用户上车点是本地推荐点时，记录该点的使用次数
     * 3.当用户放到其他点时，把本地推荐点设置为失效，并保存最后一个定位点作为打表点
     *
     * @param lastLocation 最后一次定位
     * @param orderId 订单号
     * @param passengerId 乘客ID
     * @param address 上车点
     * @param usePRcpPoiList 推荐点列表
     */
    public void checkAndPutPsnRcmdPoint(DIDILocation lastLocation,
                                        String orderId, String passengerId, DepartureAddress address,
                                        List<RpcPoi> usePRcpPoiList) {
        if (boxStore == null) {
            return;
        }
        if (!ApolloUtils.isPsnlzdRecmdOpen()) {
            return;
        }
        if (address == null || address.getAddress() == null || address.getAddress().base_info == null) {
            return;
        }
        if (lastLocation == null) {
            return;
        }
        // Same accuracy limit as getPsnRmdPoint; a low-quality final location stores nothing and
        // sends no tracking.
        if (lastLocation.getAccuracy() > 80) {
            return;
        }
        // The chosen departure's coordinates act as the start point that is saved or compared.
        LatLng centerPoint = new LatLng(address.getAddress().base_info.lat,
                address.getAddress().base_info.lng);
        String poiId = address.getAddress().base_info.poi_id;
        Box<PsnRCmdEntity> psnRcmdEntityBox = boxStore.boxFor(PsnRCmdEntity.class);
        // The list holds the suggestions that were shown; every item's base_info is read, so each
        // must be non-null.
        if (usePRcpPoiList != null && usePRcpPoiList.size() > 0) {
            // 是否有命中本地自定义点
            RpcPoi localRecommendPoi = null;
            for (RpcPoi item : usePRcpPoiList) {
                // A localPickUpPointId of zero or more marks a point that came from this database;
                // only the first such item is considered.
                if (item.base_info.localPickUpPointId >= 0) {
                    localRecommendPoi = item;
                    break;
                }
            }
            // No local suggestion was shown, so this order's location is stored as a fresh
            // candidate.
            if (localRecommendPoi == null) {
                // 保存最后一个点作为打表点
                saveLocalRecommend(lastLocation, poiId, centerPoint, orderId, passengerId, psnRcmdEntityBox);
                // 轨迹上报
                noUseRecTrack(lastLocation, orderId, passengerId, centerPoint, poiId, 0);
            } else {
                // 当前上车点选的就是本地保存的点
                if (address.getAddress().base_info.localPickUpPointId >= 0) {
                    // The user kept the local point: the stored record is loaded by id and used
                    // directly, so that id must still exist. It gets the order id and one more
                    // use, then is written back.
                    PsnRCmdEntity psnRCmdEntity = psnRcmdEntityBox.get(address.getAddress().base_info.localPickUpPointId);
                    psnRCmdEntity.orderId = orderId;
                    psnRCmdEntity.useNum++;
                    DepartureTrack.recmmendUseNum(psnRCmdEntity);
                    psnRcmdEntityBox.put(psnRCmdEntity);
                    // 轨迹上报
                    DepartureTrack.lrsOrderCreate(psnRCmdEntity, true, 1);
                } else {
                    // A local point was shown but the user chose elsewhere: the shown record gets
                    // isFilter 1, which hides it from later suggestion queries, and a new
                    // candidate is saved.
                    PsnRCmdEntity psnRCmdEntity = psnRcmdEntityBox.get(localRecommendPoi.base_info.localPickUpPointId);
                    psnRCmdEntity.isFilter = 1;
                    psnRcmdEntityBox.put(psnRCmdEntity);
                    // 保存最后一个定位点作为打表点
                    saveLocalRecommend(lastLocation, poiId, centerPoint, orderId, passengerId, psnRcmdEntityBox);
                    // 轨迹上报
                    psnRCmdEntity.orderId = orderId;
                    // orderId is assigned after the put, so it reaches only this tracking call,
                    // not the stored record.
                    DepartureTrack.lrsOrderCreate(psnRCmdEntity, false, 1);
                }
            }
        } else {
            // 保存最后一个点作为打表点
            saveLocalRecommend(lastLocation, poiId, centerPoint, orderId, passengerId, psnRcmdEntityBox);
            // 轨迹上报
            noUseRecTrack(lastLocation, orderId, passengerId, centerPoint, poiId, 0);
        }
    }

    /**
     * 上报未使用本地推荐点的轨迹
     * @param lastLocation lastLocation
     * @param orderId orderId
     * @param passengerId passengerId
     * @param centerPoint centerPoint
     * @param poiId 推荐点ID
     * @param type 上报类型
     */
    private void noUseRecTrack(DIDILocation lastLocation, String orderId, String passengerId,
                               LatLng centerPoint, String poiId, int type) {
        // Builds a throwaway entity only to carry values to tracking; it is never written to the
        // database.
        PsnRCmdEntity psnRCmdEntity = new PsnRCmdEntity();
        psnRCmdEntity.locLat = lastLocation.getLatitude();
        psnRCmdEntity.locLng = lastLocation.getLongitude();
        psnRCmdEntity.startLat = centerPoint.latitude;
        psnRCmdEntity.startLng = centerPoint.longitude;
        psnRCmdEntity.accuracy = lastLocation.getAccuracy();
        psnRCmdEntity.orderId = orderId;
        psnRCmdEntity.userId = passengerId;
        psnRCmdEntity.poiId = poiId;
        DepartureTrack.lrsOrderCreate(psnRCmdEntity, false, type);
    }

    /**
     * 保存最后一个点作为打表点
     * @param lastLocation lastLocation
     * @param poiId 推荐点ID
     * @param centerPoint centerPoint
     * @param orderId  orderId
     * @param passengerId passengerId
     * @param psnRcmdEntityBox 存储box
     */
    private void saveLocalRecommend(DIDILocation lastLocation, String poiId, LatLng centerPoint,
                                    String orderId, String passengerId, Box<PsnRCmdEntity> psnRcmdEntityBox) {
        // A record is saved only when the last location lies within the save threshold of the
        // chosen start. For example, a location 40 away with a threshold of 50 is saved, while one
        // 60 away is dropped silently.
        LatLng currentPoint = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        LatLng startPoint = new LatLng(centerPoint.latitude, centerPoint.longitude);
        double startDist = LatLngUtil.getLocDistance(currentPoint, startPoint);
        if (startDist <= ApolloUtils.getSaveLocStartDis()) {
            final PsnRCmdEntity psnRcmd = new PsnRCmdEntity();
            psnRcmd.locLat = lastLocation.getLatitude();
            psnRcmd.locLng = lastLocation.getLongitude();
            psnRcmd.startLat = centerPoint.latitude;
            psnRcmd.startLng = centerPoint.longitude;
            psnRcmd.accuracy = lastLocation.getAccuracy();
            psnRcmd.orderId = orderId;
            psnRcmd.userId = passengerId;
            psnRcmd.poiId = poiId;
            // The put runs later in an async transaction with no callback, so this method returns
            // before the write and never learns whether it succeeded.
            psnRcmdEntityBox.getStore().runInTxAsync(new Runnable() {
                @Override
                public void run() {
                    psnRcmdEntityBox.put(psnRcmd);
                }
            }, null);
        }
    }

    /**
     * 根据传入的psnRCmdEntity中的订单Id更新对应的数据库中的计费点
     *
     * @param psnRCmdEntity psnRCmdEntity
     */
    private void updatePsnRCmdPoint(PsnRCmdEntity psnRCmdEntity) {
        // Receives a holder built from the server reply and copies its billing point into the
        // stored record for the same order.
        if (boxStore == null) {
            return;
        }
        if (psnRCmdEntity == null) {
            return;
        }
        Box<PsnRCmdEntity> psnRcmdEntityBox = boxStore.boxFor(PsnRCmdEntity.class);
        List<PsnRCmdEntity> recommendEntityList = psnRcmdEntityBox.query()
                .equal(PsnRCmdEntity_.isFilter, 0)
                .equal(PsnRCmdEntity_.orderId, psnRCmdEntity.orderId)
                .build()
                .find();
        if (recommendEntityList != null && recommendEntityList.size() > 0) {
            // Only the first unfiltered record for the order is considered.
            PsnRCmdEntity entity = recommendEntityList.get(0);
            LatLng startPoint = new LatLng(entity.startLat, entity.startLng);
            LatLng billingPoint = new LatLng(psnRCmdEntity.billingLat, psnRCmdEntity.billingLng);
            double distance = LatLngUtil.getLocDistance(startPoint, billingPoint);
            // The billing point is written only if it lies within the save threshold of the stored
            // start and the record has no billing point yet. For example, a distance of 80 with a
            // threshold of 100 fills the record if either stored coordinate is 0.
            boolean withinDistance = distance <= ApolloUtils.getSaveStartBillingDis();
            if (withinDistance &&
                    (Double.compare(entity.billingLat, 0d) == 0 || Double.compare(entity.billingLng, 0d) == 0)) {
                entity.billingLat = psnRCmdEntity.billingLat;
                entity.billingLng = psnRCmdEntity.billingLng;
                // 轨迹上报
                DepartureTrack.lrsOrderCreate(entity);
                // 保存推荐点数量
                DepartureTrack.generateRecmmendNum(entity);
                psnRcmdEntityBox.put(entity);
            }
        }
        // 删除未失效但没有计费点的记录
        List<PsnRCmdEntity> entityList = psnRcmdEntityBox.query()
                .equal(PsnRCmdEntity_.isFilter, 0)
                .build()
                .find();
        // Cleanup spans all users and orders: every unfiltered record still lacking a billing
        // point is deleted, including this order's record when the distance check failed.
        if (entityList != null && entityList.size() > 0) {
            for (PsnRCmdEntity entity : entityList) {
                if (Double.compare(entity.billingLat, 0d) == 0 || Double.compare(entity.billingLng, 0d) == 0) {
                    psnRcmdEntityBox.remove(entity);
                }
            }
        }
    }

    /**
     * 通过orderId 查询数据库数据
     * @param orderId 订单Id
     * @return 查询到满足orderId的PsnRCmdEntity
     */
    private PsnRCmdEntity findPsnRCmdByOrderId(String orderId) {
        // Returns the first unfiltered record for the order, or null when none exists or the store
        // is missing.
        if (boxStore == null) {
            return null;
        }
        Box<PsnRCmdEntity> psnRcmdEntityBox = boxStore.boxFor(PsnRCmdEntity.class);
        List<PsnRCmdEntity> recommendEntityList = psnRcmdEntityBox.query()
                .equal(PsnRCmdEntity_.isFilter, 0)
                .equal(PsnRCmdEntity_.orderId, orderId)
                .build()
                .find();
        // Only the first match is returned when several records share the order id.
        if (recommendEntityList != null &&recommendEntityList.size() > 0) {
            return recommendEntityList.get(0);
        }
        return null;
    }

    /**
     * 订单在数据库中有记录且还没有计费点时，请求个性化上车点信息并更新计费点。
     *
     * @param context context
     * @param token 服务端授权token码
     * @param orderId 个性化上车点接口依赖的订单ID
     */
    public void requestPsnRCmdInfo(Context context, String token, String orderId) {
        if (boxStore == null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(orderId)) {
            return;
        }
        PsnRCmdEntity entity = findPsnRCmdByOrderId(orderId);
        if (entity == null) {
            return;
        }
        // Here a single non-zero coordinate is enough to skip the request, while getPsnRmdPoint
        // needs both to be non-zero.
        if (Double.compare(entity.billingLat, 0d) != 0 || Double.compare(entity.billingLng, 0d) != 0) {
            return;
        }
        // The result is applied later in the listener, so this method returns before any database
        // change.
        final PsnPickupParam psnPickupParam = createPsnPickupParam(token, orderId);
        PoiBaseApiFactory.createDidiApi(context)
                .personalPickUpInfo(psnPickupParam, new IHttpListener<PsnPickupResult>() {
            @Override
            public void onSuccess(PsnPickupResult psnPickupResult) {
                // An empty reply or a missing result body ends the update with only a debug log.
                if (psnPickupResult == null) {
                    DLog.d(TAG, "psnPickupResult is NULL ");
                    return;
                }
                if (psnPickupResult.result == null) {
                    DLog.d(TAG, "psnPickupResult is NULL ");
                    return;
                }
                // The reply is turned into a value holder keyed by the request's order id, then
                // matched against the stored record.
                PsnRCmdEntity psnRCmdEntity = createPsnRCmdEntity(psnPickupParam, psnPickupResult);
                updatePsnRCmdPoint(psnRCmdEntity);
            }

            @Override
            public void onFail(IOException e) {
                // On failure the record keeps no billing point and can be removed by a later
                // cleanup pass.
                DLog.d(TAG, "personalPickUpInfo failed: " + e);
            }
        });
    }

    /**
     * 创建个性化上车点查询参数
     * @param token 唯一的通行证
     * @param orderId 个性化上车点接口依赖订单Id
     * @return 个性化上车点查询入参，即包含的参数
     */
    private  PsnPickupParam createPsnPickupParam(String token, String orderId) {
        // The product id, map type, coordinate type, requester type and opType are fixed for every
        // request; null order id or token become empty strings.
        PsnPickupParam psnPickupParam = new PsnPickupParam();
        psnPickupParam.productid = 30008;
        psnPickupParam.mapSdkType = "gmap";
        psnPickupParam.coordinateType = "wgs84";
        psnPickupParam.requsterType = "1";
        psnPickupParam.orderId = orderId == null ? "" : orderId;
        psnPickupParam.opType = 0;
        psnPickupParam.token  = token == null ? "" : token;
        return psnPickupParam;
    }

    /**
     * 创建个性化实体类
     * @param psnPickupParam 个性化参数类
     * @param psnPickupResult 个性化返回结果类
     * @return 个性化实体类
     */
    private static PsnRCmdEntity createPsnRCmdEntity(PsnPickupParam psnPickupParam, PsnPickupResult psnPickupResult) {
        // The entity only carries order id, billing coordinates, user id and accuracy from the
        // reply; it is never saved itself.
        PsnRCmdEntity psnRCmdEntity = new PsnRCmdEntity();
        psnRCmdEntity.setOrderId(psnPickupParam.orderId);
        psnRCmdEntity.setBillingLat(psnPickupResult.result.lat);
        psnRCmdEntity.setBillingLng(psnPickupResult.result.lng);
        psnRCmdEntity.setUserId(psnPickupResult.result.userId);
        psnRCmdEntity.setAccuracy(psnPickupResult.result.accuracy);
        return psnRCmdEntity;
    }
}
