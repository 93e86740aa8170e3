/*
 * Pay entrance presenter that decides how the payment card looks for an unpaid bill and for a
 * finished one. setupPayView picks one of three modes from payStatus and blockType. It then fills
 * the total fee, the more-payment-ways entry, the deductions and the action label, and registers
 * the unpaid transient hook. setupFinishView sets finished mode, fills the fee, picks one message
 * and registers the paid hook. Both return early with a logged error when the pay info or its bill
 * is null.
 */
package com.didiglobal.passenger.mex.component;

import android.text.TextUtils;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.payentrance.presenter.impl.GlobalPayEntrancePresenter;
import com.didi.component.payentrance.view.Mode;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didi.unifiedPay.util.HighlightUtil;
import com.quavaro.R;

public class MexPayEntrancePresenter extends GlobalPayEntrancePresenter {

    private static final String TAG = "PeruPayEntrancePresenter";

    public MexPayEntrancePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * 处理NOPAY状态的支付信息
     */
    @Override
    protected void setupPayView(BasicPayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            GLog.e(TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill bill = payInfo.billBasic;

        //风控
        if (payInfo.payStatus == 6 || payInfo.blockType == 2) {
            mView.setMode(Mode.RISKVIEW);
            mView.setActionButtonEnable(false);

            doPublish("category_pay", "event_payment_pay_fail_risk");
        } else if (payInfo.payStatus == 1 && payInfo.blockType == 5) { //已支付
            mView.setMode(Mode.FinishPay);
            setMessageForPayStatus(payInfo.statusMsg);
        } else {
            mView.setMode(Mode.NormalPay);
            // In normal mode a message is set only when the current order is a cancelled one.
            if (BusinessDataUtil.isCancelOrder(CarOrderHelper.getOrder())) {
                setMessage(payInfo);
            }
        }

        setTotalFee(payInfo.billBasic);

        //支付方式更多
        addJumpable(bill);

        //优惠信息
        addDeductions(payInfo);

        // The cancel-order label needs both a cancelled order and the remote flag, and otherwise
        // the standard label is used.
        if (BusinessDataUtil.isCancelOrder(CarOrderHelper.getOrder()) && GlobalApolloUtil.usingCustomerServiceCardOnCancelOrder()) {
            mView.setActionText(mContext.getString(R.string.pe_car_pay_entrance_title_4cancel));
        } else {
            mView.setActionText(mContext.getString(R.string.pe_car_pay_entrance_title));
        }
        onATTransientNopayRegister();
    }

    /**
     * 处理FINISH状态下的支付信息
     */
    @Override
    protected void setupFinishView(BasicPayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            GLog.e(TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }

        BasicBill bill = payInfo.billBasic;
        mView.setMode(Mode.FinishPay);

        setTotalFee(payInfo.billBasic);

        // The cancel-order-paid text comes first, then a non-empty status message, and last the
        // message built from the bill.
        if (isCancelOrderPaid()) {
            setMessageForCancelOrderPaid(payInfo);
        } else if (!TextUtils.isEmpty(payInfo.statusMsg)) {
            setMessageForPayStatus(payInfo.statusMsg);
        } else {
            setMessage(bill);
        }
        addJumpable(bill);
        onATTransientPaidRegister();
    }

    /**
     * Highlights the raw status text before it reaches the view. Both the paid branch of
     * setupPayView and setupFinishView use it.
     */
    protected void setMessageForPayStatus(String msg) {
        mView.setMessage(HighlightUtil.highlight(msg));
    }
}
