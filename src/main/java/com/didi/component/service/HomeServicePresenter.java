/*
 * Gates and sends orders from the home service page. It reacts to one-key send-order events and to
 * car-info updates pushed through EventBus. It can also re-estimate the price before an order is
 * sent. onAdd registers the two event listeners and the EventBus subscription, and onRemove undoes
 * the same registrations. interceptRequestAction checks address, booking time, pay way and login
 * in a fixed order, then re-estimate and dynamic price, before deferring to the parent.
 * startReEstimate builds its request from the shared FormStore and writes the returned model and
 * matching item back into it.
 */
package com.didi.component.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.bizconfig.BizConfigFacade;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.BCCInfoModel;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.bff.BFFStore;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.push.CommonPushComponent;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class HomeServicePresenter extends AbsServicePresenter {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * Runs the full interceptRequestAction chain first and moves to the wait-response page only
     * when no check stops the request.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOneKeySendOrderWaitRspListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (!HomeServicePresenter.this.interceptRequestAction()) {
                HomeServicePresenter.this.onSendOrderRequestAction();
            }
        }
    };

    /**
     * 上车回调
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOneKeySendOrderGetOnListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // Unlike the wait-response listener, this goes straight to the confirm page without
            // running the intercept checks.
            HomeServicePresenter.this.gotoConfirmPage(true, "");
        }
    };

    public HomeServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Both listeners live in fields because onRemove must unsubscribe with the same key and
        // the same listener instance.
        subscribe("event_one_key_send_order_wait_rsp", mOneKeySendOrderWaitRspListener);
        subscribe("event_one_key_send_order_get_on", mOneKeySendOrderGetOnListener);
        init();
        // Clears the order type kept for tracking each time the presenter is added.
        GlobalOmegaUtils.removeOrderType();

        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception when a subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void init() {
        // The message pull starts only when a context exists and the user is logged in; otherwise
        // init does nothing.
        if (mContext != null && NationComponentDataUtil.isLoginNow()) {
            CommonPushComponent.getInstance().getMessagePull(mContext);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_one_key_send_order_wait_rsp", mOneKeySendOrderWaitRspListener);
        unsubscribe("event_one_key_send_order_get_on", mOneKeySendOrderGetOnListener);

        // Pairs with the registration in onAdd so that CarInfoUpdateEvent stops reaching this
        // presenter after removal.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean interceptRequestAction() {
        if (!FormStore.getInstance().isAddressValid()) {
            //地址非法
            ToastHelper.showLongInfo(mContext, R.string.car_toast_address_empty);
            return true;
        }

        if (interceptBookOrder()) {
            //预约时间
            ToastHelper.showLongInfo(mContext, R.string.car_toast_info_booktime_error);
            return true;
        }
        if (interceptPayWay()) {
            mLogger.info("AbsServicePresenter interceptRequestAction interceptPayWay");
            return true;
        }

        //判断登录状态
        if (NationComponentDataUtil.isLoginNow() && !TextUtils.isEmpty(NationComponentDataUtil.getToken())) {
            //是否需要重新预估前发单
            if (reEstimateBeforeSendOrder()) {
                return true;
            }
            //拦截动态调价
            if (dispatchDynamicPriceConfirm(FormStore.getInstance().getEstimateItem())) {
                mLogger.info("dispatchSendOrder for Dynamic");
                return true;
            }
        } else {
            // Without a login or a token, the user is sent to login with request code 70 and this
            // send is stopped.
            gotoLoginForResult(70);
            return true;
        }

        // Reached only when every local check has passed, so the parent's intercepts run last.
        return super.interceptRequestAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 71 with RESULT_OK and non-null data is handled. A click_result of 1
        // sends the order and a value of 2 stays on the page. Any other value does nothing,
        // including the default 0 when the extra is missing.
        if (requestCode == 71 && resultCode == Activity.RESULT_OK && data != null) {
            int result = data.getIntExtra("click_result", 0);
            mLogger.info("result = " + result);
            if (result == 1) {
                //发单
                gotoWaitRspPage(null, true);
                buildDYEstimateShow("dypricesec_ok_ck");
            } else if (result == 2) {
                //停留在本页
                buildDYEstimateShow("dypricesec_wait_ck");
            }
        }
    }

    @Override
    protected void onSendOrderRequestAction() {
        // The wait-response listener calls this only after interceptRequestAction has returned
        // false.
        gotoWaitRspPage(null, true);
    }

    @Override
    protected void startReEstimate() {
        super.startReEstimate();
        // With an invalid address no estimate request is sent.
        if (!FormStore.getInstance().isAddressValid()) {
            return;
        }
        // Every parameter is read from FormStore at call time, so the estimate reflects whatever
        // the form holds now.
        long bookTime = FormStore.getInstance().getTransportTime();
        EstimateParams params = new EstimateParams();
        params.setDepartureTime(bookTime);
        params.setStartAddress(FormStore.getInstance().getStartAddress());
        params.setEndAddress(FormStore.getInstance().getEndAddress());
        params.setPaymentsType(FormStore.getInstance().getPayWay());
        params.setCardIndex(FormStore.getInstance().getCardIndex());
        params.setUserType(BFFStore.getCarWanliuUserType(mContext));
        // The BCC info carries only the currently selected item, as built by getBccInfo.
        params.setBccInfo(getBccInfo(FormStore.getInstance().getEstimateItem()));
        ResponseListener<EstimateModel> listener = new ResponseListener<EstimateModel>() {

            @Override
            public void onSuccess(EstimateModel model) {
                super.onSuccess(model);
                // Each callback returns early once mRemoved is set, so a late response after
                // removal touches neither FormStore nor the UI.
                if (HomeServicePresenter.this.mRemoved) {
                    return;
                }
                boolean bPriceChanged = false;
                //预估价格发生改变，给出提示
                EstimateItem item = FormStore.getInstance().getEstimateItem();
                // When no item is selected, the new model is not stored and reEstimateSuccess is
                // not called; onFinish still ends the re-estimate.
                if (item != null) {
                    //新的item
                    EstimateItem newItem = EstimateUtils.findEstimateItem(model.feeList,
                            item.businessId, item.comboType, item.carpoolSeat);

                    // The price counts as changed when the matching new item has no price or a
                    // different feeNumber; with no match, newItem is null and bPriceChanged is
                    // also set to true.
                    if (newItem == null ||
                            (BusinessDataUtil.isEstimateSuccessWithNoPrice(newItem) || newItem.feeNumber != item.feeNumber)) {
                        bPriceChanged = true;
                    }
                    FormStore.getInstance().setEstimateModel(model);
                    // newItem may be null here, which clears the selected item in FormStore;
                    // bPriceChanged is already true in that case.
                    FormStore.getInstance().setEstimateItem(newItem);
                    reEstimateSuccess(bPriceChanged);
                }
            }

            @Override
            public void onError(EstimateModel model) {
                super.onError(model);
                if (HomeServicePresenter.this.mRemoved) {
                    return;
                }
                reEstimateFail();
            }

            @Override
            public void onFail(EstimateModel model) {
                super.onFail(model);
                if (HomeServicePresenter.this.mRemoved) {
                    return;
                }
                reEstimateFail();
            }

            @Override
            public void onFinish(EstimateModel model) {
                super.onFinish(model);
                if (HomeServicePresenter.this.mRemoved) {
                    return;
                }
                //预估成功、失败都埋点。
                GlobalOmegaUtils.trackEvent("gp_confirm_estimate_request_result", "errorCode", "" + model.errno);
                // The estimate time is stamped and the re-estimate is ended in onFinish, not in
                // each outcome branch.
                FormStore.getInstance().setEstimateTime(System.currentTimeMillis());
                endReEstimate();
            }
        };
        CarRequest.getEstimatePriceCoupon(mContext, params, listener);
    }

    @Override
    protected void endReEstimate() {
        super.endReEstimate();
    }

    /**
     * 只用当前选中的预估项构造一项默认的BCC信息
     */
    private String getBccInfo(EstimateItem item) {
        // Returns a one-entry array marked default for a non-null item, or the empty array "[]"
        // when the item is null.
        JSONArray array = new JSONArray();
        if (item != null) {
            BCCInfoModel model = new BCCInfoModel();
            model.bussinessId = item.businessId;
            model.carTypeId = item.carTypeId;
            model.comboType = item.comboType;
            model.isDefault = true;
            array.put(model.toJsonObject());
        }
        return array.toString();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(CarInfoUpdateEvent event) {
        // Only events tagged car_info_update, compared ignoring case, reach the parent handler. A
        // result of 1 additionally triggers the publish, config request and business-id refresh
        // below.
        if (event != null && "car_info_update".equalsIgnoreCase(event.tag)) {
            super.onReceive(event);
            if (event.result == 1) {
                //只通知
                doPublish("key_mis_changed_from_net");
                //发getconfig请求
                BizConfigFacade.getInstance().sendRequest(mBusinessContext);
                //刷新额外的信息。
                GlobalOmegaUtils.setBusinessId(mBusinessContext);
            }
        }
    }
}
