package com.didi.component.payentrance.presenter.impl;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.payentrance.model.JumpableItem;
import com.didi.component.payentrance.presenter.AbsUnifiedPayEntrancePresenter;
import com.didi.component.payentrance.view.Mode;
import com.didi.drouter.api.DRouter;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.unifiedPay.sdk.internal.PayConstant;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.quavaro.R;

/**
 * The pay entrance card of the current ride order (end-of-service page): the bill of the order
 * that {@link CarOrderHelper} holds; paying opens the payment popup, an entry opens its page.
 */
public class GlobalPayEntrancePresenter extends AbsUnifiedPayEntrancePresenter {

    private static final String TAG = "GlobalPayEntrancePresenter";

    public GlobalPayEntrancePresenter(ComponentParams params) {
        super(TAG, params, ((FragmentActivity) params.getActivity()).getSupportFragmentManager(),
                PayConstant.PayBillType.Trip);
    }

    @Override
    protected int getBid() {
        CarOrder order = CarOrderHelper.getOrder();
        return order == null ? 0 : order.productid;
    }

    @Override
    protected String getOrderId() {
        CarOrder order = CarOrderHelper.getOrder();
        return order == null ? "" : order.oid;
    }

    /** As the base, with the pay button's title (the cancel-fee title for a cancelled order). */
    @Override
    protected void setupPayView(BasicPayInfo payInfo) {
        super.setupPayView(payInfo);
        if (payInfo == null || payInfo.billBasic == null) {
            return;
        }
        if (BusinessDataUtil.isCancelOrder(CarOrderHelper.getOrder())) {
            setMessage(payInfo);
        }
        mView.setActionText(mContext.getString(BusinessDataUtil.isCancelOrder(CarOrderHelper.getOrder())
                ? R.string.pe_car_pay_entrance_title_4cancel : R.string.pe_car_pay_entrance_title));
        onATTransientNopayRegister();
    }

    @Override
    protected void setupFinishView(BasicPayInfo payInfo) {
        super.setupFinishView(payInfo);
        if (payInfo != null && payInfo.billBasic != null && isCancelOrderPaid()) {
            setMessageForCancelOrderPaid(payInfo);
        }
        onATTransientPaidRegister();
    }

    /** The order was cancelled and its bill (the cancel fee) is paid. */
    protected boolean isCancelOrderPaid() {
        return BusinessDataUtil.isCancelOrder(CarOrderHelper.getOrder()) && mPayInfo != null
                && mPayInfo.payStatus != BasicPayInfo.STATUS_UNPAID;
    }

    /** The note of a paid cancel fee: the pay status note, else the bill's own. */
    protected void setMessageForCancelOrderPaid(BasicPayInfo payInfo) {
        setMessage(payInfo);
    }

    /** Logs that the card shows an unpaid bill (the auto tracker's exposure hook). */
    protected void onATTransientNopayRegister() {
        GLog.d(TAG, "pay entrance shown unpaid, order " + getOrderId());
    }

    /** Logs that the card shows a paid bill (the auto tracker's exposure hook). */
    protected void onATTransientPaidRegister() {
        GLog.d(TAG, "pay entrance shown paid, order " + getOrderId());
    }

    /** Pay opens the payment popup of the page. */
    @Override
    public void onPayClick(Mode mode, double discountAmount, double totalAmount) {
        doPublish("event_show_popup_component", new ComponentWrap("payment"));
    }

    /** An entry opens its page. */
    @Override
    public void onItemClick(JumpableItem item) {
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            DRouter.build(item.getUrl()).start(mContext);
        }
    }

}
