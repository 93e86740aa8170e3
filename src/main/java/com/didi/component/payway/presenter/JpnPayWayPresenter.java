/*
 * Keeps the form's chosen payment in line with the current estimate item and sends the user to the
 * add-card page when no usable pay way exists. onAdd subscribes five bus listeners and onRemove
 * drops the same five, so the two calls must bracket the presenter's life. On a bid change or a
 * return from company selection, the handlers pick an enabled, signed pay way from the estimate
 * item in FormStore and write it with setPayWayToForm. They then publish either a fresh estimate
 * request or a pay-way-changed event. Two flags raised while switching are read and cleared by
 * refreshPayWay to show a one-time popup.
 */
package com.didi.component.payway.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.global.DidiGlobalPayApiFactory;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.PayWayModel;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JpnPayWayPresenter extends PayWayPresenter {

    /**
     * Dialog ids and request codes pair up: each dialog id opens the add-card page with its
     * matching request code, and onActivityResult reacts only to these two codes.
     */
    private static final int DIALOG_ID_BIND_CARD_FOR_CARTYPE = 1102;
    private static final int DIALOG_ID_BIND_CARD_FOR_FIXEDPRICE = 1103;
    private static final int REQUEST_CODE_BIND_CARD_FOR_CARTYPE = 5;
    private static final int REQUEST_CODE_BIND_CARD_FOR_FIXEDPRICE = 7;

    /**
     * Taken from the component params in the constructor and used only for the car-info lookup in
     * getCarName.
     */
    private BusinessContext mBizContext;
    /**
     * Estimate item the user tried to pick when no pay way was available. It is held while the
     * add-card page is open, applied to the form after a successful car-type binding, then
     * cleared.
     */
    private EstimateItem mToBeEstimateItem;
    /**
     * Set when a bid change moved the selection away from stored tag 1024; refreshPayWay clears it
     * on its next call, whether or not a popup is shown.
     */
    private boolean mShowPayWayToOnLineTips;
    /**
     * Set when a return from company selection switched away from tag 1024; refreshPayWay clears
     * it once the bid-change flag is not set.
     */
    private boolean mShowPayWayToOnLineTipsFormFixdPrice;

    public JpnPayWayPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Each event name here must match the one in onRemove, or a listener would stay registered
        // after the presenter is removed.
        subscribe("estimate_change_bid_by_estimate_view", mEstimateItemChangedByView);
        subscribe("estimate_fixed_price_back_from_company_select_", mFixedPriceBackFromCompanySelect);
        subscribe("estimate_no_available_pay_way", mNoAvailablePayWay);
        subscribe("estimate_no_online_pay_way", mNoOnlinePayWay);
        subscribe("ESTIMATE_PULLUP_PREPARED", mEstimatePullup);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("estimate_change_bid_by_estimate_view", mEstimateItemChangedByView);
        unsubscribe("estimate_fixed_price_back_from_company_select_", mFixedPriceBackFromCompanySelect);
        unsubscribe("estimate_no_available_pay_way", mNoAvailablePayWay);
        unsubscribe("estimate_no_online_pay_way", mNoOnlinePayWay);
        unsubscribe("ESTIMATE_PULLUP_PREPARED", mEstimatePullup);
    }

    /**
     * The car level id carried by the event is ignored; the handler rereads everything from
     * FormStore.
     */
    private BaseEventPublisher.OnEventListener<Integer> mEstimateItemChangedByView = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String event, Integer carLevelId) {
            onEstimateItemChangedByView();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceBackFromCompanySelect = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String event, BaseEventPublisher.NullEvent nullEvent) {
            onFixedPriceBackFromCompanySelect();
        }
    };

    private BaseEventPublisher.OnEventListener<EstimateItem> mNoAvailablePayWay = new BaseEventPublisher.OnEventListener<EstimateItem>() {
        @Override
        public void onEvent(String event, EstimateItem estimateItem) {
            onNoAvailablePayWayHited(estimateItem);
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mNoOnlinePayWay = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String event, BaseEventPublisher.NullEvent nullEvent) {
            onNoOnlinePayWayHited();
        }
    };

    /**
     * On this event any popup currently shown by the view is dismissed.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimatePullup = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String event, BaseEventPublisher.NullEvent nullEvent) {
            mView.dismissPopup();
        }
    };

    /**
     * 估价版块修改费用预估点位之后，前面输入框修改bid
     */
    private void onEstimateItemChangedByView() {
        // Without an estimate item there is nothing to choose from, so the handler returns without
        // publishing anything.
        FormStore component = FormStore.getInstance();
        if (null == component.getEstimateItem()) {
            return;
        }
        String lastPayWay = component.getPayWay();
        PayWayModel.PayWayItem targetPayWayItem = null;
        List<PayWayModel.PayWayItem> payWayList = component.getEstimateItem().payWayList;
        // An empty pay-way list cannot be matched, so a fresh estimate is requested instead.
        if (CollectionUtil.isEmpty(payWayList)) {
            doPublish("estimate_get_estimate");
            return;
        }
        // The first pass keeps the stored pay way if it is still listed, enabled (disabled != 1)
        // and signed (isSigned == 1). The comparison is against the tag as a decimal string, so
        // stored "256" matches tag 256.
        for (PayWayModel.PayWayItem payWayItem : payWayList) {
            int payWay = payWayItem.tag;
            if (payWayItem.disabled == 1 || payWayItem.isSigned != 1) {
                continue;
            }

            boolean isUsePayWay = TextUtil.equals(lastPayWay, String.valueOf(payWay));
            if (isUsePayWay) {
                targetPayWayItem = payWayItem;
                break;
            }
        }
        if (targetPayWayItem == null) {//如果上次存储的paytag已经不在列表了，临时选择一个签约并可用的支付方式
            for (PayWayModel.PayWayItem payWayItem : payWayList) {
                if (payWayItem.disabled == 1 || payWayItem.isSigned != 1) {
                    continue;
                }
                targetPayWayItem = payWayItem;
                break;
            }
        }

        // Only the chosen item is written, as a one-element list. If nothing qualifies, the form
        // keeps its old value.
        if (targetPayWayItem != null) {
            List<PayWayModel.PayWayItem> tempPayWayItems = new ArrayList<>();
            tempPayWayItems.add(targetPayWayItem);
            setPayWayToForm(tempPayWayItems);
        }

        // Both flags use lastPayWay, read before the write above. Stored "1024" with no first-pass
        // match and the fallback picking tag 256 gives true and true, so the switch flag is set
        // and the auto-change event is tracked. Stored "256" that is still valid gives false and
        // false, so the direct-choice event is tracked. Any other combination tracks nothing.
        final boolean isSouldSetFixedPrice = String.valueOf(1024).equals(lastPayWay);
        boolean isPayWayChangedAfterBidChange = (targetPayWayItem != null) && !TextUtil.equals(lastPayWay, String.valueOf(targetPayWayItem.tag));

        Map<String, Object> paramsMap = new HashMap<>();
        // isEstimateClickFromExtend true is reported as "pullup" and false as "fold".
        boolean isFold = FormStore.getInstance().isEstimateClickFromExtend();
        paramsMap.put("eyeballform", isFold ? "pullup" : "fold");
        paramsMap.put("CarType", String.valueOf(component.getCarLevel()));
        if (isSouldSetFixedPrice && isPayWayChangedAfterBidChange) {
            mShowPayWayToOnLineTips = true;
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_ChooseAutoChangePay",paramsMap);
        } else if (!isSouldSetFixedPrice && !isPayWayChangedAfterBidChange) {
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_ChooseDirectly",paramsMap);
        }

        // When the selection is unchanged, the list becomes mPaywayItems and only the
        // pay-way-changed event goes out. A changed selection needs a new estimate instead.
        if (!isPayWayChangedAfterBidChange) {
            mPaywayItems = payWayList;
            doPublish("estimate_payway_changed_after_estimate_bid_changed");
        } else {
            doPublish("estimate_get_estimate");
        }
    }

    /**
     * 从公司选择页返回后，若当前为固定价格则切换到可用的线上支付方式
     */
    private void onFixedPriceBackFromCompanySelect() {
        FormStore component = FormStore.getInstance();
        String lastPayWay = component.getPayWay();
        // Only a stored value of exactly "1024" leads to a switch; every early exit here just
        // requests a new estimate.
        if (!String.valueOf(1024).equals(lastPayWay)) {
            doPublish("estimate_get_estimate");
            return;
        }
        if (null == component.getEstimateItem()) {
            doPublish("estimate_get_estimate");
            return;
        }
        List<PayWayModel.PayWayItem> payWayList = component.getEstimateItem().payWayList;
        if (CollectionUtil.isEmpty(payWayList)) {
            doPublish("estimate_get_estimate");
            return;
        }
        PayWayModel.PayWayItem targetPayWayItem = null;
        // Takes the first entry, in list order, that is not tag 1024 and is enabled and signed.
        for (PayWayModel.PayWayItem payWayItem : payWayList) {
            int payWay = payWayItem.tag;
            if (payWay == 1024
                    || payWayItem.disabled == 1
                    || payWayItem.isSigned != 1) { // 没有签约，不算
                continue;
            }
            targetPayWayItem = payWayItem;
            break;
        }
        // If a replacement is found, the flag for refreshPayWay is raised. If none is found, the
        // bind-card dialog for this case opens. Either way a new estimate is requested afterwards.
        if (targetPayWayItem != null) {
            List<PayWayModel.PayWayItem> tempPayWayItems = new ArrayList<>();
            tempPayWayItems.add(targetPayWayItem);
            setPayWayToForm(tempPayWayItems);
            mShowPayWayToOnLineTipsFormFixdPrice = true;
        } else {
            onNoOnlinePayWayHited();
        }
        doPublish("estimate_get_estimate");
    }

    /**
     * Builds a non-cancelable dialog naming the car returned by getCarName, and remembers the
     * estimate item so a later successful binding can select it.
     */
    private void onNoAvailablePayWayHited(EstimateItem estimateItem) {
        String card;
        card = getCarName(estimateItem);
        String msg = ResourcesHelper.getString(mContext, R.string.pay_way_cardbind_for_cartype_dialog_content,
                card);
        NormalDialogInfo normalDialogInfo = new NormalDialogInfo(DIALOG_ID_BIND_CARD_FOR_CARTYPE);
        normalDialogInfo.setMessage(msg);
        normalDialogInfo.setPositiveText(ResourcesHelper.getString(mContext, R.string.pay_way_cardbind_for_cartype_dialog_confirm));
        normalDialogInfo.setNegativeText(ResourcesHelper.getString(mContext, R.string.pay_way_cardbind_for_cartype_dialog_cancel));
        normalDialogInfo.setCancelable(false);
        showDialog(normalDialogInfo);
        // onBindCardForResult applies this item only for the car-type request code.
        mToBeEstimateItem = estimateItem;
        GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_AddCardRemind_Show");
    }

    /**
     * Uses the same message format as the car-type dialog, but with the fixed-price string as the
     * name and a separate id. No estimate item is stored, so a binding from here only sets the
     * card pay way.
     */
    private void onNoOnlinePayWayHited() {
        String card = ResourcesHelper.getString(mContext, R.string.pay_way_fixed_price);
        String msg = ResourcesHelper.getString(mContext, R.string.pay_way_cardbind_for_cartype_dialog_content,
                card);
        NormalDialogInfo normalDialogInfo = new NormalDialogInfo(DIALOG_ID_BIND_CARD_FOR_FIXEDPRICE);
        normalDialogInfo.setMessage(msg);
        normalDialogInfo.setPositiveText(ResourcesHelper.getString(mContext, R.string.pay_way_cardbind_for_cartype_dialog_confirm));
        normalDialogInfo.setNegativeText(ResourcesHelper.getString(mContext, R.string.pay_way_cardbind_for_cartype_dialog_cancel));
        normalDialogInfo.setCancelable(false);
        showDialog(normalDialogInfo);
    }

    /**
     * The base handler runs first. Only action 2 on one of these two ids opens the add-card page;
     * other ids and actions do nothing here.
     */
    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        if (dialogId == DIALOG_ID_BIND_CARD_FOR_CARTYPE && which == 2) {
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_AddCardRemind_OK");
            goToCardBindPage(REQUEST_CODE_BIND_CARD_FOR_CARTYPE);
        } else if (dialogId == DIALOG_ID_BIND_CARD_FOR_FIXEDPRICE && which == 2) {
            goToCardBindPage(REQUEST_CODE_BIND_CARD_FOR_FIXEDPRICE);
        }
    }

    /**
     * The add-card parameters are fixed: binding type 8, loading shown, no signing after the
     * order. The local request code passes through requestCodeForHost, and onActivityResult
     * matches against the same constants.
     */
    private void goToCardBindPage(int requestCode) {
        DidiGlobalAddCardData.AddCardParam params = new DidiGlobalAddCardData.AddCardParam();
        params.bindType = 8;
        params.isShowLoading = true;
        params.isSignAfterOrder = false;
        DidiGlobalPayApiFactory.createDidiPay().startAddCreditCardActivity(
                getHost(),
                requestCodeForHost(requestCode),
                params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two are left to the base class.
        switch (requestCode) {
            case REQUEST_CODE_BIND_CARD_FOR_CARTYPE:
            case REQUEST_CODE_BIND_CARD_FOR_FIXEDPRICE:
                onBindCardForResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * A non-OK result or a missing card index marks the form to skip the next estimate fetch and
     * returns before loading is shown.
     */
    public void onBindCardForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            FormStore.getInstance().setSkipEstimateGet(true);
            return;
        }
        String cardIndex = data.getStringExtra("card_index");
        if (TextUtil.isEmpty(cardIndex)) {
            FormStore.getInstance().setSkipEstimateGet(true);
            return;
        }
        mView.showLoading();

        // The new card is written as a single pay way with tag 256 and the returned card index,
        // replacing the previous selection.
        PayWayModel.PayWayItem payWayItem = new PayWayModel.PayWayItem();
        payWayItem.tag = 256;
        payWayItem.cardIndex = cardIndex;
        List<PayWayModel.PayWayItem> cardBindPayWayList = new ArrayList<>();
        cardBindPayWayList.add(payWayItem);
        setPayWayToForm(cardBindPayWayList);
        // In the car-type flow, the remembered item also becomes the form's car type and estimate
        // item, then is cleared so it cannot be applied twice. The fixed-price flow skips this.
        if (requestCode == REQUEST_CODE_BIND_CARD_FOR_CARTYPE && mToBeEstimateItem != null) {
            FormStore.getInstance().setCarTypeInfo(mToBeEstimateItem.businessId,
                    mToBeEstimateItem.comboType, mToBeEstimateItem.carTypeId, mToBeEstimateItem.carpoolOrderScene);
            FormStore.getInstance().setEstimateItem(mToBeEstimateItem);
            mToBeEstimateItem = null;
            boolean isFold = FormStore.getInstance().isEstimateClickFromExtend();
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_ChooseAddCardFinish", "eyeballform",isFold ? "pullup" : "fold");
        }
        // Both successful flows end with a new estimate request, so the estimate is fetched with
        // the new card in the form.
        doPublish("estimate_get_estimate");
    }

    @Override
    protected void refreshPayWay(boolean showToast) {
        super.refreshPayWay(showToast);
        // At most one popup is shown per call. The bid-change flag is checked first, and the other
        // flag stays set for a later call. Whichever flag is handled is cleared even when
        // showToast is false, so its tip is dropped rather than deferred.
        if (mShowPayWayToOnLineTips) {
            mShowPayWayToOnLineTips = false;
            String card = getCarName(FormStore.getInstance().getEstimateItem());
            if (showToast) {
                // The car name comes from the form's current estimate item, and is an empty string
                // when there is no item or car info.
                mView.showPayWayCouponPopup(9, 500, ResourcesHelper.getString(mContext, R.string.pay_way_changed_to_online_tips,
                        card), "");
            }
        } else if (mShowPayWayToOnLineTipsFormFixdPrice) {
            mShowPayWayToOnLineTipsFormFixdPrice = false;
            String fixedName = ResourcesHelper.getString(mContext, R.string.pay_way_fixed_price);
            // The fixed-price tip also requires EstimateUtils.isFixedPricingTypeShowing() to be
            // true.
            if (showToast && EstimateUtils.isFixedPricingTypeShowing()) {
                mView.showPayWayCouponPopup(9, 500, ResourcesHelper.getString(mContext, R.string.pay_way_changed_to_online_tips,
                        fixedName), "");
            }
        }
    }

    @Override
    protected java.lang.Boolean isInterceptNoPayWay(List<PayWayModel.PayWayItem> payWayItems) {
        // A null or empty list shows a short toast and returns true. Any non-empty list returns
        // false, even one whose items are all disabled.
        if (payWayItems == null || payWayItems.size() == 0) {
            ToastHelper.showShortInfo(mContext, R.string.pay_way_estimate_no_payway);
            return true;
        }
        return false;
    }

    @Override
    protected void checkPaywayDialog(List<PayWayModel.PayWayItem> payWayItemList) {
        super.checkPaywayDialog(payWayItemList);
        //排除遍历结果为空的情况
        if (null != FormStore.getInstance() && null != payWayItemList) {
            //获取之前的支付方式
            String oldPayway = FormStore.getInstance().getPayWay();
            //获取新的支付方式
            String newPayWay = getPayWayFromModel(payWayItemList);
            mLogger.info("dialog>>>>>>paywaychange>>>oldPayway:" + oldPayway + ",newPayway:" + newPayWay);
            // Stored "256" with a list whose only selected tag is 256 yields "256", so no dialog
            // is shown. An empty list yields null, which never equals a non-empty stored value, so
            // the info dialog with id 0 appears.
            if (!TextUtils.isEmpty(oldPayway) && !oldPayway.equals(newPayWay)) {
                NormalDialogInfo normalDialogInfo = new NormalDialogInfo(0);
                normalDialogInfo.setIcon(AlertController.IconType.INFO);
                normalDialogInfo.setCancelable(false);
                normalDialogInfo.setMessage(mContext.getString(R.string.global_estimate_payway_change_alter));
                normalDialogInfo.setPositiveText(mContext.getString(R.string.global_estimate_payway_change_alter_btn));
                showDialog(normalDialogInfo);
            }
        }
    }

    /**
     * 获取命中的支付方式
     */
    private String getPayWayFromModel(List<PayWayModel.PayWayItem> list) {
        // ORs together the tags of every item whose isSelected() is 1 and returns the result as a
        // decimal string. Selected tags 256 and 1024 give "1280", no selection gives "0", and a
        // null or empty list gives null.
        if (null != list && list.size() > 0) {
            int payWay = 0;
            for (PayWayModel.PayWayItem item : list) {
                if (null != item && 1 == item.isSelected()) {
                    payWay = item.tag | payWay;
                }
            }
            return payWay + "";
        }
        return null;
    }



    /**
     * Looks up the car name through BusinessUtils using the item's business id, car type, combo
     * type and carpool scene. A non-empty activity name on opActivityInfo takes precedence. A null
     * item, or no car info without an activity name, yields an empty string.
     */
    private String getCarName(EstimateItem item) {
        String carName = "";
        if (null != item) {
            CarInfo carinfo = BusinessUtils.getCarInfo(mBizContext,
                    item.businessId,
                    item.carTypeId,
                    item.comboType,
                    item.carpoolOrderScene
            );
            if (carinfo != null) {
                carName = carinfo.getName();
            }
        }

        return (null != item && null != item.opActivityInfo && !TextUtil.isEmpty(item.opActivityInfo.activityName)) ? item.opActivityInfo.activityName : carName;
    }
}
