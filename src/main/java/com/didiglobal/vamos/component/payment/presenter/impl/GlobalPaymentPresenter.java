/*
 * Adapts the shared global payment presenter to vamos trips. Results hide the loading popup and
 * become events on the shared BaseEventPublisher, and the order id and product id come from the
 * current passenger order. onAdd registers a push listener and records whether the scene extra was
 * 2; onRemove unregisters it. That flag changes how error code 3 is handled in onPayFailed, and it
 * is cleared the first time it is used. A close or a new success hides the vas_payment popup and,
 * unless the order is cancelled, asks the end-service flow for the next screen.
 */
package com.didiglobal.vamos.component.payment.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.UniPayManager;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.quavaro.R;

import global.didi.pay.presenter.GlobalAbsPaymentPresenter;

public class GlobalPaymentPresenter extends GlobalAbsPaymentPresenter {

    private static final String TAG = GlobalPaymentPresenter.class.getSimpleName();
    //是否显示服务结束之时时的支付组件
    private boolean mIsPayMentShow = false;
    /**
     * Registered in onAdd and unregistered in onRemove, so the two calls must stay paired.
     */
    private UniPayManager mUniPayManager = new UniPayManager();


    public GlobalPaymentPresenter(Context context, FragmentManager fragmentManager, String orderId, IViewCallback presenterCallback) {
        super(context, fragmentManager, orderId, presenterCallback);
    }

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mUniPayManager.registerPushListener(mContext, TAG);
        // A missing key reads as 0, so the flag stays false unless the caller passes 2.
        int scene = bundle.getInt("extra_end_service_first_view", 0);
        mIsPayMentShow = (scene == 2);
    }


    @Override
    protected void requestPayInfoResult(boolean isSuccess, PayInfo payInfo, String msg, int errorType) {
        mView.hideLoadingPop(true);
        if (isSuccess) {
            // A successful request with payStatus 6 skips the base handling and only publishes the
            // risk-failure event.
            if (payInfo.payStatus == 6) {
                BaseEventPublisher.getPublisher().publish("vas_event_category_pay", "vas_event_payment_pay_fail_risk");
            } else {
                super.requestPayInfoResult(true, payInfo, msg, errorType);
            }
        } else {
            // On failure the title shows the failure text with the server message, and the retry
            // view is offered.
            OasLog.d (TAG, "getPayinfo接口获取失败，展示errorview");
            mView.setTitle(true,mContext.getResources().getString(R.string.pay_fail), msg);
            showRetryView();
        }
    }


    @Override
    protected void onPaySuccessed(int from, String msg) {
        OasLog.fi(" onPaySuccessed");
        // The state is captured before the base call so the event fires only on a change into
        // PaySuccess; a repeat callback while already in PaySuccess publishes nothing.
        PayState preState = mCurrentState;
        super.onPaySuccessed(from, msg);
        if (preState != PayState.PaySuccess && mCurrentState == PayState.PaySuccess) {
            sendPaySuccessEvent();
        }
    }

    private void sendPaySuccessEvent() {
        //延迟1秒 通知弹出评价框
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideLoadingPop(false);
                }
                OasLog.fi("lmf >>>sendPaySuccessedEvent>>");
                BaseEventPublisher.getPublisher().publish("vas_event_category_pay", "vas_event_payment_pay_success");
                //关闭payment组件
                BaseEventPublisher.getPublisher().publish("vas_event_hide_popup_component", "vas_payment");
                //弹出评价框

                if (!VasBusinessUtils.isCancelOrder(PsngerOrderHelper.getOrder())) {
                    BaseEventPublisher.getPublisher().publish("vas_end_service", "vas_event_show_evaluate");
                    BaseEventPublisher.getPublisher().publish("vas_event_category_pay", "vas_event_payentance_refresh");
                }
            }
        }, 1000);
    }

    @Override
    protected void onPrePayFailed(int errorType, String msg) {
        OasLog.d(TAG, "onPrePayFailed");
        mView.hideLoadingPop(true);
        super.onPrePayFailed(errorType, msg);
    }

    @Override
    public void onPayFailed(PayError error, String msg) {
        OasLog.d(TAG, "onPayFailed" + error.errorCode);
        mView.hideLoadingPop(true);
        // 500101 only updates the title, with no base handling. 3 goes to the wait flow when the
        // flag is set. Every other code, and 3 without the flag, falls back to the base handler.
        switch (error.errorCode) {
            case 500101:
                mView.setTitle(true, mContext.getResources().getString(R.string.pay_fail), msg);
                break;
            case 3:
                OasLog.d(TAG, "onPayFailed isPayMentShow:" + mIsPayMentShow);
                if (mIsPayMentShow) {
                    onGetPayResultTimeOut();
                    // Clearing the flag sends any later code-3 failure to the base handler.
                    mIsPayMentShow = false;
                } else {
                    super.onPayFailed(error, msg);
                }
                break;
            default:
                super.onPayFailed(error, msg);
                break;
        }
    }


    /**
     * Hides the popup and publishes the pay-wait event, leaving the result to be settled
     * elsewhere.
     */
    private void onGetPayResultTimeOut() {
        //关闭payment组件
        BaseEventPublisher.getPublisher().publish("vas_event_hide_popup_component", "vas_payment");
        BaseEventPublisher.getPublisher().publish("vas_event_category_pay", "vas_event_payment_pay_wait");
    }


    /**
     * Empty override, so this navigation step does nothing for this product.
     */
    @Override
    protected void gotoCostObjectionActivity(PayInfo payInfo, int departure) {
    }

    /**
     * Empty as well, so no credit-sign screen is opened.
     */
    @Override
    protected void gotoDDCreditSignActivity(DDCreditParam creditParam, int departure) {

    }


    @Override
    public void onRemove() {
        // Unlike the error paths, which pass true, the loading popup is hidden here with false, as
        // in the delayed success path.
        super.onRemove();
        mUniPayManager.unregisterPushListener();
        if(mView!=null) {
            mView.hideLoadingPop(false);
        }
    }

    @Override
    protected int getBid() {
        int bid;
        // A product id that is null or not a valid integer throws, and the bid falls back to 256.
        try {
            bid = Integer.parseInt(VasBusinessUtils.getProductId());
        } catch (Exception e) {
            bid = 256;
        }
        return bid;
    }

    @Override
    protected String getOrderId() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // With no current order the id is an empty string, not null.
        return (order != null) ? order.oid : "";
    }

    @Override
    protected void onViewFilled() {
        OasLog.d(TAG, "onViewFilled");

    }

    @Override
    public boolean onClose() {
        // After the base close, the popup is hidden and the order detail screen is requested
        // unless the order is cancelled. The method returns false in every case.
        super.onClose();
        BaseEventPublisher.getPublisher().publish("vas_event_hide_popup_component", "vas_payment");
        if (!VasBusinessUtils.isCancelOrder(PsngerOrderHelper.getOrder())) {
            //显示订单结束支付完成页面
            BaseEventPublisher.getPublisher().publish("vas_end_service", "vas_event_show_order_detail");
        }
        return false;
    }
}
