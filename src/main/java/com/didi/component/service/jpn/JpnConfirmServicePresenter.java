/*
 * Adds fixed-price checks to the confirm presenter before an order is sent. When a fixed price is
 * showing, interceptFixPrice caches the selected item and its price. It then ensures route data
 * exists, reusing the cached route or fetching a route id, publishes a re-estimate and waits for
 * estimate_result. estimateFinishListener compares the new fixed price with the cached one. An
 * equal price sets fixPriceProceed and republishes the send, so the next interceptFixPrice call
 * lets it through; a changed price or a missing estimate opens a dialog whose buttons are handled
 * in onDialogAction. The class also asks for a missing pay way and records the pricing type when
 * an order is created.
 */
package com.didi.component.service.jpn;

import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.CollectionUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.service.ConfirmServicePresenter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JpnConfirmServicePresenter extends ConfirmServicePresenter {
    /**
     * Dialog ids passed to showDialog and matched in onDialogAction to tell the cash, no-car and
     * changed-price dialogs apart.
     */
    private static final int DIALOG_ID = 0x4783;
    /**
     * While true, interceptFixPrice lets the send through. It is set when the price matched or the
     * user accepted the new price, and onFirstConfirm resets it for the next confirm.
     */
    private boolean fixPriceProceed = false;
    /**
     * Item saved before re-estimating; it is restored into FormStore when the price dialog is
     * cancelled and on either no-car dialog button.
     */
    private EstimateItem mOldEstimateItem;
    /**
     * Route data kept across re-estimates. It is fetched when null or unusable and reused while
     * the road is available and its start matches the departure address.
     */
    private FixedPriceRouteData oldFixedPriceRouteData;
    /**
     * Fixed price of mOldEstimateItem, compared with == against the re-estimated price.
     */
    private double mOldPricingFee;

    private static final int DIALOG_ID_NO_CAR = 0x4784;
    private static final int DIALOG_ID_CHANGE_PRICE = 0x4785;

    public JpnConfirmServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected boolean interceptPayWay() {
        //预估成功 && 有可支付,但是未选择任何支付选项
        EstimateModel model = FormStore.getInstance().getEstimateModel();
        // Applies only to a successful estimate (errno 0) whose selected item offers pay ways; an
        // empty pay way then opens the payment selector and stops the request.
        if (model != null && model.errno == 0) {
            EstimateItem item = FormStore.getInstance().getEstimateItem();
            if (item != null && item.payWayList != null && item.payWayList.size() != 0) {
                if (TextUtils.isEmpty(FormStore.getInstance().getPayWay())) {
                    doPublish("form_show_payments");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onFirstConfirm() {
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        // With no pay ways on the selected item, the cash dialog is shown instead, and the
        // parent's onFirstConfirm runs only from button 2 in onDialogAction.
        if (item == null || item.payWayList == null || item.payWayList.size() == 0) {
            showCashDialog();
        } else {
            super.onFirstConfirm();
            // A quota in the current item takes precedence, then a booking time above 0 means
            // Reservation; otherwise the order is Realtime.
            String orderType = FormStore.getInstance().isQuotaInCurEstimateItem() ? "AirportFixed" :
                    (FormStore.getInstance().getTransportTime() > 0 ? "Reservation" : "Realtime");

            StringBuilder allCarTypeBuilder = new StringBuilder();
            EstimateModel model = FormStore.getInstance().getEstimateModel();
            List<EstimateItem> list = model != null ? model.feeList : null;
            if (!CollectionUtils.isEmpty(list)) {
                // Builds a comma-separated list of car type ids and skips null entries; ids 3, 5
                // and 8 give "3,5,8".
                for (int i = 0; i < list.size(); i++) {
                    EstimateItem e = list.get(i);
                    if (e == null) {
                        continue;
                    }
                    if (i != list.size() - 1) {
                        allCarTypeBuilder.append(e.carTypeId).append(",");
                    } else {
                        allCarTypeBuilder.append(e.carTypeId);
                    }
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("OrderType", orderType);
            map.put("CarType", FormStore.getInstance().getCarLevel());
            map.put("AllCarType", allCarTypeBuilder.toString());
            GlobalOmegaUtils.trackEvent("OrderSetPage_ClickConfirm", map);
            fixPriceProceed = false;
        }
    }

    private void showCashDialog() {
        NormalDialogInfo info = new NormalDialogInfo(DIALOG_ID);
        info.setIcon(AlertController.IconType.INFO);
        info.setMessage(mContext.getResources().getString(R.string.g_service_no_payway_title));
        info.setPositiveText(mContext.getResources().getString(R.string.g_service_no_payway_goon));
        info.setNegativeText(mContext.getResources().getString(R.string.g_service_no_payway_cancel));
        info.setCancelable(false);
        showDialog(info);
    }

    @Override
    protected void onDialogAction(int dialogId, int btnId) {
        super.onDialogAction(dialogId, btnId);
        // Button 1 on the cash dialog only gets the parent's handling. Button 2 continues with the
        // parent's first confirm, so this class's tracking in onFirstConfirm is skipped.
        if (dialogId == DIALOG_ID) {
            switch (btnId) {
                case 1: {
                    break;
                }
                case 2: {
                    super.onFirstConfirm();
                    break;
                }
            }
        } else if (dialogId == DIALOG_ID_NO_CAR) {
            // Both buttons on the no-car dialog first restore the item saved in interceptFixPrice.
            FormStore.getInstance().setEstimateItem(mOldEstimateItem);
            switch (btnId) {
                case 1: {
                    GlobalOmegaUtils.trackEvent("fixedprice_capacitycancel_click");
                    break;
                }
                case 2: {
                    // Continuing clears the chosen company, puts the cached route back and resets
                    // the start address to the departure address. It then asks for a fresh
                    // estimate and returns to the price page.
                    FormStore.getInstance().setCurCompany(null);
                    EstimateModel model = FormStore.getInstance().getEstimateModel();
                    if (model != null && oldFixedPriceRouteData != null) {
                        model.fixedPriceRoutedata = oldFixedPriceRouteData;
                    }
                    Address departureAddress = FormStore.getInstance().getDepartureAddress();
                    if (departureAddress != null) {
                        FormStore.getInstance().setStartAddress(departureAddress);
                    }
                    doPublish("estimate_get_estimate");
                    backConfirmPricePage();
                    GlobalOmegaUtils.trackEvent("fixedprice_capacityconfirm_click");
                    break;
                }
            }
        } else if (dialogId == DIALOG_ID_CHANGE_PRICE) {
            switch (btnId) {
                case 2: {
                    // fixPriceProceed is set before the send is republished, so interceptFixPrice
                    // returns false on that pass instead of re-estimating again.
                    fixPriceProceed = true;
                    doPublish("event_request_action_send_order");
                    GlobalOmegaUtils.trackEvent("fixedprice_priceconfirm_click");
                    break;
                }
                case 1: {
                    // Cancelling restores the old item and leaves fixPriceProceed false, so the
                    // next send repeats the fixed-price check.
                    FormStore.getInstance().setEstimateItem(mOldEstimateItem);
                    GlobalOmegaUtils.trackEvent("fixedprice_pricecancel_click");
                    break;
                }
                default:
                    break;
            }
        }
    }


    @Override
    protected boolean interceptFixPrice() {
        mLogger.info(">>>>interceptFixPrice>>" + fixPriceProceed);
        if (!fixPriceProceed) {
            if (EstimateUtils.isFixedPricingTypeShowing()) {
                fixPriceProceed = false;
                showProgressDialog(mContext.getString(R.string.car_sending_order));
                //缓存当前item，如果发生价格改变，恢复该item
                mOldEstimateItem = FormStore.getInstance().getEstimateItem();
                mOldPricingFee = EstimateUtils.getFixedPricingPrice(mOldEstimateItem);
                // A route is fetched only when none is cached. The cached route is used only when
                // its road is available and it starts at the current departure address; otherwise
                // a new route id is requested.
                if (oldFixedPriceRouteData == null) {
                    oldFixedPriceRouteData = EstimateUtils.getFixedPriceRouteData();
                }
                if (oldFixedPriceRouteData != null && oldFixedPriceRouteData.isRoadAvailable() && oldFixedPriceRouteData.isSameStartAddress(FormStore.getInstance().getDepartureAddress())) {
                    FormStore.getInstance().getEstimateModel().fixedPriceRoutedata = oldFixedPriceRouteData;
                    startReEstimate();
                } else {
                    final Address startAddress = FormStore.getInstance().getDepartureAddress();
                    final Address endAddress = FormStore.getInstance().getEndAddress();
                    CarRequest.fetchRouteId(mContext, FormStore.getInstance().getDepartureAddress(), endAddress, new ResponseListener<FixedPriceRouteData>() {
                        @Override
                        public void onFinish(FixedPriceRouteData fixedPriceRoutedata) {
                            super.onFinish(fixedPriceRoutedata);
                            // Copies the start and end coordinates captured before the request
                            // onto the new cached route. An unavailable road ends the check with
                            // the no-car dialog.
                            if (fixedPriceRoutedata.isRoadAvailable()) {
                                oldFixedPriceRouteData = fixedPriceRoutedata;
                                if (startAddress != null) {
                                    oldFixedPriceRouteData.startLat = startAddress.latitude;
                                    oldFixedPriceRouteData.startLng = startAddress.longitude;
                                }
                                if (endAddress != null) {
                                    oldFixedPriceRouteData.endLat = endAddress.latitude;
                                    oldFixedPriceRouteData.endLng = endAddress.longitude;
                                }
                                FormStore.getInstance().getEstimateModel().fixedPriceRoutedata = fixedPriceRoutedata;
                                startReEstimate();
                            } else {
                                dismissProgressDialog();
                                showNoCarDialog();
                            }
                        }
                    });
                }
                // Returned straight away while the route fetch or re-estimate is still pending;
                // the send resumes only through the event published in estimateFinishListener.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void startReEstimate() {
        // Sends no request itself, unlike the parent. It publishes a re-estimate event and
        // subscribes for the estimate_result reply, which endReEstimate unsubscribes again.
        doPublish("estimate_fixed_price_re_estimate");
        subscribe("estimate_result", estimateFinishListener);
    }

    private final BaseEventPublisher.OnEventListener<Boolean> estimateFinishListener = new BaseEventPublisher.OnEventListener<Boolean>() {

        @Override
        public void onEvent(String key, Boolean result) {
            // Ending first removes the subscription, so each subscription handles one
            // estimate_result, and dismisses the progress dialog shown in interceptFixPrice.
            endReEstimate();
            if (result) {
                EstimateItem item = FormStore.getInstance().getEstimateItem();
                //使用本地缓存的线路数据
                FormStore.getInstance().getEstimateModel().fixedPriceRoutedata = oldFixedPriceRouteData;
                //通知地图重新画，因为改了routeData，所以需要重新画线。
                doPublish("estimate_draw_fixedprice_line");
                if (item != null) {
                    double newFee = EstimateUtils.getFixedPricingPrice(item);
                    if (newFee >= 0) {
                        // Prices must match exactly. An old 3200.0 and a new 3200.0 republish the
                        // send, while a new 3400.0 opens the changed-price dialog with the item's
                        // feeDisplay.
                        if (newFee == mOldPricingFee) {
                            fixPriceProceed = true;
                            doPublish("event_request_action_send_order");
                        } else {
                            showChangePriceDialog(item.feeDisplay);
                        }
                    } else {
                        //没有有效的固定价格，提示运力不足
                        showNoCarDialog();
                    }
                } else {
                    //没有预估项，提示运力不足
                    showNoCarDialog();
                }
            } else {
                showNoCarDialog();
            }
        }
    };

    @Override
    protected void endReEstimate() {
        dismissProgressDialog();
        unsubscribe("estimate_result", estimateFinishListener);
    }

    private void showNoCarDialog() {
        // 显示运力不足dialog，是否前往估价页
        GlobalOmegaUtils.trackEvent("fixedprice_capacity_show");
        NormalDialogInfo noCarDialogInfo = new NormalDialogInfo(DIALOG_ID_NO_CAR);
        noCarDialogInfo.setIcon(AlertController.IconType.INFO);
        noCarDialogInfo.setCancelable(false);
        noCarDialogInfo.setMessage(mContext.getString(R.string.global_jp_fixed_price_dialog_nocar_content));
        noCarDialogInfo.setNegativeText(mContext.getString(R.string.global_jp_fixed_price_dialog_nocar_cancel));
        noCarDialogInfo.setPositiveText(mContext.getString(R.string.global_jp_fixed_price_dialog_nocar_confirm));
        showDialog(noCarDialogInfo);
    }

    private void showChangePriceDialog(String feeDisplay) {
        // 显示价格改变dialog，取消返回估价页，确认继续下单
        GlobalOmegaUtils.trackEvent("fixedprice_priceconfirm_show");
        NormalDialogInfo changePriceDialogInfo = new NormalDialogInfo(DIALOG_ID_CHANGE_PRICE);
        changePriceDialogInfo.setIcon(AlertController.IconType.INFO);
        changePriceDialogInfo.setCancelable(false);
        // The message is the price text with feeDisplay filled in, passed through HighlightUtil.
        changePriceDialogInfo.setMessage(HighlightUtil.highlight(mContext, mContext.getString(R.string.global_jp_fixed_price_dialog_price_content, feeDisplay)));
        changePriceDialogInfo.setNegativeText(mContext.getString(R.string.global_jp_fixed_price_dialog_price_cancel));
        changePriceDialogInfo.setPositiveText(mContext.getString(R.string.global_jp_fixed_price_dialog_price_confirm));
        showDialog(changePriceDialogInfo);
    }

    @Override
    protected void trackEventCreateOrder() {
        // Tracked only while fixed price is opened. pricingType 2001, 2002 and 2000 map to 1, 2
        // and 3, and any other type or a null item is sent as 0.
        if (EstimateUtils.isFixedPriceOpened()) {
            EstimateItem item = FormStore.getInstance().getEstimateItem();
            int type = 0;
            if (item != null) {
                switch (item.pricingType) {
                    case 2001:
                        type = 1;
                        break;
                    case 2002: {
                        type = 2;
                        break;
                    }
                    case 2000: {
                        type = 3;
                        break;
                    }
                    default:
                        break;
                }
            }
            GlobalOmegaUtils.trackEvent("fixedprice_calling_click", "fixedprice-chosen-type", "" + type);
        }
    }
}
