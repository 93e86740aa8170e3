/*
 * Drives the ride-status card shown while an order waits for a driver: it picks the title, content
 * and elapsed-time text from the current order, nearby-car counts and remote flags. onAdd restores
 * a per-order waiting tip from SharedPreferences, refreshes the card, then subscribes to five
 * events, and onRemove unsubscribes the same five. Wait-time ticks update the elapsed time, swap
 * in end texts from the match-info response once its threshold is reached, and show the stored tip
 * once enough seconds have passed. The match-info request fires once per status refresh, and its
 * result comes back through this presenter's own refresh-data event.
 */
package com.didi.component.ridestatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarNotifyManager;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.common.push.model.ExpectationManagementModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.ridestatus.view.WaitRspRideStatusView;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.biz.waitornot.OrderMatchInfoPerception;
import com.didi.travel.psnger.biz.waitornot.OrderMatchInfoRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WaitRspRideStatusPresenter extends AbsRideStatusPresenter<IRideStatusView> {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());
    private BusinessContext mBusinessContext;
    private CarOrder mCarOrder;
    /**
     * Set from the event_wait_nearby_mark event; while true, order-status events no longer rebuild
     * the card, so match-info text shown by updateNearbyWaitData is not overwritten.
     */
    private boolean isNearbyWaiter; // 是否等待单附近附近的人
    /**
     * One-shot gate: onUpdateRideStatus arms it and onUpdateTitle clears it when it sends the
     * match-info request, so each refresh sends at most one request.
     */
    private boolean mCanRequestMatchInfo = false;

    protected boolean isEpidemic = false; // 是否是疫情城市
    protected String mTipMsg = ""; // 等待出单温情提示
    /**
     * -1 means no tip; dispatchWaitTime only uses a positive value together with a non-empty
     * mTipMsg.
     */
    protected int mTipMsgElapseSecond = -1; // 等待出单温情提示时间

    /**
     * Only one tip is kept in this preferences file, tagged with its order id, so saving for a new
     * order overwrites the previous order's tip.
     */
    public static final String SP_NAME_WAIT_RSP_TIP = "wait_rsp_tip";
    public static final String KEY_WAIT_RSP_TIP_ORDER_ID = "wait_rsp_tip_order_id";
    public static final String KEY_WAIT_RSP_TIP_MSG = "wait_rsp_tip_msg";
    public static final String KEY_WAIT_RSP_TIP_ELAPSE_TIME = "wait_rsp_tip_elapse_time";
    public static final String KEY_WAIT_RSP_TIP_IS_EPIDEMIC = "wait_rsp_tip_is_epidemic";
    /**
     * Set only by refreshWaitDataListener; holds the threshold time plus the current and end
     * title/text used on wait-time ticks.
     */
    private OrderMatchInfoPerception mOrderMatchInfoPerception;

    public WaitRspRideStatusPresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Captured once; later steps read its oid and activity info, while onUpdateTitle and
        // onUpdateContentText fetch the order again each time.
        mCarOrder = CarOrderHelper.getOrder();
        mLogger.info(">>>orderinfo>>>>" + mCarOrder);
        // Restored before any wait-time event is subscribed, so the first tick can already show a
        // tip saved earlier for this order.
        loadWaitRspTip();
        onUpdateRideStatus();

        // Each subscription here has a matching unsubscribe in onRemove; adding one means adding
        // both.
        subscribe("event_order_status_received", mOrderStatusListener);
        subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        subscribe("event_wait_nearby_refresh_data", refreshWaitDataListener);
        subscribe("event_wait_nearby_mark", mUserTypeListener);
        subscribe("event_wait_4_rsp_expectation_management", mExpectationManagementListener);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // Skipped for nearby waiters so a status update does not reset the title and content
            // to the generic texts.
            if (!isNearbyWaiter) {
                onUpdateRideStatus();
            }
        }
    };
    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher
            .OnEventListener<UpdateWaitTimeEvent>() {

        @Override
        public void onEvent(String key, UpdateWaitTimeEvent event) {
            // Example: with getTime() 120, ticks at 119 do nothing here and the tick at 120 or
            // later switches to the end texts.
            if (mOrderMatchInfoPerception != null && event.intWaitTime >= mOrderMatchInfoPerception.getTime()) {
                // After the first swap the title and text equal the end values, so the view update
                // and push notification happen only once.
                if(!(mOrderMatchInfoPerception.getTitle().equals(mOrderMatchInfoPerception.getEndTitle())
                        && mOrderMatchInfoPerception.getText().equals(mOrderMatchInfoPerception.getEndText()))) {
                    mOrderMatchInfoPerception.setTitle(mOrderMatchInfoPerception.getEndTitle());
                    mOrderMatchInfoPerception.setText(mOrderMatchInfoPerception.getEndText());
                    updateNearbyWaitData(mOrderMatchInfoPerception);
                    CarNotifyManager.waitRspWaitOrNotNotify(mContext, mOrderMatchInfoPerception.getPushTitle(), mOrderMatchInfoPerception.getPushText());
                }
            }
            // Runs on every tick whether or not match info exists; the tip check comes after so a
            // due tip replaces the title.
            updateWaitRspETA(event.strWaitTime);
            dispatchWaitTime(event.intWaitTime);
        }
    };
    private BaseEventPublisher.OnEventListener<Boolean> mUserTypeListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isShow) {
            if (key.equals("event_wait_nearby_mark")) {
                isNearbyWaiter = isShow;
            }
        }
    };
    private BaseEventPublisher.OnEventListener<ExpectationManagementModel> mExpectationManagementListener = new BaseEventPublisher.OnEventListener<ExpectationManagementModel>() {

        @Override
        public void onEvent(String key, ExpectationManagementModel event) {
            if (event == null) {
                return;
            }
            // Status 1 refreshes only the epidemic flag; status 2 may also replace the tip; any
            // other value changes nothing and saves nothing.
            switch (event.duse_status) {
                case 1:
                    isEpidemic = event.isEpidemic();
                    saveWaitRspTip(mTipMsg, mTipMsgElapseSecond, isEpidemic);
                    break;
                case 2:
                    // The tip changes only when all three hold; otherwise the earlier tip is saved
                    // again with the new epidemic flag.
                    if (event.use_pmsg == 1 && event.wait_time > 0 && !TextUtil.isEmpty(event.pmsg)) {
                        mTipMsgElapseSecond = event.wait_time;
                        mTipMsg = event.pmsg;
                    }
                    isEpidemic = event.isEpidemic();
                    saveWaitRspTip(mTipMsg, mTipMsgElapseSecond, isEpidemic);
                    break;
            }
        }
    };
    private BaseEventPublisher.OnEventListener<OrderMatchInfoPerception> refreshWaitDataListener = new BaseEventPublisher.OnEventListener<OrderMatchInfoPerception>() {
        @Override
        public void onEvent(String key, OrderMatchInfoPerception data) {
            // A null payload is ignored and leaves the previous match info in place.
            if (key.equals("event_wait_nearby_refresh_data") && data != null) {
                mOrderMatchInfoPerception = data;
                updateNearbyWaitData(data);
            }
        }
    };

    protected void dispatchWaitTime(int mCurrentWaitTime) {
        // Example: with mTipMsgElapseSecond 180, ticks at 179 leave the title alone and every tick
        // from 180 on sets it to the tip.
        if (mTipMsgElapseSecond > 0 && mTipMsgElapseSecond <= mCurrentWaitTime && !TextUtils.isEmpty(mTipMsg)) {
            mView.setTitleText(mTipMsg);
        }
    }

    /**
     * 更新已等待时长
     */
    protected void updateWaitRspETA(String waitTime) {
        // When this flag is off the elapsed-time text is never updated from ticks.
        if (CacheApolloUtils.openWaitRspOptimization()) {
                String handledWaitTime = handleWaitTime(waitTime);

                if (mView instanceof WaitRspRideStatusView) {
                    WaitRspRideStatusView tempView = ((WaitRspRideStatusView) mView);
                    tempView.showWhyWaitIcon(false);
                    tempView.setTimeTextVisible(true);
                    tempView.updateElapsedTime(
                            ResourcesHelper.getString(mContext, R.string.ride_status_content_time_elapsed,
                                    handledWaitTime));
                }
        }
    }

    protected final void saveWaitRspTip(String tipMsg, int elapseSecond, boolean isEpidemic) {
        CarOrder carOrder = CarOrderHelper.getOrder();
        // Without a current order id nothing is stored, since the tip could not be matched back to
        // an order.
        if (carOrder == null || TextUtils.isEmpty(carOrder.oid)) {
            return;
        }

        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME_WAIT_RSP_TIP, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_WAIT_RSP_TIP_ORDER_ID, carOrder.oid);
        // An empty message or non-positive time is stored as "" and -1, so a later load yields a
        // disabled tip rather than partial data.
        if (!TextUtils.isEmpty(tipMsg) && elapseSecond > 0) {
            edit.putString(KEY_WAIT_RSP_TIP_MSG, tipMsg);
            edit.putInt(KEY_WAIT_RSP_TIP_ELAPSE_TIME, elapseSecond);
        } else {
            edit.putString(KEY_WAIT_RSP_TIP_MSG, "");
            edit.putInt(KEY_WAIT_RSP_TIP_ELAPSE_TIME, -1);
        }
        edit.putBoolean(KEY_WAIT_RSP_TIP_IS_EPIDEMIC, isEpidemic);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    protected final void loadWaitRspTip() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null || TextUtils.isEmpty(carOrder.oid)) {
            return;
        }

        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME_WAIT_RSP_TIP, Context.MODE_PRIVATE);
        String oid = sp.getString(KEY_WAIT_RSP_TIP_ORDER_ID, "");
        // On a missing or different stored order id the fields keep their current values, so
        // another order's tip is never shown.
        if (!TextUtils.isEmpty(oid) && oid.equals(carOrder.oid)) {
            mTipMsg = sp.getString(KEY_WAIT_RSP_TIP_MSG, "");
            mTipMsgElapseSecond = sp.getInt(KEY_WAIT_RSP_TIP_ELAPSE_TIME, -1);
            isEpidemic = sp.getBoolean(KEY_WAIT_RSP_TIP_IS_EPIDEMIC, false);
        }
    }

    protected void onUpdateRideStatus() {
        // Must be armed before onUpdateTitle, which reads and clears it.
        mCanRequestMatchInfo = true;
        onUpdateTitle("");
        onUpdateContentText("");
        onUpdateTime("");
        onUpdateIcon();
        // Only when the order has activity info is the activity card built and its icon set.
        if (mCarOrder != null && mCarOrder.opActivityInfo != null) {
            makeAddCardModel(mCarOrder.opActivityInfo.title, mCarOrder.opActivityInfo.subTitle);
            String iconUrl = mCarOrder.opActivityInfo.iconUrl;
            mView.setActivityIcon(iconUrl);
        }
    }

    private void onUpdateIcon() {
        if (BusinessDataUtil.isBetterServiceCar()) {
            mView.setIcon(ResourcesHelper.getDrawable(mContext, R.drawable.wait_rsp_ride_status_icon_fatest));
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern using SimpleDateFormat's default locale
     * and time zone; for example a pattern of "HH:mm" yields hour and minute only.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    private void updateNearbyWaitData(OrderMatchInfoPerception data) {
        mView.setTitleVisible(true);
        mView.setTitleText(data.getTitle());

        mView.setContentVisible(true);
        mView.setContentText(data.getText());
    }

    /**
     * The parameter is not used; branches are checked in order: reassignment result, no cars
     * nearby, few cars nearby, default.
     */
    protected void onUpdateTitle(String titleData) {
        mView.setPlaceHolderTitleVisible(false);
        CarOrder carEstimateItem = CarOrderHelper.getOrder();
        boolean showNearbyCar = FormStore.getInstance().isShowNearCarMsg();
        int nearbyCar = FormStore.getInstance().getNearbyCarNum();
        if (carEstimateItem != null && carEstimateItem.assignResult != null) {
            if (CacheApolloUtils.openWaitRspOptimization()) {
                mView.setTitleVisible(true);
                mView.setTitleText(ResourcesHelper.getString(mContext, R.string.ride_status_title_searching_driver));
                // Overwrites the searching-driver title just set with the car-name variant when
                // the resource resolves.
                onUpdateTitle();
            } else {
                mView.setTitleVisible(false);
            }
        } else if (showNearbyCar && nearbyCar <= GlobalApolloUtil.getNoCarCount()) {
            mView.setTitleVisible(true);
            mView.setTitleText(ResourcesHelper.getString(mContext, R.string.global_ride_status_title_nocar));
        } else if (showNearbyCar && nearbyCar <= GlobalApolloUtil.getFewCarCount()) {
            mView.setTitleVisible(true);
            mView.setTitleText(ResourcesHelper.getString(mContext, R.string.global_ride_status_title_fewcar));
        } else {
            if (CacheApolloUtils.openWaitRspOptimization()) {
                mView.setTitleVisible(true);
                mView.setTitleText(ResourcesHelper.getString(mContext, R.string.ride_status_title_searching_driver));
                onUpdateTitle();
            } else {
                mView.setTitleVisible(false);
            }
        }


        // Uses the order captured in onAdd for the oid, and clears the gate before the
        // asynchronous request so repeated calls do not send duplicates.
        if (mCarOrder != null && mCanRequestMatchInfo) {
            mCanRequestMatchInfo = false;
            reqOrderMatchInfo(mCarOrder.oid, new IResponseLisenter<OrderMatchInfoPerception>() {
                @Override
                public void callback(OrderMatchInfoPerception data) {
                    // Published only when at least one end text is non-empty; the refresh event is
                    // received by refreshWaitDataListener, which stores the data and shows its
                    // title and text.
                    if (data != null && (!data.getEndText().isEmpty() || !data.getEndTitle().isEmpty())) {
                        doPublish("event_wait_nearby_remove");
                        doPublish("event_wait_nearby_refresh_data", data);
                    }
                }
            });
        }
    }

    /**
     * Chooses the car name from the estimate item or current car info depending on the UI switch,
     * falls back to the order's label info, and lets an activity name override everything.
     */
    private void onUpdateTitle() {
        String carName = "";
        if (NewUISwitchUtils.isEstimateNewUI()) {
            if (FormStore.getInstance().getNewEstimateItem() != null && FormStore.getInstance().getNewEstimateItem().carInfo != null) {
                if (!TextUtils.isEmpty(FormStore.getInstance().getNewEstimateItem().carInfo.carName)) {
                    carName = FormStore.getInstance().getNewEstimateItem().carInfo.carName;
                }
            }
        } else {
            if (null != FormStore.getInstance().getCurrentCarInfo()) {
                CarInfo currentCarInfo = FormStore.getInstance().getCurrentCarInfo();
                if (currentCarInfo != null) {
                    carName = currentCarInfo.getName();
                }
            }
        }

        CarOrder carEstimateItem = CarOrderHelper.getOrder();
        // Fallback order: requireTitle first, then title, only when no name came from the form.
        if (TextUtils.isEmpty(carName)) {
            if (null != carEstimateItem) {
                if (null != carEstimateItem.labelInfo) {
                    carName = carEstimateItem.labelInfo.requireTitle;
                    if (TextUtils.isEmpty(carName)) {
                        carName = carEstimateItem.labelInfo.title;
                    }
                }
            }
        }
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        // A non-empty activity name replaces any name found above.
        if (null != item && null != item.opActivityInfo) {
            if (!TextUtil.isEmpty(item.opActivityInfo.activityName)) {
                carName = item.opActivityInfo.activityName;
            }
        }

        // A literal "null" text from upstream data is treated as no name.
        if ("null".equalsIgnoreCase(carName)) {
            carName = "";
        }

        setTitleText(carName);
    }

    private void setTitleText(String carName) {
        String titleText = ResourcesHelper.getString(mContext,
                R.string.ride_status_title_searching_better_service_driver, carName);
        // Corrects the article for two specific English results of the format string; any other
        // text is used unchanged.
        if (null != titleText && titleText.equals("Finding a Express Driver")) {
            titleText = "Finding an Express Driver";
        }
        if (TextUtils.equals(titleText, "Finding a Express ride")) {
            titleText = "Finding an Express ride";
        }
        mView.setTitleText(titleText);
    }

    protected void onUpdateContentText(String contentText) {
        CarOrder carEstimateItem = CarOrderHelper.getOrder();
        boolean showNearbyCar = FormStore.getInstance().isShowNearCarMsg();
        int nearbyCar = FormStore.getInstance().getNearbyCarNum();
        // Same priority as the title, plus a booking branch that shows the scheduled transport
        // time before the default case.
        if (carEstimateItem != null && carEstimateItem.assignResult != null) {
            mView.setContentVisible(true);
            String errorContentText = carEstimateItem.assignResult.assignMsg;
            if (TextUtils.isEmpty(errorContentText)) {
                mView.setContentText(
                        ResourcesHelper.getString(mContext, R.string.ride_status_apologize_recall_tip));
            } else {
                mView.setContentText(errorContentText);
            }
        } else if (showNearbyCar && nearbyCar <= GlobalApolloUtil.getNoCarCount()) {
            mView.setContentVisible(true);
            mView.setContentText(ResourcesHelper.getString(mContext, R.string.global_ride_status_subtitle_nocar));
        } else if (showNearbyCar && nearbyCar <= GlobalApolloUtil.getFewCarCount()) {
            mView.setContentVisible(true);
            mView.setContentText(ResourcesHelper.getString(mContext, R.string.global_ride_status_subtitle_fewcar));
        } else if (null != carEstimateItem && carEstimateItem.isBooking()) {
            mView.setContentVisible(true);
            mView.setContentText(mContext.getResources().getString(R.string.ride_status_content_wait, I18NUtils.getTimeAllDate(carEstimateItem.transportTime)));
        } else {
            // With the flag off the content area keeps whatever visibility and text it had.
            if (CacheApolloUtils.openWaitRspOptimization()) {
                mView.setContentVisible(false);
            }
        }
    }

    /**
     * Resets the elapsed time to 00:00 on each status refresh; the next wait-time tick replaces
     * it.
     */
    protected void onUpdateTime(String elapseTime) {
        if (CacheApolloUtils.openWaitRspOptimization()) {
            if (mView instanceof WaitRspRideStatusView) {
                WaitRspRideStatusView tempView = ((WaitRspRideStatusView) mView);
                tempView.showWhyWaitIcon(false);
                tempView.setTimeTextVisible(true);
                tempView.updateElapsedTime(
                        ResourcesHelper.getString(mContext, R.string.ride_status_content_time_elapsed,
                                "00:00"));
            }
        }
    }

    /**
     * 请求订单匹配信息
     */
    protected void reqOrderMatchInfo(String oid, final IResponseLisenter listener) {
        // The request carries the order id and the city id of the current location.
        OrderMatchInfoRequest infoRequest = new OrderMatchInfoRequest(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oid", oid);
        params.put("city_id", NationComponentDataUtil.getLocCityId());
        // Only onSuccess forwards data, so the caller's callback runs only for a successful
        // response.
        infoRequest.getOrderMatchInfo(mContext, params, new ResponseListener<OrderMatchInfoPerception>() {
            @Override
            public void onSuccess(OrderMatchInfoPerception data) {
                if (listener != null) {
                    listener.callback(data);
                }
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_status_received", mOrderStatusListener);
        unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        unsubscribe("event_wait_nearby_refresh_data", refreshWaitDataListener);
        unsubscribe("event_wait_nearby_mark", mUserTypeListener);
        unsubscribe("event_wait_4_rsp_expectation_management", mExpectationManagementListener);
        // Tells other components the waiting page is gone.
        BaseEventPublisher.getPublisher().publish("event_waitrsp_leave_page");
        CarOrder order = CarOrderHelper.getOrder();
        // Clearing the reassignment result on the shared order stops later title and content
        // updates for this order from taking the reassignment branch.
        if (order != null) {
            order.assignResult = null;
        }
    }

    // Wait times outside 00:00-04:59 are shown as 05:00
    private String handleWaitTime(String waitTime) {
        // The whole string must match; for example "03:27" is kept, while "05:12" or "1:02:00"
        // become "05:00".
        if (!Pattern.matches("0[0-4]:[0-5][0-9]", waitTime)) {
            return "05:00";
        } else {
            return waitTime;
        }
    }

    /**
     * Result callback for reqOrderMatchInfo, invoked with the parsed match info.
     */
    protected interface IResponseLisenter<T> {
        public void callback(T data);
    }
}
