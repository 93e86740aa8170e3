/*
 * Shows the passenger trip card for a finished trip and decides whether to offer payment, show the
 * paid-fee summary or hide pay info. When it is added, it creates a unified pay client and asks
 * for basic pay info; every answer goes to handlePayState, which stores it and, depending on
 * payStatus, redraws, schedules the payment popup, asks for pay info again or asks the order
 * poller for fresh details. A payment-success event and order status changes from the polling
 * manager also lead back to a pay info request or a redraw. updateView records the order id and
 * pay flag that openFeeDetail later puts into the fee detail URL, and onRemove undoes the
 * subscriptions made in onAdd.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.presenter.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.sdk.internal.PayConstant;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.internal.api.IUnifiedPayApi;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.component.ComponentWrap;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.DefaultPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderPollingManager;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.travelgroupinfo.view.ExtraTagModel;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TravelGroupInfoPaxFinishPresenter extends TravelGroupInfoPaxPresenter {
    /**
     * Order id taken from the current order on each updateView; openFeeDetail sends it as "oid",
     * so it stays null until a refresh finds an order.
     */
    private String mOid;
    private IUnifiedPayApi mUnifiedPaySystem;
    /**
     * Latest pay info from the pay callback; it is null until the first successful answer, and
     * while it is null shouldPay falls back to the order sub status.
     */
    private BasicPayInfo mBasicPayInfo;
    /**
     * Set from payInfo.isPay == 1 on each updateView that has pay info, and sent to the fee detail
     * page as "ispay".
     */
    private boolean mIsPay;
    /**
     * Only the value "vas_event_payment_pay_success" on the pay category triggers a new pay info
     * request, whose answer is handled by handlePayState.
     */
    private BaseEventPublisher.OnEventListener<String> mPaySuccessListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String value) {
            if ("vas_event_payment_pay_success".equals(value)) {
                if (null != mUnifiedPaySystem) {
                    mUnifiedPaySystem.getBasicPayInfo(mPayBasicCallback);
                }
            }
        }
    };

    /**
     * Added to the order polling manager in onAdd and removed in onRemove; each status change
     * redraws through this class's updateView.
     */
    private IPsngerCoreCallback mOrderStatusChangeListener = new DefaultPsngerCoreCallback() {
        @Override
        public void onOrderStatusChange(IPsngerOrderStatus newOrderStatus) {
            super.onOrderStatusChange(newOrderStatus);
            updateView();
        }
    };

    public TravelGroupInfoPaxFinishPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        // The base onAdd calls updateView, which runs this class's override, so the first draw
        // happens before the pay client exists; at that point mBasicPayInfo is null and shouldPay
        // uses the order sub status.
        super.onAdd(savedInstanceState);

        try {
            Integer.parseInt(NationTypeUtil.getNationComponentData().getTerminal_id());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The client needs the business id from getBid and the order id from getOrderId, which is
        // an empty string when there is no order, plus the host's fragment manager.
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(
                mContext, PayConstant.PayBillType.Trip);
        mUnifiedPaySystem.init(getBid(),
                getOrderId(), getHost().getFragmentManager());

        if (null != mUnifiedPaySystem) {
            // First pay info request; its answer arrives through mPayBasicCallback and can trigger
            // a redraw.
            mUnifiedPaySystem.getBasicPayInfo(mPayBasicCallback);
        }

        subscribe("vas_event_category_pay", mPaySuccessListener);

        PsngerOrderService orderService = (PsngerOrderService) PsngerTravelSDK.getService("order");
        if (orderService != null) {
            PsngerOrderPollingManager pollingManager = orderService.getOrderPollingManager();
            if (pollingManager != null) {
                pollingManager.addCoreCallback(mOrderStatusChangeListener);
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Releases the pay client created in onAdd before the listeners are detached.
        mUnifiedPaySystem.onDestroy();
        unsubscribe("vas_event_category_pay", mPaySuccessListener);

        PsngerOrderService orderService = (PsngerOrderService) PsngerTravelSDK.getService("order");
        if (orderService != null) {
            PsngerOrderPollingManager pollingManager = orderService.getOrderPollingManager();
            if (pollingManager != null) {
                pollingManager.removeCoreCallback(mOrderStatusChangeListener);
            }
        }
    }


    /**
     * Replaces the base refresh rather than extending it: it fills the same order fields, but
     * chooses the pay section through shouldPay and shouldShowPay, and always hides the operation
     * layout instead of running the base status switch.
     */
    @Override
    protected void updateView() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        mOid = order.oid;
        PsngerOrderDetailModel orderDetailModel = order.orderDetailModel;
        if (orderDetailModel == null) {
            return;
        }
        if (orderDetailModel.orderInfo != null) {
            mView.setTimeView(orderDetailModel.orderInfo.driverEstimatedArrivalTime);
            mView.setAddressFrom(orderDetailModel.orderInfo.startName);
            mView.setAddressTo(orderDetailModel.orderInfo.destName);
            List<ExtraTagModel> extraTagModels = null;
            if (orderDetailModel.orderInfo.extraInfoTag != null && orderDetailModel.orderInfo.extraInfoTag.size() != 0) {
                extraTagModels = convert(orderDetailModel.orderInfo.extraInfoTag);
            }
            mView.setExtraTags(extraTagModels);
        }
        if (orderDetailModel.payInfo != null) {
            // Example: with a stored payStatus of 4 the pay action is shown; with payStatus 3 it
            // is not, and the evaluate entrance event is published.
            if (shouldPay()) {
                showPayAction(orderDetailModel);
            } else {
                if (shouldShowPay()) {
                    showPaxPayInfo(orderDetailModel.payInfo, orderDetailModel.couponInfo);
                } else {
                    mView.hidePayInfoView();
                }
                doPublish("vas_event_category_evaluate", "evaluate_entrance_show");
            }
            // The fee detail entry depends only on displayFeeDetail == 1 and not on whether
            // payment is due.
            if (orderDetailModel.payInfo.displayFeeDetail == 1) {
                mView.showFeeDetailEnter();
            } else {
                mView.hideFeeDetailEnter();
            }
            // Recorded only when payInfo is present; otherwise the previous value is kept for
            // openFeeDetail.
            mIsPay = (orderDetailModel.payInfo.isPay == 1);
        }

        mView.showOperationLayout(false);
    }

    /**
     * Splits the fee into number and unit; the click publishes the same payment popup event that
     * handlePayState schedules for statuses 1 and 4.
     */
    private void showPayAction(PsngerOrderDetailModel orderDetailModel) {
        Pair<String, String> payPair = getPayUnitAndNumber(orderDetailModel);
        String payNumber = payPair.first;
        String payUnit = payPair.second;
        mView.showPayActionView(payNumber, payUnit, orderDetailModel.couponInfo, mBasicPayInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                doPublish("vas_event_show_popup_component", new ComponentWrap("vas_payment"));
            }
        });
    }

    /**
     * With pay info, payStatus 0, 1, 2, 4 or 6 means pay, and 3, 5 or any other value means no
     * pay; without pay info, only sub statuses 50000, 70001 and 71000 mean pay.
     */
    private boolean shouldPay() {
        if (null != mBasicPayInfo) {
            return mBasicPayInfo.payStatus == 0
                    || mBasicPayInfo.payStatus == 1
                    || mBasicPayInfo.payStatus == 2
                    || mBasicPayInfo.payStatus == 4
                    || mBasicPayInfo.payStatus == 6;
        } else {
            // no pay info yet: fall back to the order sub status
            int orderSubStatus = PsngerOrderHelper.getOrderSubStatus();
            return orderSubStatus == 50000
                    || orderSubStatus == 70001
                    || orderSubStatus == 71000;
        }
    }

    /**
     * Independent of mBasicPayInfo; it returns false only for sub status 70002 or 71001.
     */
    private boolean shouldShowPay() {
        int orderSubStatus = PsngerOrderHelper.getOrderSubStatus();
        return !(orderSubStatus == 70002
                || orderSubStatus == 71001);
    }

    /**
     * A null or non-numeric product id makes parseInt throw, and the method then returns 256.
     */
    private int getBid() {
        try {
            return Integer.parseInt(VasBusinessUtils.getProductId());
        } catch (Exception e) {
            return 256;
        }
    }

    private String getOrderId() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order != null) {
            return order.oid;
        }
        return "";
    }

    /**
     * A null result is ignored and the previous info stays. The result is stored before the switch
     * so that the updateView calls below see it in shouldPay.
     */
    private void handlePayState(BasicPayInfo result) {
        if (null == result) {
            return;
        }

        mBasicPayInfo = result;
        switch (result.payStatus) {
            case 0:
                // Status 0 only shows a toast; the view is not redrawn.
                ToastHelper.showShortInfo(DIDIBaseApplication.getAppContext(),
                        ResourcesHelper.getString(mContext, R.string.oc_pay_bill_refresh_failed));
                return;
            case 1:
            case 4:
                // show the payment popup shortly after refreshing the view
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doPublish("vas_event_show_popup_component", new ComponentWrap("vas_payment"));
                    }
                }, 1000);
                updateView();
                return;
            case 2:
                // Status 2 asks again right away; this repeats with no delay for as long as the
                // answer stays at 2.
                if (null != mUnifiedPaySystem) {
                    mUnifiedPaySystem.getBasicPayInfo(mPayBasicCallback);
                }
                return;
            case 3:
                // Status 3 asks the poller to query order detail; updateView redraws at once from
                // the cached order, and later status changes arrive through
                // mOrderStatusChangeListener.
                PsngerOrderService orderService = (PsngerOrderService) PsngerTravelSDK.getService("order");
                if (orderService != null) {
                    PsngerOrderPollingManager pollingManager = orderService.getOrderPollingManager();
                    if (pollingManager != null) {
                        pollingManager.doQueryOrderDetail();
                    }
                }
                updateView();
                return;
            // Other statuses are stored but trigger no redraw.
            default:
                return;
        }
    }

    /**
     * Every successful answer, from the first request or from a repeated one, is handled by
     * handlePayState.
     */
    private PayServiceCallback<BasicPayInfo> mPayBasicCallback = new PayServiceCallback<BasicPayInfo>() {
        @Override
        public void onSuccess(final BasicPayInfo result) {
            handlePayState(result);
        }

        @Override
        public void onFail(com.didi.unifiedPay.sdk.net.Error e) {

        }
    };

    /**
     * The unit is the text inside the first braces. For example, "{R$}12.50" gives unit "R$" and
     * value "12.50" after the braces and the unit text are removed. A fee with no braces, or an
     * empty fee, gives a pair of nulls.
     */
    private Pair<String, String> getPayUnitAndNumber(PsngerOrderDetailModel orderDetailModel) {
        PsngerOrderDetailModel.PayInfo payInfo = orderDetailModel.payInfo;
        String payValue;
        String payUnit = null;
        if (!TextUtil.isEmpty(payInfo.fee)) {
            // The non-greedy group takes only the first braced part. For example, "{R$}12{x}"
            // gives unit "R$", and stripping the braces and "R$" leaves "12x".
            String regex = "\\{(.*?)\\}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(payInfo.fee);
            if (matcher.find()) {
                payUnit = matcher.group(1);
                payValue = payInfo.fee.replace("{", "").replace("}", "").replace(payUnit, "");
            } else {
                payValue = null;
            }
        } else {
            payValue = null;
        }

        return new Pair<>(payValue, payUnit);
    }

    @Override
    public void openFeeDetail() {
        super.openFeeDetail();
        HashMap<String, Object> extra = new HashMap<>();

        extra.put("oid", mOid);
        extra.put("ispay", Boolean.valueOf(mIsPay));
        String url = OasWebUrlManager.buildUrl(OasSPUtil.getPaxFeeDetailUrl(mContext), extra);
        Intent intent = new Intent(mContext, OasWebActivity.class);

        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
        startActivity(intent);
    }
}
