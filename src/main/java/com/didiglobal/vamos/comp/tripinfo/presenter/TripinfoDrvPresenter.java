/*
 * Drives the driver-side trip detail screen. It fetches trip and order data, publishes the route
 * to the map as an event, and hands the result to the view. Accepting an order takes one of two
 * paths: it sends a fixed departure time at once, or it lets the driver pick a time in a dialog. A
 * failed accept can lead to face recognition and a second accept request, or to a web page.
 * mVasDrvTripInfo, stored by loadData, is read by the accept, chat, avatar and invite handlers, so
 * loadData must succeed before they are used. ETA/EDA values arrive through the event subscription
 * made in onAdd and dropped in onRemove.
 */
package com.didiglobal.vamos.comp.tripinfo.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.orderflow.accepttrip.model.DriverAcceptTripResponse;
import com.didi.oasis.orderflow.accepttrip.request.DrvAcceptTripRequest;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.GSonUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.DiFaceResult;
import com.didiglobal.oasis.business.request.model.RouteInfo;
import com.didiglobal.oasis.business.request.model.VasMapInfo;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.model.VasHomeIndexModel;
import com.didiglobal.oasis.common.utils.OasI18NUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.tripinfo.model.DrvInvitePaxRequest;
import com.didiglobal.vamos.comp.tripinfo.model.DrvTripInfoRequests;
import com.didiglobal.vamos.comp.tripinfo.model.ImButton;
import com.didiglobal.vamos.comp.tripinfo.model.VasDrvTripInfo;
import com.didiglobal.vamos.comp.tripinfo.utils.DrvTripInfoOmegaUtil;
import com.didiglobal.vamos.comp.tripinfo.view.ConfirmPickPaxTimeDialog;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for one trip detail screen; mOid, mTripId, mFromSource, mView and the other fields
 * used here but not declared here are inherited.
 */
public class TripinfoDrvPresenter extends AbsTripinfoPresenter {

    /**
     * Set only when the pick-time dialog is built; the face-recognition callback takes its
     * departure time from this dialog when it is non-null, and from the order otherwise.
     */
    ConfirmPickPaxTimeDialog timePickerDialog;


    /**
     * Last successful trip-info response; null until loadData succeeds.
     */
    VasDrvTripInfo mVasDrvTripInfo;

    /**
     * Latest ETA/EDA received by event, or null if none has arrived; users then fall back to 0 or
     * leave the dialog message empty.
     */
    EtaEda mEtaEda;

    /**
     * Registered in onAdd for "vas_event_notify_eda_eta"; each event replaces mEtaEda and is
     * tracked with the current trip, order and passenger ids.
     */
    BaseEventPublisher.OnEventListener<EtaEda> mEtaEdaListener = new BaseEventPublisher.OnEventListener<EtaEda>() {
        @Override
        public void onEvent(String key, EtaEda e) {
            mEtaEda = e;
            DrvTripInfoOmegaUtil.trackEdaEta(mTripId,mOid,mPaxId,mEtaEda.eta,mEtaEda.eda);
        }
    };

    /**
     * Passenger uid from the last response; used for tracking and, when it is digits only, for the
     * IM session id.
     */
    String mPaxId;


    public TripinfoDrvPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    /**
     * Requests trip info for the order and trip. On success it stores the response, publishes the
     * map route, updates the view and sets up the IM session. A nonzero errno or a failed request
     * shows an error dialog instead.
     */
    @Override
    public void loadData(String orderId, String tripId, long targetUid) {
        mView.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("trip_id", tripId);
        // targetUid is sent as the driver id.
        params.put("driver_id",targetUid);
        // source is added only when the presenter has one, so the request leaves the key out
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(mFromSource)) {
            params.put("source", mFromSource);
        }
        DrvTripInfoRequests.getTripInfo(mContext, params, new OasResponseListener<VasDrvTripInfo>() {
            @Override
            public void onSuccess(VasDrvTripInfo info) {
                super.onSuccess(info);
                // A response can reach onSuccess and still carry a nonzero errno; that case goes
                // to the error dialog below, with an empty message when info is null.
                if (info != null && info.errno == 0) {
                    mView.hideLoading();
                    mVasDrvTripInfo = info;
                    // The map is notified before the view is updated, both from the stored
                    // response.
                    notifyMap(mVasDrvTripInfo);
                    TripinfoDrvPresenter.this.mView.updateUI(mVasDrvTripInfo, mOid);
                    //首次引导
                    if (!OasSPUtil.getIsDrvEduPopShowed(mContext)) {
                        // The flag is saved right after the tip is shown, so later loads skip it.
                        TripinfoDrvPresenter.this.mView.showTips(mContext.getString(R.string.Global_Rider_Oasis_education_Certification_owner_YISR));
                        OasSPUtil.setIsDrvEduPopShowed(mContext, true);
                    }

                    if (mVasDrvTripInfo != null && mVasDrvTripInfo.orderInfo != null && mVasDrvTripInfo.orderInfo.paxInfo != null) {
                        mPaxId = mVasDrvTripInfo.orderInfo.paxInfo.passenger_uid;
                        DrvTripInfoOmegaUtil.trackPageShow(mTripId,mOid,mPaxId,mRecId,mRank);
                    }
                    if (mVasDrvTripInfo != null && mVasDrvTripInfo.imInfo != null) {
                        // isDigitsOnly returns true for an empty string, so the emptiness check is
                        // what keeps Long.parseLong from receiving "".
                        if (mPaxId != null && !TextUtils.isEmpty(mPaxId) && TextUtils.isDigitsOnly(mPaxId)) {
                            //获取sessionId的时候乘客id必须真实存在
                            mSessionId = IMEngine.generateSessionId(mVasDrvTripInfo.imInfo.businessId, Long.parseLong(mPaxId));
                            // Runs only once mSessionId has been set from the IM business id and
                            // passenger id.
                            refreshMsgCnt();
                        }
                    }
                } else {
                    TripinfoDrvPresenter.this.showErrorDialog(mContext.getString(R.string.Global_Rider_Oasis_im0204_Order_PhLC), info != null ? info.errmsg : "");
                }
            }

            @Override
            public void onFail(VasDrvTripInfo info) {
                super.onFail(info);
                TripinfoDrvPresenter.this.showErrorDialog(mContext.getString(R.string.Global_Rider_Oasis_im0204_Order_PhLC), info.errmsg);
            }
        });
    }

    /**
     * Wraps the map data, plus the start and end addresses and order id when orderInfo exists,
     * into a VasMapInfo and publishes it; without orderInfo the event still goes out with only the
     * map data.
     */
    protected void notifyMap(VasDrvTripInfo vasDrvTripInfo) {
        VasMapInfo mapInfo=new VasMapInfo();
        mapInfo.mapData=vasDrvTripInfo.mapInfo;
        if (vasDrvTripInfo.orderInfo!=null){
            RouteInfo routeInfo=new RouteInfo();
            routeInfo.startAddress=vasDrvTripInfo.orderInfo.startAddress;
            routeInfo.destAddress=vasDrvTripInfo.orderInfo.endAddress;
            mapInfo.address=routeInfo;
            mapInfo.orderInfo=new OrderInfo();
            mapInfo.orderInfo.setOrderId(vasDrvTripInfo.orderInfo.oid);
        }
        doPublish("vas_event_notify_show_map_route", mapInfo);
    }

    /**
     * Starts accepting the order. Equal begin and end times leave nothing to choose, so the
     * request goes out with that time; otherwise the driver picks in a dialog. Example: begin 3600
     * and end 5400 open the dialog with 3600000 to 5400000 ms, while begin and end both 3600 send
     * departure_time 3600 directly.
     */
    @Override
    public void excuteNextAction() {
        // Without orderInfo there is no departure window, so nothing is sent and no click is
        // tracked.
        if (mVasDrvTripInfo.orderInfo == null) return;
        if (mVasDrvTripInfo.orderInfo.departureBeginTime == mVasDrvTripInfo.orderInfo.departureEndTime) {
            // The tip is cleared before the accept request, as the dialog's confirm button also
            // does.
            mView.removeTips();
            executeAcceptOrders(mOid, mVasDrvTripInfo.orderInfo.departureBeginTime, mFromSource);
        } else {
            showChoosePickTimeDialog(mEtaEda, mVasDrvTripInfo.orderInfo.departureBeginTime * 1000L, mVasDrvTripInfo.orderInfo.departureEndTime * 1000L);
        }


        // The click is tracked on both paths, with eta and eda as 0 when no ETA event has arrived.
        DrvTripInfoOmegaUtil.trackAcceptOrderCk(mTripId,mOid,mPaxId,mRecId,mRank,mEtaEda!=null?mEtaEda.eta:0,mEtaEda!=null?mEtaEda.eda:0);
    }

    /**
     * Sends the accept request. On success, mTripId is filled from the response only when none is
     * known, and the order-serving flow moves on to its pages. On failure the errno chooses face
     * recognition, the verification web page, or an error dialog with tracking.
     */
    private void executeAcceptOrders(String orderId, long dptTime, String mFromSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("departure_time", dptTime);
        // eta is multiplied by 60, the same factor the dialog uses for its countdown, so an eta of
        // 5 goes out as 300; the value is 0 when no ETA is known.
        params.put("eta", mEtaEda != null ? mEtaEda.eta * 60 : 0);
        params.put("trip_id", mTripId);
        if (!TextUtil.isEmpty(mFromSource)) {
            params.put("source", mFromSource);
        }
        DrvAcceptTripRequest.getAcceptTripResult(mContext, params, new OasResponseListener<DriverAcceptTripResponse>() {
            @Override
            public void onSuccess(DriverAcceptTripResponse attr) {
                super.onSuccess(attr);

                // An existing trip id is kept; the response fills it in only when this screen was
                // opened without one.
                if (TextUtils.isEmpty(mTripId)) {
                    mTripId = attr.tripId;
                }

                OrderServingUtil.getInstance().processTrip2Pages(mContext, mTripId, orderId);
            }

            @Override
            public void onFail(DriverAcceptTripResponse attr) {
                super.onFail(attr);
                // The biz code and session id of this failure feed face recognition, and a
                // successful recognition calls executeAcceptOrdersByFaceVerify rather than this
                // method.
                if (attr.errno == DriverAcceptTripResponse.ERROR_CODE_NEED_FACE_RECOGNIZE) {
                    enterFaceRecognize(attr.faceBizCode, attr.faceSessionId);
                } else if (attr.errno == DriverAcceptTripResponse.ERROR_CODE_DRIVER_UNVERIFIED) {
                    jump2WebView(attr.url);
                } else {
                    TripinfoDrvPresenter.this.showErrorDialog(mContext.getString(R.string.Global_Rider_oasis_abnormal_scene_text_Order_OKPF), attr.errmsg);
                    DrvTripInfoOmegaUtil.trackAcceptFailDialogShow(mOid);
                    DrvTripInfoOmegaUtil.trackAcceptFailDialogCk(mOid);
                }
            }
        });
    }

    /**
     * Second accept attempt after face recognition, with the same parameters plus face_session_id.
     * A failure here only shows the message, without the face or web branches, so it cannot lead
     * back into recognition.
     */
    private void executeAcceptOrdersByFaceVerify(String orderId, long dptTime, String sessionId, String mFromSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("departure_time", dptTime);
        params.put("eta", mEtaEda != null ? mEtaEda.eta * 60 : 0);
        params.put("face_session_id", sessionId);
        params.put("trip_id", mTripId);
        if (!TextUtil.isEmpty(mFromSource)) {
            params.put("source", mFromSource);
        }
        DrvAcceptTripRequest.getAcceptTripResult(mContext, params, new OasResponseListener<DriverAcceptTripResponse>() {
            @Override
            public void onSuccess(DriverAcceptTripResponse attr) {
                super.onSuccess(attr);
                if (TextUtils.isEmpty(mTripId)) {
                    mTripId = attr.tripId;
                }
                OrderServingUtil.getInstance().processTrip2Pages(mContext, mTripId, orderId);
            }

            @Override
            public void onFail(DriverAcceptTripResponse attr) {
                super.onFail(attr);
                TripinfoDrvPresenter.this.showErrorDialog(attr.errmsg);
            }
        });
    }

    /**
     * Builds the face-recognition input and starts it: a JSON string with the last known location,
     * if any, and the device IP, plus the biz code and session id from the failed accept and the
     * user token.
     */
    private void enterFaceRecognize(int bizCode, String sessionId) {
        DiFaceParam faceParam = new DiFaceParam();
        JSONObject obj = new JSONObject();
        try {
            // Location may be null; lat and lng are then left out and only ip goes into the data.
            DIDILocation location = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
            if (location != null) {
                obj.put("lat", location.getLatitude());
                obj.put("lng", location.getLongitude());
            }
            obj.put("ip", SystemUtil.getIPAddress(mContext));
        } catch (JSONException e) {
            // A failed put is only printed, and whatever the object already holds is still sent.
            e.printStackTrace();
        }
        faceParam.setData(obj.toString());
        faceParam.setBizCode(bizCode);
        faceParam.setToken(OasNationComponentDataUtil.getToken());
        faceParam.setSessionId(sessionId);
        DiFace.startFaceRecognition(faceParam, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                OasLog.i("face result: " + result.getCode() + " " + result.getMsg());
                // The accepted departure time is in seconds: either the dialog's millisecond
                // selection divided by 1000, or the order's begin time.
                if (result.isSuccessful()) {
                    // Without a time picker the order has a fixed departure time
                    long dptTime = timePickerDialog != null
                            ? timePickerDialog.getSelectedTime() / 1000L
                            : mVasDrvTripInfo.orderInfo.departureBeginTime;
                    // The retry uses the session id from the face result, not the one from the
                    // failed accept.
                    executeAcceptOrdersByFaceVerify(mOid, dptTime, result.getSessionId(), mFromSource);
                } else {
                    // On a failed recognition the driver only sees a toast, and no accept request
                    // is sent.
                    ToastUtil.show(mContext, mContext.getString(R.string.Global_Rider_oasis_abnormal_scene_text_Face_verification_aDrN));
                }
            }
        });
    }

    /**
     * Opens the url in OasWebActivity through a built web view model; reached when the accept
     * fails because the driver is unverified.
     */
    private void jump2WebView(String url) {
        Intent i = new Intent(mContext, OasWebActivity.class);
        i.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
        startActivity(i);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Paired with the unsubscribe in onRemove, since the listener writes into this presenter's
        // fields.
        subscribe("vas_event_notify_eda_eta", mEtaEdaListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_notify_eda_eta", mEtaEdaListener);
        // Tips are removed so they do not outlive the component.
        mView.removeTips();
    }

    /**
     * Builds and shows the pick-time dialog for a window given in milliseconds. The message is
     * filled only when ETA data exists. eta is floored at 1 before being multiplied by 60, so an
     * eta of 0 shows as 60.
     */
    protected void showChoosePickTimeDialog(EtaEda eda, long startTime, long endTime) {
        String msg = "";
        if (eda != null) {
            msg = String.format(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_get_on_mpBs)
                    , OasI18NUtil.formatDistance(eda.eda, 1), OasI18NUtil.formatCountDown(Math.max(eda.eta,1) * 60));
        }

        // Kept in the field so the button listeners and the face-recognition callback can read the
        // selection later.
        this.timePickerDialog = new ConfirmPickPaxTimeDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Passup_Point_ltOg))
                .setDepartureBeginTime(startTime)
                .setDepartureEndTime(endTime)
                .setMessage(msg)
                .setNegativeButton(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Cancel_MHoF), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackHelper.trackViewOnClick(view);
                        timePickerDialog.dismiss();
                        DrvTripInfoOmegaUtil.trackAcceptDialogCancelCk(mTripId,mOid,mRecId,mRank);
                    }
                })
                .setPositiveButton(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Confirmation_nohE), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackHelper.trackViewOnClick(view);
                        timePickerDialog.dismiss();
                        DrvTripInfoOmegaUtil.trackAcceptDialogConfirmCk(mTripId,mOid,mRecId,mRank);
                        mView.removeTips();
                        // The selection is read after dismiss and divided by 1000 to turn
                        // milliseconds back into the seconds the request takes, so 3600000 becomes
                        // 3600.
                        executeAcceptOrders(mOid, timePickerDialog.getSelectedTime() / 1000L, mFromSource);
                    }
                }).create();
        // Shown through the host's fragment manager and tagged with this class's simple name.
        this.timePickerDialog.show(getHost().getFragmentManager(), this.getClass().getSimpleName());

        DrvTripInfoOmegaUtil.trackAcceptDialogShow(mTripId,mOid,mRecId,mRank);
    }

    /**
     * Fills the chat parameters. It takes the business id and secret from imInfo, its own identity
     * from cached home data or account data, and the passenger as peer. Returns null until trip
     * info has loaded.
     */
    @Override
    protected IMBusinessParam buildImBusinessParams() {
        if (mVasDrvTripInfo == null) {
            return null;
        }
        IMBusinessParam mBusinessParam = new IMBusinessParam();
        if (mVasDrvTripInfo.imInfo != null) {
            mBusinessParam.setBusinessId(mVasDrvTripInfo.imInfo.businessId);
            mBusinessParam.setSecret(mVasDrvTripInfo.imInfo.newSrt);
        }
        mBusinessParam.setSelfUid(OasNationComponentDataUtil.getUid());
        //设置person 信息
        VasHomeIndexModel vasHomeIndexModel = GSonUtil.objectFromJson(SystemUtils.getSharedPreferences(mContext, "vas_sp_home", 0).getString("vas_sp_key_home_drv_index", ""), VasHomeIndexModel.class);
        // When the cached home index parses to null, name and avatar come from account data;
        // either way the one name fills both the user name and the English nickname.
        if (vasHomeIndexModel != null) {
            mBusinessParam.setSelfUserName(vasHomeIndexModel.name);
            mBusinessParam.setSelfEngNickName(vasHomeIndexModel.name);
            mBusinessParam.setSelfUserAvatar(vasHomeIndexModel.avatar);
        } else {
            mBusinessParam.setSelfUserName(OasNationComponentDataUtil.getUserFirstName());
            mBusinessParam.setSelfEngNickName(OasNationComponentDataUtil.getUserFirstName());
            mBusinessParam.setSelfUserAvatar(OasNationComponentDataUtil.getUserAvatarUrl(mContext));
        }

        if (mVasDrvTripInfo.orderInfo != null && mVasDrvTripInfo.orderInfo.paxInfo != null) {
            String paxUid = mVasDrvTripInfo.orderInfo.paxInfo.passenger_uid;
            // The peer uid is set only for a non-empty, digits-only uid; the peer's name and
            // avatar are set either way.
            if (!TextUtils.isEmpty(paxUid) && TextUtils.isDigitsOnly(paxUid)) {
                mBusinessParam.setPeerUid(Long.parseLong(paxUid));
            }
            mBusinessParam.setPeerUserName(mVasDrvTripInfo.orderInfo.paxInfo.nickName);
            mBusinessParam.setPeerUserAvatar(mVasDrvTripInfo.orderInfo.paxInfo.avatar);
            mBusinessParam.setPeerEngNickName(mVasDrvTripInfo.orderInfo.paxInfo.nickName);
        }
        // The order id is attached whether or not orderInfo exists.
        mBusinessParam.setsOrderId(mOid);
        return mBusinessParam;
    }

    /**
     * Opens the chat unless imButtonConfig disables it, in which case its toast is shown instead.
     * Nothing happens without trip info, orderInfo or an imButtonConfig.
     */
    @Override
    public void onImEntranceClick() {
        if (mVasDrvTripInfo != null && mVasDrvTripInfo.orderInfo != null && mVasDrvTripInfo.orderInfo.imButtonConfig!=null) {
            ImButton imButton=mVasDrvTripInfo.orderInfo.imButtonConfig;
            if (imButton != null && !imButton.enable) {
                if (imButton != null && !imButton.enable) {
                    ToastHelper.showShortInfo(mContext, imButton.unableToast);
                }
            } else {
                // The unread count is reset to 0 before the chat opens.
                onUnreadMsgCntChanged(0);
                IMBusinessParam businessParam = buildImBusinessParams();
                // Common parameters from the base presenter are added on top of this class's own.
                addCommonImBusinessParams(businessParam);
                IMEngine.startChatDetailActivity(mContext, businessParam);
                //埋点im进入点击
                DrvTripInfoOmegaUtil.trackIMEntryCk(mTripId,mOid);

                // Every chat entry also sends a passenger invite, after the chat activity has been
                // started.
                invitePax();
            }
        }
    }

    /**
     * Opens the passenger's profile with the order and trip ids, and only when passenger info
     * exists.
     */
    @Override
    public void onAvatarClick() {
        if (mVasDrvTripInfo != null && mVasDrvTripInfo.orderInfo != null && mVasDrvTripInfo.orderInfo.paxInfo != null) {
            PersonalCenter.enterVisit(mContext, 0, mVasDrvTripInfo.orderInfo.paxInfo.passenger_uid, mOid, mTripId);
            //埋点头像点击
            DrvTripInfoOmegaUtil.trackAvatarCk(mTripId,mOid);
        }
    }

    /**
     * Sends an invite with the passenger id, order, trip and match degree; the null listener means
     * the result is not handled. It returns early when there is no passenger info.
     */
    private void invitePax() {
        if (mVasDrvTripInfo.orderInfo.paxInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", mVasDrvTripInfo.orderInfo.paxInfo.passenger_uid);
        params.put("oid", mOid);
        params.put("trip_id", mTripId);
        params.put("match", mVasDrvTripInfo.orderInfo.matchDegree);
        DrvInvitePaxRequest.invitePax(mContext, params, null);
    }

    /**
     * Tracks the back click, then returns the base handling's result.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        DrvTripInfoOmegaUtil.trackBackCk();
        return super.onBackPressed(type);
    }
}
