package com.didi.component.service;

import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.dialog.LoadingDialogInfo;
import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The order service of a ride page, without a view: it follows the order of the page and moves
 * the trip on to the next page. Subclasses subscribe to the page's order actions in
 * {@link #onSubscribeEventReceiver()} and drop them in {@link #onUnsubscribeEventReceiver()}.
 */
public abstract class AbsServicePresenter extends IPresenter<IServiceView> {

    protected static final String TAG = "ServicePresenter";

    /** A price older than this (ms) is asked for again before the order goes out. */
    protected static final long ESTIMATE_VALID_MS = 5 * 60 * 1000L;
    private static final int DIALOG_ID_RE_ESTIMATE = 102;

    protected final Logger mLogger = LoggerFactory.getLogger(getClass());

    protected BusinessContext mBusinessContext;

    public AbsServicePresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        onSubscribeEventReceiver();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        onUnsubscribeEventReceiver();
    }

    protected void onSubscribeEventReceiver() {
    }

    protected void onUnsubscribeEventReceiver() {
    }

    /* ====== sending an order ====== */

    /** The checks before an order goes out; true stops it (the check has told the passenger why). */
    protected boolean interceptRequestAction() {
        return false;
    }

    /** Every check passed: the order goes out. */
    protected void onSendOrderRequestAction() {
    }

    /** A booking whose time has passed cannot be sent. */
    protected boolean interceptBookOrder() {
        long time = FormStore.getInstance().getTransportTime();
        return time > 0 && time < System.currentTimeMillis();
    }

    /** A pay way has to be chosen first; the ride form has none to choose. */
    protected boolean interceptPayWay() {
        return false;
    }

    /** A price older than {@link #ESTIMATE_VALID_MS} is asked for again first (true: the order waits). */
    protected boolean reEstimateBeforeSendOrder() {
        long at = FormStore.getInstance().getEstimateTime();
        if (at > 0 && System.currentTimeMillis() - at > ESTIMATE_VALID_MS) {
            startReEstimate();
            return true;
        }
        return false;
    }

    /** The price is being asked again: a waiting dialog. */
    protected void startReEstimate() {
        LoadingDialogInfo info = new LoadingDialogInfo(DIALOG_ID_RE_ESTIMATE);
        info.setMessage(mContext.getString(R.string.loading));
        info.setCancelable(false);
        showDialog(info);
    }

    protected void endReEstimate() {
        dismissDialog(DIALOG_ID_RE_ESTIMATE);
    }

    /** The new price is in: a changed price is shown to the passenger first, else the order goes out. */
    protected void reEstimateSuccess(boolean priceChanged) {
        if (priceChanged) {
            ToastHelper.showLongInfo(mContext, mContext.getString(R.string.car_estimate_price_changed));
            doPublish("estimate_get_estimate");
        } else {
            onSendOrderRequestAction();
        }
    }

    protected void reEstimateFail() {
        ToastHelper.showShortError(mContext, mContext.getString(R.string.car_estimate_again_fail));
    }

    /**
     * A surge price is confirmed on its own page before the order goes out (true when that page
     * was opened). The surge page is not in the build, so no order waits for it.
     */
    protected boolean dispatchDynamicPriceConfirm(EstimateItem item) {
        return false;
    }

    /** Opens sign-in; its result comes back with the request code. */
    protected void gotoLoginForResult(int requestCode) {
        NationComponentDataUtil.goToLoginPageForResult(getHost(), requestCode);
    }

    /** The waiting page (1005); sendOrder: the page sends the form's order first. */
    protected void gotoWaitRspPage(CarOrder order, boolean sendOrder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        bundle.putSerializable("extra_send_order_in_wait_rsp_page", sendOrder);
        bundle.putBoolean("back_visibility", true);
        forward(1005, bundle);
    }

    /** The confirm page (1030); fromOneKey when a one-key card sent the passenger there. */
    protected void gotoConfirmPage(boolean fromOneKey, String source) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("back_visibility", true);
        bundle.putBoolean("extra_from_one_key", fromOneKey);
        bundle.putString("extra_confirm_source", source);
        forward(1030, bundle);
    }

    /** Tracks a step of the surge price flow with the chosen car. */
    protected void buildDYEstimateShow(String eventId) {
        Map<String, Object> params = new HashMap<>();
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        if (item != null) {
            params.put("business_id", item.businessId);
            params.put("fee", item.feeNumber);
        }
        GlobalOmegaUtils.trackEvent(eventId, params);
    }

    /** The city's configuration changed (subclasses listening on the event bus react). */
    public void onReceive(CarInfoUpdateEvent event) {
    }
}
