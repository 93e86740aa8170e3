/*
 * Japan-specific payment-method presenter that extends the generic pay-way presenter to react to
 * estimate-page events. Listeners registered in onAdd and removed in onRemove pick a usable pay
 * way from the estimate held in the shared FormStore. They write it back with setPayWayToForm,
 * then publish an event that either triggers a new estimate or refreshes the view. When no usable
 * signed pay way exists, a non-cancelable dialog starts the add-card activity, and
 * onActivityResult stores the new card as the pay way and re-estimates. Two one-shot flags carry a
 * pending "changed to online" popup until refreshPayWay runs.
 */
package com.didiglobal.passenger.jpn.component;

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
import com.didi.component.core.event.BaseEventPublisher.OnEventListener;
import com.didi.component.payway.presenter.PayWayPresenter;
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

@Deprecated
public class JpnPayWayPresenter extends PayWayPresenter {

    /**
     * Business context from the component params, used only by getCarName to look up car
     * configuration.
     */
    private BusinessContext mBizContext;

    /**
     * Car type tapped when the car-type bind-card dialog appeared; applied to the form and cleared
     * once a card is bound for that request.
     */
    private EstimateItem mToBeEstimateItem;

    /**
     * One-shot flag set when a car change moved the pay way off tag 1024; read and reset by the
     * next refreshPayWay.
     */
    private boolean mShowPayWayToOnLineTips;
    /**
     * One-shot flag set when returning from company selection swapped tag 1024 for another signed
     * pay way; refreshPayWay reads it only when the car-change flag is clear.
     */
    private boolean mShowPayWayToOnLineTipsFormFixdPrice;

    /**
     * Each dialog has its own request code so the activity result tells which flow the binding
     * belonged to; only the car-type code restores mToBeEstimateItem.
     */
    private static final int REQUEST_CODE_BIND_CARD_FOR_CARTYPE = 5;
    private static final int DIALOG_ID_BIND_CARD_FOR_CARTYPE = 1102;

    private static final int REQUEST_CODE_BIND_CARD_FOR_FIXEDPRICE = 7;
    private static final int DIALOG_ID_BIND_CARD_FOR_FIXEDPRICE = 1103;

    public JpnPayWayPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Each subscription is undone in onRemove with the same listener instance, so no events
        // arrive after removal.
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

    private OnEventListener<Integer> mEstimateItemChangedByView = new OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer o) {
            onEstimateItemChangedByView();
        }
    };

    private OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceBackFromCompanySelect = new OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent o) {
            onFixedPriceBackFromCompanySelect();
        }
    };

    private OnEventListener<EstimateItem> mNoAvailablePayWay = new OnEventListener<EstimateItem>() {
        @Override
        public void onEvent(String key, EstimateItem estimateItem) {
            onNoAvailablePayWayHited(estimateItem);
        }
    };

    private OnEventListener<BaseEventPublisher.NullEvent> mNoOnlinePayWay = new OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            onNoOnlinePayWayHited();
        }
    };

    private OnEventListener<BaseEventPublisher.NullEvent> mEstimatePullup = new OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            // Pulling up the estimate panel closes any pay-way popup currently shown.
            mView.dismissPopup();
        }
    };

    /**
     * Re-selects a pay way after the car changes in the estimate view: keep the previous pay way
     * if still enabled and signed, else take the first enabled signed item. Example: old pay way
     * "1024" whose item is now disabled, and an enabled signed tag 256 item, so 256 is chosen,
     * payWayChanged is true, the tips flag is set and a new estimate is requested.
     */
    private void onEstimateItemChangedByView() {
        FormStore form = FormStore.getInstance();

        // Without an estimate nothing is chosen and no event is published.
        if (form.getEstimateItem() == null) {
            return;
        }

        String oldPayWay = form.getPayWay();

        PayWayModel.PayWayItem toBeSelectedPayWay = null;
        List<PayWayModel.PayWayItem> items = form.getEstimateItem().payWayList;
        if (CollectionUtil.isEmpty(items)) {
            doPublish("estimate_get_estimate");
            return;
        }

        for (PayWayModel.PayWayItem payWayItem : items) {
            if (payWayItem.disabled != 1
                    && payWayItem.isSigned == 1
                    && TextUtil.equals(oldPayWay, String.valueOf(payWayItem.tag))) {
                toBeSelectedPayWay = payWayItem;
                break;
            }
        }

        // Fallback ignores the old pay way and uses list order.
        if (toBeSelectedPayWay == null) {
            for (PayWayModel.PayWayItem payWayItem : items) {
                if (payWayItem.disabled != 1
                        && payWayItem.isSigned == 1) {
                    toBeSelectedPayWay = payWayItem;
                    break;
                }
            }
        }

        // If no item qualifies, the form keeps its old pay way and payWayChanged stays false.
        if (toBeSelectedPayWay != null) {
            List<PayWayModel.PayWayItem> newItems = new ArrayList<>();
            newItems.add(toBeSelectedPayWay);
            setPayWayToForm(newItems);
        }

        // Only two cases are tracked: leaving tag 1024, and keeping a pay way other than 1024; the
        // other two combinations send no event.
        boolean oldIsFixedPrice = String.valueOf(1024).equals(oldPayWay);
        boolean payWayChanged = toBeSelectedPayWay != null
                                && !TextUtil.equals(oldPayWay, String.valueOf(toBeSelectedPayWay.tag));

        Map<String, Object> payTypeMap = new HashMap<>();
        payTypeMap.put("eyeballform", FormStore.getInstance().isEstimateClickFromExtend() ? "pullup" : "fold");
        payTypeMap.put("CarType", String.valueOf(form.getCarLevel()));
        if (oldIsFixedPrice && payWayChanged) {
            mShowPayWayToOnLineTips = true;
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_ChooseAutoChangePay", payTypeMap);
        } else if(!oldIsFixedPrice && !payWayChanged){
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_ChooseDirectly", payTypeMap);
        }

        // A changed pay way needs a new estimate; otherwise the current list is kept in
        // mPaywayItems and subscribers refresh without re-estimating.
        if (payWayChanged) {
            doPublish("estimate_get_estimate");
        } else {
            mPaywayItems = items;
            doPublish("estimate_payway_changed_after_estimate_bid_changed");
        }
    }

    /**
     * Every path ends by requesting a new estimate. Only when the current pay way is tag 1024 does
     * it first switch to the first enabled signed item with another tag and set the fixed-price
     * tips flag. If no such item exists, it shows the fixed-price bind-card dialog while still
     * requesting the estimate.
     */
    private void onFixedPriceBackFromCompanySelect() {
        FormStore form = FormStore.getInstance();
        String oldPayWay = form.getPayWay();

        if (!String.valueOf(1024).equals(oldPayWay)) {
            doPublish("estimate_get_estimate");
            return;
        }

        if (form.getEstimateItem() == null) {
            doPublish("estimate_get_estimate");
            return;
        }
        List<PayWayModel.PayWayItem> items = form.getEstimateItem().payWayList;
        if (CollectionUtil.isEmpty(items)) {
            doPublish("estimate_get_estimate");
            return;
        }

        PayWayModel.PayWayItem toBeSelectedPayWay = null;

        for (PayWayModel.PayWayItem payWayItem : items) {
            if (payWayItem.tag != 1024
                    && payWayItem.disabled != 1
                    && payWayItem.isSigned == 1) {
                toBeSelectedPayWay = payWayItem;
                break;
            }
        }

        if (toBeSelectedPayWay != null) {
            List<PayWayModel.PayWayItem> newItems = new ArrayList<>();
            newItems.add(toBeSelectedPayWay);
            setPayWayToForm(newItems);

            mShowPayWayToOnLineTipsFormFixdPrice = true;
        } else {
            // 这种情况需要去绑卡
            onNoOnlinePayWayHited();
        }
        doPublish("estimate_get_estimate");
    }

    /**
     * 这种情况还是同样需要去绑卡的
     */
    private void onNoAvailablePayWayHited(EstimateItem carType) {
        // The message embeds the name from getCarName, and the dialog cannot be dismissed without
        // pressing a button.
        String carName = getCarName(carType);

        String content = ResourcesHelper.getString(mContext
                , R.string.pay_way_cardbind_for_cartype_dialog_content, carName);

        NormalDialogInfo dialogInfo = new NormalDialogInfo(DIALOG_ID_BIND_CARD_FOR_CARTYPE);
        dialogInfo.setMessage(content);
        dialogInfo.setPositiveText(ResourcesHelper.getString(mContext
                , R.string.pay_way_cardbind_for_cartype_dialog_confirm));
        dialogInfo.setNegativeText(ResourcesHelper.getString(mContext
                , R.string.pay_way_cardbind_for_cartype_dialog_cancel));
        dialogInfo.setCancelable(false);

        showDialog(dialogInfo);

        // Read back in onBindCardForResult when the car-type request returns OK with a card index.
        mToBeEstimateItem = carType;

        GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_AddCardRemind_Show");
    }

    /**
     * 这种情况则必须要绑卡了，绑完卡再设置
     */
    private void onNoOnlinePayWayHited() {
        // Uses the same template as the car-type dialog, filled with the fixed-price label. Unlike
        // that dialog, it stores no car type and sends no tracking event.
        String fixedPriceStr = ResourcesHelper.getString(mContext
                , R.string.pay_way_fixed_price);
        String content = ResourcesHelper.getString(mContext
                , R.string.pay_way_cardbind_for_cartype_dialog_content, fixedPriceStr);

        NormalDialogInfo dialogInfo = new NormalDialogInfo(
                DIALOG_ID_BIND_CARD_FOR_FIXEDPRICE);
        dialogInfo.setMessage(content);
        dialogInfo.setPositiveText(ResourcesHelper.getString(mContext
                , R.string.pay_way_cardbind_for_cartype_dialog_confirm));
        dialogInfo.setNegativeText(ResourcesHelper.getString(mContext
                , R.string.pay_way_cardbind_for_cartype_dialog_cancel));
        dialogInfo.setCancelable(false);

        showDialog(dialogInfo);
    }

    @Override
    protected void onDialogAction(int dialogId, int btnId) {
        // Base handling runs first; other buttons on these two dialogs, and other dialog ids,
        // start no card binding here.
        super.onDialogAction(dialogId, btnId);

        // 2: positive button
        if (dialogId == DIALOG_ID_BIND_CARD_FOR_CARTYPE) {
            if (btnId == 2) {
                GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_AddCardRemind_OK");
                goToCardBindPage(REQUEST_CODE_BIND_CARD_FOR_CARTYPE);
            }
        } else if (dialogId == DIALOG_ID_BIND_CARD_FOR_FIXEDPRICE) {
            if (btnId == 2) {
                goToCardBindPage(REQUEST_CODE_BIND_CARD_FOR_FIXEDPRICE);
            }
        }

    }

    /**
     * Launches the add-card activity through the global pay API, with the request code passed
     * through requestCodeForHost.
     */
    private void goToCardBindPage(int requestCode) {
        DidiGlobalAddCardData.AddCardParam addCardParam = new DidiGlobalAddCardData.AddCardParam();
        addCardParam.bindType = 8;
        //显示loding页面
        addCardParam.isShowLoading = true;
        //不在订单成功后签约
        addCardParam.isSignAfterOrder = false;

        DidiGlobalPayApiFactory.createDidiPay().startAddCreditCardActivity(getHost(),
                requestCodeForHost(requestCode), addCardParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_BIND_CARD_FOR_CARTYPE
                || requestCode == REQUEST_CODE_BIND_CARD_FOR_FIXEDPRICE) {
            onBindCardForResult(requestCode, resultCode, data);
        }
    }

    /**
     * A cancelled result, or an OK result without a card index, sets skipEstimateGet and publishes
     * nothing. Otherwise a single tag 256 item holding the new card index becomes the form's pay
     * way, loading is shown and a new estimate is requested.
     */
    public void onBindCardForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            FormStore.getInstance().setSkipEstimateGet(true);
        } else {
            String cardIndex = data.getStringExtra("card_index");

            if (TextUtil.isEmpty(cardIndex)) {
                FormStore.getInstance().setSkipEstimateGet(true);
                return;
            }

            mView.showLoading();

            //把绑卡后的cardIndex设置到Estimate请求里
            PayWayModel.PayWayItem item = new PayWayModel.PayWayItem();
            item.tag = 256;
            item.cardIndex = cardIndex;

            List<PayWayModel.PayWayItem> items = new ArrayList<>();
            items.add(item);

            setPayWayToForm(items);

            // The fixed-price request never changes the car type; clearing mToBeEstimateItem keeps
            // a later bind from reapplying an old car.
            if (requestCode == REQUEST_CODE_BIND_CARD_FOR_CARTYPE && mToBeEstimateItem != null) {
                FormStore.getInstance().setCarTypeInfo(mToBeEstimateItem.businessId, mToBeEstimateItem.comboType
                        , mToBeEstimateItem.carTypeId, mToBeEstimateItem.carpoolOrderScene);
                FormStore.getInstance().setEstimateItem(mToBeEstimateItem);
                mToBeEstimateItem = null;

                GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar_ChooseAddCardFinish", "eyeballform",
                        FormStore.getInstance().isEstimateClickFromExtend() ? "pullup" : "fold");
            }

            doPublish("estimate_get_estimate");
        }
    }

    @Override
    protected void refreshPayWay(boolean fromInit) {
        super.refreshPayWay(fromInit);

        if (mShowPayWayToOnLineTips) {
            mShowPayWayToOnLineTips = false;

            String carName = getCarName(FormStore.getInstance().getEstimateItem());

            if (fromInit) {
                mView.showPayWayCouponPopup(9, 500, ResourcesHelper.getString(mContext, R.string.pay_way_changed_to_online_tips, carName), "");
            }
        } else if (mShowPayWayToOnLineTipsFormFixdPrice) {
            mShowPayWayToOnLineTipsFormFixdPrice = false;

            String modeName = ResourcesHelper.getString(mContext, R.string.pay_way_fixed_price);
            // The fixed-price popup also requires the fixed pricing type to be on screen.
            if (fromInit && EstimateUtils.isFixedPricingTypeShowing()) {
                mView.showPayWayCouponPopup(9, 500, ResourcesHelper.getString(mContext, R.string.pay_way_changed_to_online_tips, modeName), "");
            }
        }
    }

    @Override
    protected Boolean isInterceptNoPayWay(List<PayWayModel.PayWayItem> newItems) {
        if (newItems != null && newItems.size() != 0) {
            return false;
        } else {
            ToastHelper.showShortInfo(mContext, R.string.pay_way_estimate_no_payway);
            return true;
        }
    }

    @Override
    protected void checkPaywayDialog(List<PayWayModel.PayWayItem> newItems) {
        super.checkPaywayDialog(newItems);

        if (FormStore.getInstance() == null || newItems == null) {
            return;
        }

        String oldPayway = FormStore.getInstance().getPayWay();

        String newPayway = getPayWayFromModel(newItems);
        mLogger.info("dialog>>>>>>paywaychange>>>oldPayway:" + oldPayway + ",newPayway:" + newPayway);
        if (!TextUtils.isEmpty(oldPayway) && !oldPayway.equals(newPayway)) {

            NormalDialogInfo dialogInfo = new NormalDialogInfo(0);
            dialogInfo.setIcon(AlertController.IconType.INFO);
            dialogInfo.setCancelable(false);
            dialogInfo.setMessage(mContext.getString(R.string.global_estimate_payway_change_alter));
            dialogInfo.setPositiveText(mContext.getString(R.string.global_estimate_payway_change_alter_btn));

            showDialog(dialogInfo);
        }
    }

    /**
     * ORs the tags of every selected item and returns the decimal string. For example, selected
     * tags 256 and 1024 give "1280", no selected item gives "0", and a null or empty list gives
     * null.
     */
    private String getPayWayFromModel(List<PayWayModel.PayWayItem> payItemList) {
        if (payItemList != null && payItemList.size() > 0) {

            int tag = 0;
            for (PayWayModel.PayWayItem info : payItemList) {
                if (info != null && 1 == info.isSelected()) {
                    tag |= info.tag;
                }
            }
            return tag + "";
        }

        return null;
    }

    /**
     * The car configuration name is overridden by a non-empty activity name; a null item or failed
     * lookup leaves an empty string.
     */
    private String getCarName(EstimateItem estimateItem) {
        String carName = "";
        if(estimateItem != null) {
            CarInfo carInfo = BusinessUtils.getCarInfo(mBizContext,
                    estimateItem.businessId, estimateItem.carTypeId, estimateItem.comboType, estimateItem.carpoolOrderScene);
            if(carInfo != null) {
                carName = carInfo.getName();
            }
        }

        if (estimateItem != null && estimateItem.opActivityInfo != null
                && !TextUtil.isEmpty(estimateItem.opActivityInfo.activityName)) {
            carName = estimateItem.opActivityInfo.activityName;
        }

        return carName;
    }
}
