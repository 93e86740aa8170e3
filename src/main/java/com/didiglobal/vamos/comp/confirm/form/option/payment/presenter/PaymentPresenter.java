/*
 * Keeps the payment row in step with the pay methods held in FormStore, and lets the user pick
 * another method on a separate list screen. On add it subscribes to three events and fills the
 * view from the store's current pay info. If the bundle asks for it, it also opens the list at
 * once. Opening the list needs a login with a token; otherwise login starts instead, and a
 * successful login publishes an estimate request. The list screen's result is matched by channel
 * id against mPayInfoList, written to FormStore, and may publish a payment refresh event. Estimate
 * result events reload the list from the store and tell an existing adapter whether the refresh
 * worked.
 */
package com.didiglobal.vamos.comp.confirm.form.option.payment.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.global.DidiGlobalPayApiFactory;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.sign.presenter.PayMethodSelectAdapter;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.vamos.comp.confirm.utils.DateConverUtils;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentPresenter extends AbsPaymentPresenter {
    /**
     * Both request codes go through requestCodeForHost before use and are compared raw in
     * onActivityResult.
     */
    private static final int REQUEST_START_LOGIN = 2;
    private static final int REQUEST_CODE_SHOW_SELECT_VIEW = 3;
    /**
     * Pay info shown in the row, taken from FormStore or from the first matched method the list
     * screen returns.
     */
    public PaxEstimateModel.UserPayInfo mCurrentInfo;
    /**
     * Last result from the list screen, kept so the next result's combinedTags can be compared
     * with it.
     */
    public DidiGlobalPayMethodListData.PayMethodListResult selectedResults;
    /**
     * Replaced by FormStore's list in each setPayWay call; getPayMethodSelect writes card fields
     * into its entries in place.
     */
    public List<PaxEstimateModel.UserPayInfo> mPayInfoList = new ArrayList<>();
    /**
     * Stays null until the list screen is first opened, so estimate events before then only update
     * the row.
     */
    private PayMethodAdapterImpl mPayMethodAdapter;

    // 价格有货
    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener = new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
        @Override
        public void onEvent(String s, PaxEstimateModel paxEstimateModel) {
            // On an available estimate the row is reloaded from the store, and an existing adapter
            // gets the converted list, built the same way goPayMethodListPage builds it.
            if (paxEstimateModel.isAvailable()) { // 有货
                setPayWay();
                if (mPayMethodAdapter != null) {
                    DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_PAY_ESTIMATION);
                    param.list = DateConverUtils.converPayMethodInfoList(mPayInfoList);
                    mPayMethodAdapter.notifyRefreshSuccess(param);
                }
            } else {
                // Failure is only reported if the list screen was opened at least once, since the
                // adapter exists only after that.
                if (mPayMethodAdapter != null) {
                    mPayMethodAdapter.notifyRefreshFailed();
                }
                OasLog.d("get Estimate failed");
            }
        }
    };

    // 获取payMethod
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> getPayMethodListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            // Other components publish this when a pay method must be chosen; it takes the same
            // login check as a tap on the row.
            goPayMethodListPage();
        }
    };

    // 确认地址变化
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mConfirmStateListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            // Showing the address confirmation removes any tip bubble on the row.
            if ("vas_event_show_confirm_address".equals(s)) {
                mView.clearTips();
            }
        }
    };

    public PaymentPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerListener();
        setPayWay();
        // The bundle must be non-null here; a missing key reads as false, so the list is not
        // opened.
        boolean isJump = bundle.getBoolean("is_jump_payment_page");
        if (isJump) {
            goPayMethodListPage();
        }
    }

    // 初始化，显示支付图标，如果是 cash 则显示tips
    private void setPayWay() {
        mPayInfoList = FormStore.getInstance().getPayInfoList();
        mCurrentInfo = FormStore.getInstance().getCurrentPayInfo();
        setViewData(mCurrentInfo);
    }

    /**
     * A null pay info only logs and leaves the view as it was.
     */
    private void setViewData(PaxEstimateModel.UserPayInfo currentInfo) {
        if (currentInfo == null) {
            OasLog.d("Payment method has not been selected！");
            return;
        }
        mView.setPayIcon(currentInfo.icon_url);
        // A non-empty card number is shown in place of the method's message.
        if (TextUtil.isEmpty(currentInfo.card)) {
            mView.setPayText(currentInfo.msg);
        } else {
            mView.setPayText(currentInfo.card);
        }

        // The cash tip appears at most once per stored flag. The first method shown sets the flag
        // whether or not it is offline. Example: an online card shown first sets the flag without
        // a tip, so a later switch to a method with isOffline == 1 shows no tip.
        if (!OasSPUtil.isCashTipsShowed(mContext) && currentInfo.isOffline == 1) {
            mView.setTips(mContext.getResources().getString(R.string.Global_Rider_vamos_cashpay_Switch_pay_fvLi));
            OasSPUtil.setCashTipsShowed(mContext, true);
        } else if (!OasSPUtil.isCashTipsShowed(mContext)) {
            OasSPUtil.setCashTipsShowed(mContext, true);
        }
    }

    /**
     * Each subscription is undone in onRemove with the same event name and listener instance.
     */
    private void registerListener() {
        subscribe("vas_event_estimate_result", mEstimateResultListener);
        subscribe("event_need_set_payment", getPayMethodListener);
        subscribe("vas_event_show_confirm_address", mConfirmStateListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
        unsubscribe("event_need_set_payment", getPayMethodListener);
        unsubscribe("vas_event_show_confirm_address", mConfirmStateListener);
        // Clears any tip still shown, because the row is being removed.
        mView.clearTips();
    }

    // 点击整个paymentView
    @Override
    public void onClickView() {
        super.onClickView();
        // Opens the list first and then records the tap, so the tracking event sees the current
        // pay info from before any new choice.
        goPayMethodListPage();
        setPaymentCkOmegaTrack();
        OasLog.fi("Click pay way");
    }

    private void goPayMethodListPage() {
        // Needs both a login and a non-empty token; otherwise the login page opens and the answer
        // arrives in onActivityResult under REQUEST_START_LOGIN.
        if (!OasNationComponentDataUtil.isLoginNow() || TextUtils.isEmpty(OasNationComponentDataUtil.getToken())) { // 判断登录
            OasNationComponentDataUtil.goToLoginPageForResult(getHost(), requestCodeForHost(REQUEST_START_LOGIN));
            return;
        } else if (TextUtil.isValidList(mPayInfoList)) { // 已经登录
            // One adapter is reused across openings so that estimate events can reach the list
            // screen that is open.
            if (mPayMethodAdapter == null) {
                mPayMethodAdapter = new PayMethodAdapterImpl();
            }
            DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_PAY_ESTIMATION);
            param.list = DateConverUtils.converPayMethodInfoList(mPayInfoList);
            DidiGlobalPayApiFactory.createDidiPay()
                    .startPayMethodListActivity(getHost(), requestCodeForHost(REQUEST_CODE_SHOW_SELECT_VIEW), param, mPayMethodAdapter);
        } else {
            ToastHelper.showShortInfo(mContext, TextUtil.getString(R.string.pay_way_estimate_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login only an async estimate request is published; the list is not
        // reopened here.
        if (REQUEST_START_LOGIN == requestCode && Activity.RESULT_OK == resultCode) { //登录页面返回
            doPublish("vas_event_estimate_start_request_async");
        } else if (REQUEST_CODE_SHOW_SELECT_VIEW == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            DidiGlobalPayMethodListData.PayMethodListResult result = (DidiGlobalPayMethodListData.PayMethodListResult) data.getSerializableExtra("pay_method_list_result");
            updatePayment(result);
        }
    }


    /**
     * Callback the list screen uses to ask for a list refresh; only the estimation entrance
     * publishes the payment refresh event, other entrances are only logged.
     */
    class PayMethodAdapterImpl extends PayMethodSelectAdapter {
        @Override
        protected void refreshPayMethodList(DidiGlobalPayMethodListData.Entrance entrance) {
            OasLog.d("绑卡回调 entrance = " + entrance);
            if (entrance == DidiGlobalPayMethodListData.Entrance.FROM_PAY_ESTIMATION) {
                doPublish("vas_event_confirm_payment_refresh");
            }
        }
    }


    /**
     * If no returned method matches, the row and the store stay unchanged, but selectedResults is
     * still replaced.
     */
    private void updatePayment(DidiGlobalPayMethodListData.PayMethodListResult result) {
        if (result != null) {
            List<PaxEstimateModel.UserPayInfo> selectPayList = getPayMethodSelectList(result);
            if (TextUtil.isValidList(selectPayList)) {
                mCurrentInfo = selectPayList.get(0);
                setViewData(mCurrentInfo);
                FormStore.getInstance().setCurrentPayInfo(mCurrentInfo);
            }

            DidiGlobalPayMethodListData.PayMethodListResult lastResult = selectedResults;
            selectedResults = result;
            // A refresh is published when the result says it refreshed, when it is the first
            // result, or when combinedTags differs from the last one. Example: last tags 3, new
            // tags 3 and hasRefreshed false publish nothing; new tags 5 publish.
            if ((selectedResults != null && selectedResults.hasRefreshed)
                    || ((lastResult == null || lastResult.combinedTags != selectedResults.combinedTags))) {
                doPublish("vas_event_confirm_payment_refresh");
            }
        }

    }

    /**
     * Returns an empty list for a null result or a null selection; otherwise it keeps the order of
     * selectedPayMethods and drops entries with no matching pay info.
     */
    private List<PaxEstimateModel.UserPayInfo> getPayMethodSelectList(
            DidiGlobalPayMethodListData.PayMethodListResult result) {
        List<PaxEstimateModel.UserPayInfo> selectedList = new ArrayList<>(); //初始化
        if (result == null || result.selectedPayMethods == null) {
            return selectedList;
        }
        // 更新选择
        for (DidiGlobalPayMethodListData.SelectedPayMethod selectedPayMethod : result.selectedPayMethods) {
            PaxEstimateModel.UserPayInfo selectPayInfo = getPayMethodSelect(selectedPayMethod);
            if (selectPayInfo != null) {
                selectedList.add(selectPayInfo);
            }
        }
        return selectedList;
    }

    /**
     * A null method, a channel id of zero or less, or a null list gives null. The first pay info
     * with the same channel id gets the card index and number written into it. It also gets the
     * icon URL as card_org, but only when that URL is non-empty.
     */
    private PaxEstimateModel.UserPayInfo getPayMethodSelect(DidiGlobalPayMethodListData.SelectedPayMethod payMethod) {
        if (payMethod == null || payMethod.channelId <= 0 || mPayInfoList == null) {
            return null;
        }
        for (PaxEstimateModel.UserPayInfo payInfo : mPayInfoList) {
            if (payInfo.channelID == payMethod.channelId) {
                payInfo.card_index = payMethod.cardIndex;
                payInfo.card = payMethod.cardNo;
                if (!TextUtils.isEmpty(payMethod.iconUrl)) {
                    payInfo.card_org = payMethod.iconUrl;
                }
                return payInfo;
            }
        }
        return null;
    }

    // 支付方式的打点
    private void setPaymentCkOmegaTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", VasBusinessUtils.getProductId());
        // Type is 1 when the store has no current pay info, else 0.
        map.put("type", FormStore.getInstance().getCurrentPayInfo() == null ? 1 : 0);
        VasOmegaUtil.trackEvent("pas_orderconfirm_payment_ck", map);
    }
}
