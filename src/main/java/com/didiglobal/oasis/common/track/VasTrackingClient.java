/*
 * Uploads location tracks through the track upload SDK for either a driver or a passenger, using
 * one shared instance whose role is set by each `getInstance` call. `initTrackSDK` connects the
 * SDK to the push client for sending and acknowledging messages, and supplies user and locale
 * data. `startTracking` maps an interval code to an upload mode and starts a track client, plus a
 * second client for the second carpool order; `stopTracking` tears all of this down. Each upload
 * payload is built at upload time by `createCollectReq` from the current order, device and sensor
 * state. `checkTrackingIsReduced` moves governance tracking to a slower interval once a time
 * threshold has passed.
 */
package com.didiglobal.oasis.common.track;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.utils.TimeUtil;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.map.ILocation;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.messagecenter.pb.PassengerState;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.util.SystemUtil;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.ITrackDataDelegate;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didiglobal.oasis.common.apollo.OasApolloUtil;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.base.pb.CollectSvrCoordinateReq;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

import java.math.BigInteger;

public class VasTrackingClient {

    /**
     * The main, carpool and one-shot clients all use this track id.
     */
    public static final String trackID = "global_tracker";

    /**
     * Declared volatile so the double-checked creation in `getInstance` publishes a fully built
     * instance.
     */
    private static volatile VasTrackingClient trackUtil;

    private TrackClient trackClient;

    private TrackClient carpoolTrackClient;

    /**
     * Holds the last upload mode applied to the client. `stopTracking` does not clear it, because
     * a new client is already created with the current mode in its options.
     */
    private TrackOptions.UploadIntervalMode mode = null;

    /**
     * Holds the result of `startTrack`. Zero means tracking is running, and -1 means it is not.
     * `stopTracking` only acts when the value is 0, and `startTracking` only starts when it is not
     * 0.
     */
    private int trackingResponseCode = -1;

    /**
     * Time in milliseconds when passenger tracking began while the order status was 14. A value of
     * 0 means it is unset, which turns off the elapsed-time check in `checkTrackingIsReduced`.
     */
    private long trackingStartTime = 0;

    /**
     * Compared against elapsed milliseconds. When it is 0, no reduction happens.
     */
    private final int threshold = OasApolloUtil.getUploadFrequencyThreshold();

    /**
     * Multiplied by 1000 to compare with an upload mode value, and also passed to `startTracking`
     * as an interval code. When it is 0, no reduction happens.
     */
    private final int interval = OasApolloUtil.getUploadFrequencyInterval();

    /**
     * Static defaults that match the fallback values used in `getPaxTrackingApollo`, which
     * overwrites them.
     */
    private static int pickUpPassengersSendFrequency = 3;

    private static int sendPassengersSendFrequency = 0;

    /**
     * Every `getInstance` call overwrites this value, so the most recent caller's role decides
     * which payload builder runs.
     */
    private int role;

    /**
     * The attribution type of the running client. A change restarts tracking, and `stopTracking`
     * resets it to 0.
     */
    private int currAttributionType;

    private ILocation.ILocateStatusListener listener;

    private static boolean isBackgroundLocOpen;

    private VasTrackingClient() {

    }

    public static VasTrackingClient getInstance(int role) {
        // Only creation is guarded by the lock. The role assignment below runs on every call,
        // outside the lock.
        if (trackUtil == null) {
            synchronized (VasTrackingClient.class) {
                if (trackUtil == null) {
                    trackUtil = new VasTrackingClient();
                }
            }
        }
        trackUtil.role = role;
        return trackUtil;
    }

    /**
     * Returns true when the upload mode is already at or below the reduced rate, or when it
     * switches to that rate now. Returns false when the order status is not 14.
     */
    public boolean checkTrackingIsReduced() {
        if (threshold == 0 || interval == 0) {
            return false;
        }
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null) {
            return false;
        }
        if (order.getStatus() == 14) {
            // Already slow enough: the current mode's value is at least `interval * 1000`, so no
            // restart is needed.
            if(trackClient != null && trackClient.getTrackOptions() != null && trackClient.getTrackOptions().getUploadIntervalMode() != null && trackClient.getTrackOptions().getUploadIntervalMode().value() >= interval * 1000){
                return true;
            }
            long endTimeMillis = System.currentTimeMillis();
            // Example: tracking started 700000 ms ago with a threshold of 600000 and governance
            // attribution. The elapsed time exceeds the threshold, so tracking restarts with
            // `interval` as its code. That code goes through the same switch as any other, so only
            // 9, 36, 72 or 1 select a specific mode.
            if (trackingStartTime != 0 && currAttributionType == VasTrackingConstant.ATTRIBUTION_TYPE_GOVERNANCE && (endTimeMillis - trackingStartTime) > threshold) {
                OasLog.e("checkTrackingIsReduced", "降低频率：threshold:" + threshold + ",interval:" + interval);
                startTracking(VasTrackingConstant.ATTRIBUTION_TYPE_GOVERNANCE, interval);
                return true;
            }
        }
        return false;
    }

    /**
     * 开始上传轨迹，uploadInterval为0时停止
     */
    public synchronized void startTracking(int attributionType, int uploadInterval) {
        // Runs under the instance lock, so concurrent start requests apply their mode and client
        // changes one at a time.
        OasLog.d("start tract,interval=" + uploadInterval + " role ==" + role);
        // The accelerometer starts even when the interval is 0, and the `stopTracking` call below
        // then stops it again.
        CustomAccelerometerSensorManager.getInstance().startAcquireAccelerometer();
        if (uploadInterval == 0) {
            stopTracking();
            return;
        }
        TrackOptions.UploadIntervalMode modeNew;
        // Interval codes map to modes: 9 gives NORMAL, 36 gives LOW_FREQUENCY, 72 gives
        // BATTERY_SAVE and 1 gives ULTRAHIGH_FREQUENCY. Any other non-zero code, such as 3, gives
        // HIGH_FREQUENCY.
        switch (uploadInterval) {
            case 9:
                // 正常
                modeNew = TrackOptions.UploadIntervalMode.NORMAL;
                break;
            case 36:
                // 低频
                modeNew = TrackOptions.UploadIntervalMode.LOW_FREQUENCY;
                break;
            case 72:
                // 省电
                modeNew = TrackOptions.UploadIntervalMode.BATTERY_SAVE;
                break;
            case 1:
                // 极速
                modeNew = TrackOptions.UploadIntervalMode.ULTRAHIGH_FREQUENCY;
                break;
            default:
                // 高频
                modeNew = TrackOptions.UploadIntervalMode.HIGH_FREQUENCY;
                break;
        }
        // The client's data delegate captures `attributionType` when it is created. A different
        // type therefore stops the client, so a new one is built below with the new type.
        if (currAttributionType != attributionType) {
            stopTracking();
            currAttributionType = attributionType;
        }

        // The start time is recorded only when a new client is created, so repeated calls on a
        // running client keep the original start time.
        if (trackClient == null) {// in the case of re-enter with null
            trackClient = TrackManager.getIntance().createTrackClient(TrackClientType.PASSENGER_CARMATE, trackID);
            trackClient.setTrackOptions(new TrackOptions(TrackOptions.GatherIntervalMode.NEVER, modeNew));
            trackClient.setTrackDataDelegate(new ITrackDataDelegate() {
                @Override
                public byte[] getCustomData() {
                    return createCollectReq(attributionType).build().toByteArray();
                }
            });
            OasLog.fi("trackClient stop tracking now start:" + uploadInterval);
            if (role == VasTrackingConstant.ROLE_PASSENGER) {
                if (PsngerOrderHelper.getOrder() != null && PsngerOrderHelper.getOrder().getStatus() == 14) {
                    trackingStartTime = System.currentTimeMillis();
                    OasLog.e("checkTrackingIsReduced", "开始时间 threshold:" + threshold + ",interval:" + uploadInterval);
                }
            }
        }
        // A client that is already running is not started twice. If `startTrack` returns a
        // non-zero code, the next call tries again.
        if (trackingResponseCode != 0) {
            OasLog.d("VasTrackingClient start");
            trackingResponseCode = this.trackClient.startTrack();
            // The carpool client is started only together with the main client, and uses the same
            // mode.
            initCarpoolTrackClient(attributionType, modeNew);

            // The listener is registered once per run and removed in `stopTracking`.
            if(listener == null) {
                listener = new ILocation.ILocateStatusListener() {
                    @Override
                    public void onStatusUpdate(String provider, int status, String desc) {
                    }
                };
                LocationPerformer.getInstance().addLocateStatusListener(listener);
            }
        }

        // Changes the rate on a running client without restarting it. For example, a call with 9
        // followed by a call with 72 switches NORMAL to BATTERY_SAVE.
        if (mode != modeNew) {
            mode = modeNew;
            OasLog.e("checkTrackingIsReduced", "setTrackOptions mode:" + modeNew.name() + modeNew.value());
            trackClient.setTrackOptions(new TrackOptions(TrackOptions.GatherIntervalMode.NEVER, mode));
        }
    }

    /**
     * 停止轮询
     */
    public void stopTracking() {
        // Acts only when tracking is running. It resets the state so the next `startTracking`
        // builds a fresh client with a new start time and attribution type.
        if (trackClient != null && trackingResponseCode == 0) {
            trackingResponseCode = -1;
            currAttributionType = 0;
            int ret = trackClient.stopTrack();
            OasLog.fi("trackClient stop tracking code :" + ret);
            trackClient = null;
            trackingStartTime = 0;
            if(listener!=null){
                LocationPerformer.getInstance().removeLocateStatusListener(listener);
                listener = null;
            }
            if(carpoolTrackClient != null){
                carpoolTrackClient.stopTrack();
                carpoolTrackClient = null;
            }
        }
        // The accelerometer stops whether or not a client was running.
        CustomAccelerometerSensorManager.getInstance().stopAcquireAccelerometer();
    }

    public static void initTrackSDK(Context ctx) {
        // Loads the experiment parameters before the SDK is initialised.
        getPaxTrackingApollo();
        TrackInitParams.Builder builder = new TrackInitParams.Builder();
        builder.dataChannel(new IDataChannel() {
            // Set through `setMsgCallback` and passed with every request. It is null if the SDK
            // clears the callback.
            private PushRequestCallback mCallback;

            @Override
            public void setMsgCallback(final IDataChannelMsgCallback callback) {
                if (callback != null) {
                    mCallback = new PushRequestCallback() {
                        @Override
                        public void onRequest(CallbackInfo info) {
                            if (info != null) {
                                byte[] seqId = info.seqId;
                                // The sequence id bytes are reversed in place and read as an
                                // unsigned number, matching how `sendMessage` builds its returned
                                // id. Example: the bytes 01 00 00 00 00 00 00 00 become the value
                                // 1.
                                byte[] reverceId = reverse(seqId);
                                BigInteger seqIdBigInteger = new BigInteger(1, reverceId);
                                // A return code of 0 reports success for that sequence id. Any
                                // other code reports failure.
                                if (info.retCode == 0) {
                                    callback.onSuccess(seqIdBigInteger);
                                } else {
                                    callback.onFail(seqIdBigInteger);
                                }
                            }
                        }
                    };
                } else {
                    mCallback = null;
                }
            }

            @Override
            public BigInteger sendMessage(int msgType, BinaryMsg binaryMsg) {
                // This 8-byte buffer is given to the request as its sequence-id output and read
                // after the send, so the SDK can match the later callback to this message.
                byte[] seqOut = new byte[8];
                PushRequest request = new PushRequest.Builder().msgType(msgType).data(binaryMsg.toByteArray()).seqIdOut(seqOut).build();
                PushClient.getClient().sendRequest(request, mCallback);
                return new BigInteger(1, reverse(seqOut));
            }

            // Swaps bytes from both ends in place and returns the same array. For 8 bytes it makes
            // 4 swaps; in an odd-length array the middle byte stays where it is.
            private byte[] reverse(byte[] src) {
                for (int i = 0, length = src.length >> 1; i < length; i++) {
                    byte temp = src[i];
                    src[i] = src[src.length - i - 1];
                    src[src.length - i - 1] = temp;
                }
                return src;
            }

            @Override
            public boolean isConnected() {
                return PushClient.getClient().isConnected();
            }
        });
        builder.commonInfoDelegate(new ICommonInfoDelegate() {
            @Override
            public String getPhone() {
                return OasNationComponentDataUtil.getPhone();
            }

            @Override
            public String getUid() {
                OasLog.d("UID:" + OasNationComponentDataUtil.getUid());
                // Appending the empty string turns the uid into text whatever type it has.
                return OasNationComponentDataUtil.getUid() + "";
            }

            @Override
            public String getToken() {
                return OasNationComponentDataUtil.getToken();
            }

            @Override
            public long getCityId() {
                // Returns 0 when the city id is missing or not numeric.
                long locCityId = 0;
                try {
                    locCityId = Long.parseLong(OasNationComponentDataUtil.getLocCityId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return locCityId;
            }

            @Override
            public long getCountryId() {
                // Returns 0 when the country id is missing or not numeric.
                long locCountry = 0;
                try {
                    locCountry = Long.parseLong(OasNationComponentDataUtil.getLocCountry());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return locCountry;
            }
        });
        // 初始化时不启动track
        TrackManager.getIntance().init(ctx, builder.build());
    }

    public static void getPaxTrackingApollo() {
        // Reads the values from the `global_track_upload_ab` experiment. When a parameter is
        // missing, the defaults are 3, 0 and 0.
        IExperiment abTest = Apollo.getToggle("global_track_upload_ab").getExperiment();
        pickUpPassengersSendFrequency = abTest.getParam("PickUpPassengersSendFrequency", 3);
        sendPassengersSendFrequency = abTest.getParam("SendPassengersSendFrequency", 0);
        // True only when the parameter equals 1.
        isBackgroundLocOpen = abTest.getParam("foregroundNotificationEnabled", 0) == 1 ? true : false;
    }

    public int getPickUpPaxFrequency(){
        return pickUpPassengersSendFrequency;
    }

    public int getSendPaxFrequency(){
        return sendPassengersSendFrequency;
    }

    public boolean isBackgroundLocOpen(){
        return isBackgroundLocOpen;
    }

    public void callTrackingAtOnce(final int attributionType) {
        // Performs a single upload under the same track id. The payload is built when the upload
        // happens, using the role at that moment.
        TrackManager.getIntance().startTrackOnce(TrackClientType.PASSENGER_CARMATE, trackID, new ITrackDataDelegate() {
            @Override
            public byte[] getCustomData() {
                return createCollectReq(attributionType).build().toByteArray();
            }
        });

    }

    /**
     * Chooses the payload builder by role. Any role other than driver or passenger returns null.
     */
    private CollectSvrCoordinateReq.Builder createCollectReq(int attributionType) {
        if (role == VasTrackingConstant.ROLE_DRIVER) {
            return createDrvCollectReq(attributionType);
        } else if (role == VasTrackingConstant.ROLE_PASSENGER) {
            return createPaxCollectReq(attributionType);
        } else {
            return null;
        }
    }

    private CollectSvrCoordinateReq.Builder createPaxCollectReq(int attributionType) {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // `pull_peer` is set to true for passengers. Order fields are added below only when they
        // are present: the start address as the previous coordinates, a non-empty order id, and a
        // status greater than 0.
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder()
                .pull_peer(true)
                .state(PassengerState.PassengerStateNormal.getValue())
                .app_ver(SystemUtil.getVersionName(DIDIApplication.getAppContext()))
                .system_ver(Build.VERSION.RELEASE)
                .platform("android")
                .country_id(NationTypeUtil.getNationComponentData() == null ? 0 : NationTypeUtil.getNationComponentData().getLocCountryId())
                .attribution_type(attributionType)
                .utc_offset(TimeUtil.getCurrentTimeZoneOffset())
                .biztype(VasBusinessUtils.getCurrentProductId())
                .role(role);
        if (order != null) {
            if (order.getStartAddress() != null) {
                builder.pre_lat(order.getStartAddress().getLatitude());
                builder.pre_lng(order.getStartAddress().getLongitude());
            }
            if (!TextUtils.isEmpty(order.getOid())) {
                builder.order_id(order.getOid());
            }
            if (order.getStatus() > 0) {
                builder.order_status(order.getStatus());
            }
        }
        OasLog.e("startTracking", builder.pre_lat + "......" + builder.pre_lng);
        return builder;
    }

    private CollectSvrCoordinateReq.Builder createDrvCollectReq(int attributionType) {
        CustomAccelerometerSensorManager sensorManager = CustomAccelerometerSensorManager.getInstance();
        // Sensor readings come from the accelerometer manager that `startTracking` starts.
        // `pull_peer` is false for drivers.
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder()
                .acceleratedSpeedX(sensorManager.getAccelerometerX())
                .acceleratedSpeedY(sensorManager.getAccelerometerY())
                .acceleratedSpeedZ(sensorManager.getAccelerometerZ())
                .includedAngleYaw(sensorManager.getOrientationYaw())
                .includedAnglePitch(sensorManager.getOrientationPitch())
                .includedAngleRoll(sensorManager.getOrientationRoll())
                .air_pressure(CustomAccelerometerSensorManager.getInstance().getAirPressure())
                .pull_peer(false)
                .app_ver(SystemUtil.getVersionName(DIDIApplication.getAppContext()))
                .system_ver(Build.VERSION.RELEASE)
                .platform("android")
                .country_id(NationTypeUtil.getNationComponentData() != null ? NationTypeUtil.getNationComponentData().getLocCountryId() : 0)
                .attribution_type(attributionType)
                .utc_offset(TimeUtil.getCurrentTimeZoneOffset())
                .biztype(VasBusinessUtils.getCurrentProductId())
                .role(role);
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        // Order status and id are added only when the cached order and its info exist.
        if (order != null && order.order_info != null) {
            builder.order_status(order.order_info.status);
            builder.order_id(order.order_info.order_id);
        }
        return builder;
    }

    private void initCarpoolTrackClient(final int attributionType, TrackOptions.UploadIntervalMode modeNew) {
        DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();
        // Runs only when the current trip has at least two carpool orders.
        if(trip == null || trip.carpoolInfo == null || trip.carpoolInfo.carpoolOrder == null ||
                trip.carpoolInfo.carpoolOrder.orderInfo == null || trip.carpoolInfo.carpoolOrder.orderInfo.size() < 2){
            return;
        }
        if(carpoolTrackClient == null){
            // An existing carpool client is reused, but its options and delegate are reset on
            // every call.
            carpoolTrackClient = TrackManager.getIntance().createTrackClient(TrackClientType.PASSENGER_CARMATE, trackID);
        }
        carpoolTrackClient.setTrackOptions(new TrackOptions(TrackOptions.GatherIntervalMode.NEVER, modeNew));
        // Reports the second carpool order, at index 1. Its status and id are captured now and
        // stay fixed while this client runs.
        final int carpoolOrderStatus = trip.carpoolInfo.carpoolOrder.orderInfo.get(1).status;
        final String carpoolOrderId = trip.carpoolInfo.carpoolOrder.orderInfo.get(1).orderId;
        carpoolTrackClient.setTrackDataDelegate(new ITrackDataDelegate() {
            @Override
            public byte[] getCustomData() {
                CollectSvrCoordinateReq.Builder builder = createCollectReq(attributionType);
                builder.order_status(carpoolOrderStatus);
                builder.order_id(carpoolOrderId);
                return builder.build().toByteArray();
            }
        });
        carpoolTrackClient.startTrack();
    }
}
