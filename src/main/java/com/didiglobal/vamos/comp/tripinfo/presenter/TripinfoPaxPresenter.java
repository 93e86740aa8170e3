/*
 * Drives the passenger's trip info screen for one order, trip and driver. It loads the trip info,
 * publishes the route for the map, renders the view and then handles inviting the driver, opening
 * an IM chat with them and visiting their profile. The stored response, the driver id and the
 * latest ETA/EDA event are shared between the network callbacks, event listeners and click
 * handlers. The invite, chat and avatar actions only act once a successful load has filled that
 * state. Listeners subscribed when the component is added are removed again when it is removed.
 */
package com.didiglobal.vamos.comp.tripinfo.presenter;

import android.os.Bundle;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.lib.common.store.Store;
import com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.oasis.orderflow.accepttrip.model.DriverAcceptTripResponse;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.request.model.RouteInfo;
import com.didiglobal.oasis.business.request.model.VasMapInfo;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.tripinfo.model.ImButton;
import com.didiglobal.vamos.comp.tripinfo.model.PaxTripInfoRequests;
import com.didiglobal.vamos.comp.tripinfo.model.VasPaxTripInfo;
import com.didiglobal.vamos.comp.tripinfo.utils.DrvTripInfoOmegaUtil;
import com.didiglobal.vamos.comp.tripinfo.utils.PaxTripInfoOmegaUtil;
import com.didiglobal.vamos.comp.tripinfo.view.ITripinfoView;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class TripinfoPaxPresenter extends AbsTripinfoPresenter {

    /**
     * Latest ETA/EDA event payload; null until the first event arrives, and while null the invite
     * click is not tracked.
     */
    EtaEda mEtaEda;
    /**
     * Last successful trip info response; null until loadData succeeds, and read by the invite, IM
     * and avatar handlers.
     */
    VasPaxTripInfo mVasPaxTripInfo;
    /**
     * Zero until a loaded response carries driver info; excuteNextAction does nothing while it is
     * zero.
     */
    private long mDriverId;
    /**
     * Set once an unread count above zero is reported and never cleared here; it lets the IM
     * entrance open even when the button config is disabled.
     */
    private boolean hasContacted = false;

    public TripinfoPaxPresenter(ComponentParams componentParams) {
        super(componentParams);
    }
    /**
     * Stores the event and tracks it with mDriverId, which is still 0 if the event arrives before
     * trip info has loaded.
     */
    BaseEventPublisher.OnEventListener<EtaEda> mEtaEdaListener = new BaseEventPublisher.OnEventListener<EtaEda>() {
        @Override
        public void onEvent(String key, EtaEda data) {
            mEtaEda = data;
            DrvTripInfoOmegaUtil.trackEdaEta(mTripId, mOid, String.valueOf(mDriverId), data.eta, data.eda);
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Each key and listener instance here must match the unsubscribe calls in onRemove, or the
        // listeners stay registered.
        subscribe("vas_event_match_receive_drv_invite", mReceiveDrvInviteReceiver);
        subscribe("vas_event_notify_eda_eta", mEtaEdaListener);
        subscribe("vas_event_pax_order_status_changed", onStatusChangeListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_match_receive_drv_invite", mReceiveDrvInviteReceiver);
        unsubscribe("vas_event_notify_eda_eta", mEtaEdaListener);

        unsubscribe("vas_event_pax_order_status_changed", onStatusChangeListener);
        // Clears the one-time education tip that loadData may have shown.
        mView.removeTips();
    }

    /**
     * A driver invite received enables the IM button; mView is checked because the event can
     * arrive when no view is attached.
     */
    private BaseEventPublisher.OnEventListener mReceiveDrvInviteReceiver = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(final String key, final BaseEventPublisher.NullEvent nullEvent) {
            if (mView != null) {
                mView.setImButtonEnable(true);
            }
        }
    };

    /**
     * NullEvent carries no data, so the current order is read from PsngerOrderHelper; a missing
     * order is ignored.
     */
    private BaseEventPublisher.OnEventListener onStatusChangeListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(final String key, final BaseEventPublisher.NullEvent nullEvent) {
                    // Ignores any other key delivered to this listener.
                    if (!"vas_event_pax_order_status_changed".equals(key)) {
                        return;
                    }
                    PsngerOrder order = PsngerOrderHelper.getOrder();
                    if (order == null) {
                        return;
                    }

                    int status = order.getStatus();
                    // these order states leave the trip info page for the abnormal trip scene
                    switch (status) {
                        case 1:
                        case 2:
                        case 4:
                        case 14: {
                            Bundle bundle = new Bundle();
                            // Asks the forwarded page to show its back control.
                            bundle.putBoolean("back_visibility", true);
                            forward(10104, bundle);
                            break;
                        }
                    }
                }
            };

    /**
     * Shows loading, then requests trip info; only the success path hides loading, and failures
     * show an error dialog instead.
     */
    @Override
    public void loadData(String oid, String tripId, long driverId) {
        mView.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("trip_id", tripId);
        params.put("driver_id", driverId);
        PaxTripInfoRequests.getTripInfo(mContext, params, new OasResponseListener<VasPaxTripInfo>() {

            @Override
            public void onSuccess(VasPaxTripInfo info) {
                super.onSuccess(info);
                // A response with a non-zero errno is treated as a failure even though it reached
                // onSuccess; with a null response no server message is shown.
                if (info == null || info.errno != 0) {
                    showErrorDialog(mContext.getString(R.string.Global_Rider_Oasis_im0204_Order_PhLC), info != null ? info.errmsg : null);
                    return;
                }
                mView.hideLoading();
                // Stored before the map and view are updated so that later clicks see the loaded
                // trip.
                mVasPaxTripInfo = info;
                notifyMap(info);
                mView.updateUI(info, mOid);

                // The education tip is shown at most once, because the stored flag is set right
                // after the first display.
                boolean isShowed = OasSPUtil.getIsPaxEduPopShowed(mContext);
                if (!isShowed) {
                    mView.showTips(mContext.getString(R.string.Global_Rider_Oasis_education_Certification_owner_YISR));
                    OasSPUtil.setIsPaxEduPopShowed(mContext, true);
                }

                // The driver id, and with it the page-show tracking, are updated only when the
                // response contains driver info.
                if (info.tripInfo != null && info.tripInfo.drvInfo != null) {
                    mDriverId = info.tripInfo.drvInfo.driverId;
                    PaxTripInfoOmegaUtil.trackPageShow(mTripId, String.valueOf(mDriverId), mRecId, mRank);
                }

                if (mVasPaxTripInfo != null && mVasPaxTripInfo.imInfo != null && mVasPaxTripInfo.tripInfo != null && mVasPaxTripInfo.tripInfo.drvInfo != null) {
                    // The chat session id combines the IM business id with the driver id, so both
                    // imInfo and driver info are required before unread messages are refreshed.
                    mSessionId = IMEngine.generateSessionId(mVasPaxTripInfo.imInfo.businessId, mVasPaxTripInfo.tripInfo.drvInfo.driverId);
                    refreshMsgCnt();
                }
            }

            @Override
            public void onFail(VasPaxTripInfo info) {
                super.onFail(info);
                showErrorDialog(mContext.getString(R.string.Global_Rider_Oasis_im0204_Order_PhLC), info.errmsg);
            }
        });
    }

    /**
     * Does nothing until a driver id is known; the invite click is tracked only once an ETA/EDA
     * event has been received.
     */
    @Override
    public void excuteNextAction() {
        if (mDriverId == 0) {
            return;
        }
        excuteInviteDrvRequest(mDriverId);
        if (mEtaEda != null) {
            PaxTripInfoOmegaUtil.trackInviteCk(mTripId, String.valueOf(mDriverId), mRecId, mRank, mEtaEda.eta, mEtaEda.eda);
        }
    }

    /**
     * Map data is always copied and published, even if null; the address is attached only when
     * route info exists, with the response's endAddress becoming destAddress.
     */
    protected void notifyMap(VasPaxTripInfo info) {
        VasMapInfo vasMapInfo = new VasMapInfo();
        vasMapInfo.mapData = info.mapInfo;
        if (info.tripInfo != null && info.tripInfo.routeInfo != null) {
            RouteInfo route = new RouteInfo();
            route.startAddress = info.tripInfo.routeInfo.startAddress;
            route.destAddress = info.tripInfo.routeInfo.endAddress;
            vasMapInfo.address = route;
        }
        doPublish("vas_event_notify_show_map_route", vasMapInfo);
    }

    private void excuteInviteDrvRequest(long driverId) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", mOid);
        params.put("trip_id", mTripId);
        params.put("driver_id", driverId);
        // The match degree is expected as a percentage string, for example "85%" becomes 85. This
        // relies on trip info having been loaded.
        params.put("match", Integer.valueOf(mVasPaxTripInfo.tripInfo.matchDegree.replace("%", "")));
        PaxTripInfoRequests.inviteDrv(mContext, params, new OasResponseListener<DriverAcceptTripResponse>() {
            @Override
            public void onSuccess(DriverAcceptTripResponse response) {
                super.onSuccess(response);
                // As with trip info, a non-zero errno is handled as an invitation failure.
                if (response.errno != 0) {
                    showErrorDialog(mContext.getString(R.string.Global_Rider_oasis_abnormal_scene_text_Invitation_Njlv), response.errmsg);
                    return;
                }
                mView.afterInviteSuccess();
                // Marks the trip as invited locally, so the IM entrance opens without reloading
                // trip info.
                if (mVasPaxTripInfo != null && mVasPaxTripInfo.tripInfo != null) {
                    mVasPaxTripInfo.tripInfo.isInvited = true;
                    mView.setImButtonEnable(true);
                }
            }

            @Override
            public void onFail(DriverAcceptTripResponse response) {
                super.onFail(response);
                showErrorDialog(mContext.getString(R.string.Global_Rider_oasis_abnormal_scene_text_Invitation_Njlv), response.errmsg);

                // On failure, the dialog show and the dialog click are both tracked at once.
                PaxTripInfoOmegaUtil.trackInviteFailDialogShow(mTripId, mRank, mRecId);
                PaxTripInfoOmegaUtil.trackInviteFailDialogCk(mTripId, mRank, mRecId);
            }
        });
    }

    /**
     * Only a positive count records contact and enables the button; zero leaves hasContacted
     * unchanged.
     */
    @Override
    protected void onUnreadMsgCntChanged(int cnt) {
        super.onUnreadMsgCntChanged(cnt);
        if (cnt > 0) {
            hasContacted = true;
            if (mView != null) {
                mView.setImButtonEnable(true);
            }
        }
    }

    @Override
    protected IMBusinessParam buildImBusinessParams() {
        // Returns null when no trip info has been loaded.
        if (mVasPaxTripInfo == null) {
            return null;
        }

        IMBusinessParam param = new IMBusinessParam();
        // Without imInfo, the business id and secret stay unset.
        if (mVasPaxTripInfo.imInfo != null) {
            param.setBusinessId(mVasPaxTripInfo.imInfo.businessId);
            param.setSecret(mVasPaxTripInfo.imInfo.newSrt);
        }

        //乘客自己的信息
        param.setSelfUid(OasNationComponentDataUtil.getUid());
        // Prefers the cached home index profile, using its name for both the user name and the
        // English nickname; otherwise it falls back to the account's first name and avatar URL.
        PaxHomeIndexResponseModel psngerInfo = Store.getData(PaxHomeIndexResponseModel.class, "", "");
        if (psngerInfo != null) {
            param.setSelfUserName(psngerInfo.name);
            param.setSelfEngNickName(psngerInfo.name);
            param.setSelfUserAvatar(psngerInfo.avatar);
        } else {
            param.setSelfUserName(OasNationComponentDataUtil.getUserFirstName());
            param.setSelfEngNickName(OasNationComponentDataUtil.getUserFirstName());
            param.setSelfUserAvatar(OasNationComponentDataUtil.getUserAvatarUrl(mContext));
        }

        //对端的信息。
        if (mVasPaxTripInfo.tripInfo != null && mVasPaxTripInfo.tripInfo.drvInfo != null) {
            param.setPeerUid(mVasPaxTripInfo.tripInfo.drvInfo.driverId);
            param.setPeerUserName(mVasPaxTripInfo.tripInfo.drvInfo.nickName);
            param.setPeerUserAvatar(mVasPaxTripInfo.tripInfo.drvInfo.avatar);
            param.setPeerEngNickName(mVasPaxTripInfo.tripInfo.drvInfo.nickName);
        }

        //订单业务id
        param.setsOrderId(mOid);

        return param;
    }

    /**
     * Chat opens when the config is enabled, the passenger has contacted the driver, or the driver
     * was invited. Otherwise a toast is shown. Tracking reports 2 when invited, 1 when opened
     * otherwise, and 3 when blocked. For example, a disabled config, no invite and hasContacted
     * true opens the chat and tracks 1.
     */
    @Override
    public void onImEntranceClick() {
        if (mVasPaxTripInfo == null || mVasPaxTripInfo.tripInfo == null || mVasPaxTripInfo.tripInfo.imButtonConfig == null) {
            return;
        }
        ImButton imButtonConfig = mVasPaxTripInfo.tripInfo.imButtonConfig;
        if ((imButtonConfig != null && imButtonConfig.enable) || hasContacted || mVasPaxTripInfo.tripInfo.isInvited) {
            // Reports a zero unread count before opening the chat; in this class zero does not
            // alter hasContacted or the button.
            onUnreadMsgCntChanged(0);
            IMBusinessParam param = buildImBusinessParams();
            // Common IM fields from the base class are added on top of the trip-specific ones.
            addCommonImBusinessParams(param);
            IMEngine.startChatDetailActivity(mContext, param);

            int status = (mVasPaxTripInfo!=null&&mVasPaxTripInfo.tripInfo!=null&&mVasPaxTripInfo.tripInfo.isInvited) ? 1 : 0;
            PaxTripInfoOmegaUtil.trackIMEntryCk(mTripId, mRecId, mRank, status != 0 ? 2 : 1);
        } else if (imButtonConfig != null && !imButtonConfig.enable) {
            ToastHelper.showShortInfo(mContext, imButtonConfig.unableToast);
            PaxTripInfoOmegaUtil.trackIMEntryCk(mTripId, mRecId, mRank, 3);
        }
    }

    @Override
    public void onAvatarClick() {
        // Requires loaded driver info because the profile is opened by driverId.
        if (mVasPaxTripInfo == null || mVasPaxTripInfo.tripInfo == null || mVasPaxTripInfo.tripInfo.drvInfo == null) {
            return;
        }
        PaxTripInfoOmegaUtil.trackAvatarCk(mTripId, mRecId, mRank);
        PersonalCenter.enterVisit(mContext, 1, String.valueOf(mVasPaxTripInfo.tripInfo.drvInfo.driverId), mOid, mTripId);
    }


}
