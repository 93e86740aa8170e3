/*
 * Adds a payment-method gate and a fixed-price recheck to the order-confirm flow. On confirm,
 * onFirstConfirm shows a dialog when the chosen estimate has no payment ways; otherwise it runs
 * the parent confirm and logs the order type and every car type id. When a fixed price is showing,
 * interceptFixPrice halts the flow, fetches or reuses route data, publishes a re-estimate and
 * waits for "estimate_result". The listener compares the new fixed price with the saved one and
 * then sends the order, asks about the new price, or shows the no-car dialog. The fields
 * fixPriceProceed, mOldEstimateItem, mOldPricingFee and oldFixedPriceRouteData carry state between
 * these steps and onDialogAction.
 */
package com.didiglobal.passenger.jpn.component;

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

/**
 * Japan ConfirmServicePresenter
 */
@Deprecated
public class JpnConfirmServicePresenter extends ConfirmServicePresenter {
    /**
     * Ids given to NormalDialogInfo; onDialogAction branches on them to tell which of the three
     * dialogs a button press came from.
     */
    private static final int DIALOG_ID = 18307;
    private static final int DIALOG_ID_NO_CAR =18308;
    private static final int DIALOG_ID_CHANGE_PRICE = 18309;
    /**
     * Becomes true once the new price is accepted or found unchanged, so the next
     * interceptFixPrice call lets the send-order request through instead of re-estimating again;
     * onFirstConfirm resets it.
     */
    private boolean fixPriceProceed = false;
    /**
     * Route data kept across attempts; fetched only when absent or stale, and written back onto
     * the estimate model after a re-estimate and when the no-car dialog is confirmed.
     */
    private FixedPriceRouteData oldFixedPriceRouteData;
    /**
     * Item and fixed price captured before re-estimating; the price is compared with the new one,
     * and the item is put back into FormStore when a dialog is cancelled.
     */
    private EstimateItem mOldEstimateItem;
    private double mOldPricingFee;

    public JpnConfirmServicePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * 选择了确认叫车，这时候如果没有选择要赊账或者支付方式，需要展示支付方式让用户选择
      * @return  true 拦截
     */
    @Override
    protected boolean interceptPayWay() {
        // Intercepts only when the estimate succeeded (errno 0), the current item lists payment
        // ways and FormStore holds no chosen one; publishing "form_show_payments" then lets the
        // user pick. A null model or item means no interception.
        EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();
        if (estimateModel != null && estimateModel.errno == 0) {
            EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
            if (estimateItem != null) {
                if (estimateItem.payWayList != null && estimateItem.payWayList.size() != 0) {
                    if (TextUtils.isEmpty(FormStore.getInstance().getPayWay())) {
                        doPublish("form_show_payments");
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onFirstConfirm() {
        // With no item or an empty payWayList the cash dialog replaces the parent confirm; its
        // button 2 later calls the parent's onFirstConfirm directly, which skips the tracking
        // below.
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem == null || estimateItem.payWayList == null || estimateItem.payWayList.size() == 0) {
            showCashDialog();

            return;
        }

        super.onFirstConfirm();
        // Airport quota takes precedence: an item with quota is "AirportFixed" even when a
        // transport time is set; otherwise a positive transport time gives "Reservation".
        String orderType = "Realtime";
        if (FormStore.getInstance().isQuotaInCurEstimateItem()) {
            orderType = "AirportFixed";
        } else {
            if (FormStore.getInstance().getTransportTime() > 0) {
                orderType = "Reservation";
            }
        }

        StringBuilder carType = new StringBuilder();
        EstimateModel model = FormStore.getInstance().getEstimateModel();
        List<EstimateItem> feeList = null;
        if (model != null) {
            feeList = model.feeList;
        }
        // Joins carTypeId of each non-null fee item with commas, with no comma after the last
        // index; e.g. ids 1, 2, 3 give "1,2,3".
        if (!CollectionUtils.isEmpty(feeList)) {
            for (int i = 0; i < feeList.size(); i++) {
                EstimateItem item = feeList.get(i);
                if (item == null) {
                    continue;
                }

                if (i != feeList.size() - 1) {
                    carType.append(item.carTypeId).append(",");
                } else {
                    carType.append(item.carTypeId);
                }
            }
        }

        // chose estimateItem send order omega
        Map<String, Object> params = new HashMap<>();
        params.put("OrderType", orderType);
        params.put("CarType", FormStore.getInstance().getCarLevel());
        params.put("AllCarType", carType.toString());
        GlobalOmegaUtils.trackEvent("OrderSetPage_ClickConfirm", params);


        // Each new confirm starts a fresh fixed-price check, so an acceptance from an earlier
        // attempt does not carry over.
        fixPriceProceed = false;
    }

    /**
     * 展示支付方式选择
     */
    private void showCashDialog() {
        // Non-cancelable, so the user must press a button; the press arrives in onDialogAction
        // under DIALOG_ID.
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
        // The parent handles the action first; then buttons are matched per dialog, with 1 as
        // cancel and 2 as confirm as the inline comments mark.
        super.onDialogAction(dialogId, btnId);
        if (dialogId == DIALOG_ID) {
            switch (btnId) {
                case 1:
                    break;
                case 2:
                    super.onFirstConfirm();
                    break;
            }
        } else if (dialogId == DIALOG_ID_NO_CAR) {
            // Whichever button is pressed on the no-car dialog, the item saved before
            // re-estimating is restored.
            FormStore.getInstance().setEstimateItem(mOldEstimateItem);
            switch (btnId) {
                case 1: // cancel
                    GlobalOmegaUtils.trackEvent("fixedprice_capacitycancel_click");
                    break;
                case 2:
                    // Confirming clears the chosen company, puts the cached route back, resets the
                    // start address to the departure address, then requests a fresh estimate and
                    // returns to the price page.
                    FormStore.getInstance().setCurCompany(null);
                    EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();

                    if (estimateModel != null && oldFixedPriceRouteData != null) {
                        // restore old value
                        estimateModel.fixedPriceRoutedata = oldFixedPriceRouteData;
                    }

                    Address addr = FormStore.getInstance().getDepartureAddress();
                    if (addr != null) {
                        FormStore.getInstance().setStartAddress(addr);
                    }
                    doPublish("estimate_get_estimate");
                    backConfirmPricePage();
                    GlobalOmegaUtils.trackEvent("fixedprice_capacityconfirm_click");
                    break;
            }
        } else if (dialogId == DIALOG_ID_CHANGE_PRICE) {
            switch (btnId) {
                case 1: //cancel
                    FormStore.getInstance().setEstimateItem(mOldEstimateItem);
                    GlobalOmegaUtils.trackEvent("fixedprice_pricecancel_click");
                    break;
                case 2: // confirm
                    // The flag must be set before publishing so that the interceptFixPrice call
                    // this triggers returns false and the order goes out at the new price.
                    fixPriceProceed = true;
                    doPublish("event_request_action_send_order");
                    GlobalOmegaUtils.trackEvent("fixedprice_priceconfirm_click");
                    break;
            }

        }
    }

    @Override
    protected boolean interceptFixPrice() {
        // Returns true to halt the order flow while a re-estimate runs; returns false once the
        // price is accepted or when no fixed price is showing.
        mLogger.info(">>>>interceptFixPrice>>" + fixPriceProceed);
        if (fixPriceProceed) {
            return false;
        }

        if (EstimateUtils.isFixedPricingTypeShowing()) {
            fixPriceProceed = false;
            // 先重预估，重预估的时候不能点击；
            showProgressDialog(mContext.getString(R.string.car_sending_order));

            // Saved so the estimate listener can compare the re-estimated price against
            // mOldPricingFee and dialogs can restore the item.
            mOldEstimateItem = FormStore.getInstance().getEstimateItem();
            mOldPricingFee = EstimateUtils.getFixedPricingPrice(mOldEstimateItem);


            // call order的同时重新估价
            if (oldFixedPriceRouteData == null) {
                oldFixedPriceRouteData = EstimateUtils.getFixedPriceRouteData();
            }
            // The route is refetched when none is cached, its road is unavailable, or the
            // departure address differs from the one it was built for; otherwise the cached route
            // is reused directly.
            if (oldFixedPriceRouteData == null || !oldFixedPriceRouteData.isRoadAvailable()
                || !oldFixedPriceRouteData.isSameStartAddress(FormStore.getInstance().getDepartureAddress())) {

                final Address startAddress = FormStore.getInstance().getDepartureAddress();
                final Address endAddress = FormStore.getInstance().getEndAddress();

                // 先获取路线，获取路线成功后，进行重预估
                CarRequest.fetchRouteId(mContext, FormStore.getInstance().getDepartureAddress(), endAddress, new ResponseListener<FixedPriceRouteData>(){
                    @Override
                    public void onFinish(FixedPriceRouteData fixedPriceRouteData) {
                        super.onFinish(fixedPriceRouteData);
                        // On an available road the route is cached with coordinates stamped from
                        // the addresses captured before the request, set on the estimate model and
                        // re-estimated; otherwise the progress dialog closes and the no-car dialog
                        // appears.
                        if (fixedPriceRouteData.isRoadAvailable()) {
                            oldFixedPriceRouteData = fixedPriceRouteData;

                            if (startAddress != null) {
                                oldFixedPriceRouteData.startLat = startAddress.latitude;
                                oldFixedPriceRouteData.startLng = startAddress.longitude;
                            }

                            if (endAddress != null) {
                                oldFixedPriceRouteData.endLat = endAddress.latitude;
                                oldFixedPriceRouteData.endLng = endAddress.longitude;
                            }

                            FormStore.getInstance().getEstimateModel().fixedPriceRoutedata = fixedPriceRouteData;
                            startReEstimate();
                        } else {

                            dismissProgressDialog();
                            showNoCarDialog();
                        }

                    }

                });
            } else {
                FormStore.getInstance().getEstimateModel().fixedPriceRoutedata = oldFixedPriceRouteData;
                startReEstimate();
            }

            // do not continue flow, wait for estimate finish
            return true;
        }

       return false;
    }

    @Override
    protected void startReEstimate() {
        // Subscribes for "estimate_result" after publishing the re-estimate; endReEstimate
        // unsubscribes, so each started re-estimate delivers its result to the listener once.
        doPublish("estimate_fixed_price_re_estimate");
        subscribe("estimate_result", estimateFinishListener);
    }

    @Override
    protected void endReEstimate() {
        dismissProgressDialog();
        unsubscribe("estimate_result", estimateFinishListener);
    }

    private final BaseEventPublisher.OnEventListener<Boolean> estimateFinishListener
            = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isSuccess) {
            // Ends the re-estimate first, then restores the cached route onto the model and
            // redraws it. A negative new fee shows no-car; a fee equal to the saved one sets the
            // proceed flag and sends; any other fee asks the user with feeDisplay. Failure or a
            // null item also shows no-car. E.g. saved 3000, new 3000 sends the order; new 3200
            // opens the change-price dialog.
            endReEstimate();
            if (isSuccess) {
                EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
                // 重新赋值往 routeData,其他不需要用户知道
                FormStore.getInstance().getEstimateModel().fixedPriceRoutedata = oldFixedPriceRouteData;
                doPublish("estimate_draw_fixedprice_line");
                if (estimateItem != null) {
                    double newFee = EstimateUtils.getFixedPricingPrice(estimateItem);
                    if (newFee < 0) {
                        showNoCarDialog();
                    } else if (newFee == mOldPricingFee) {
                        fixPriceProceed = true;
                        doPublish("event_request_action_send_order");
                    } else {

                        // 价格有变动， 重新弹出提示框
                        showChangePriceDialog(estimateItem.feeDisplay);
                    }
                    return;
                }

                showNoCarDialog();
            } else {
                showNoCarDialog();
            }
        }
    };


    /**
     * Logs the show event, then opens a non-cancelable dialog whose buttons are handled under
     * DIALOG_ID_NO_CAR.
     */
    private void showNoCarDialog() {
        GlobalOmegaUtils.trackEvent("fixedprice_capacity_show");
        NormalDialogInfo info = new NormalDialogInfo(DIALOG_ID_NO_CAR);
        info.setIcon(AlertController.IconType.INFO);
        info.setCancelable(false);
        info.setMessage(mContext.getString(R.string.global_jp_fixed_price_dialog_nocar_content));
        info.setNegativeText(mContext.getString(R.string.global_jp_fixed_price_dialog_nocar_cancel));
        info.setPositiveText(mContext.getString(R.string.global_jp_fixed_price_dialog_nocar_confirm));
        showDialog(info);
    }

    /**
     * newPrice is inserted into the message format and highlighted; confirm sends the order at
     * that price, cancel restores the saved item.
     */
    private void showChangePriceDialog(String newPrice) {
        GlobalOmegaUtils.trackEvent("fixedprice_priceconfirm_show");
        NormalDialogInfo info = new NormalDialogInfo(DIALOG_ID_CHANGE_PRICE);
        info.setIcon(AlertController.IconType.INFO);
        info.setCancelable(false);
        info.setMessage(HighlightUtil.highlight(mContext,
                mContext.getString(R.string.global_jp_fixed_price_dialog_price_content, newPrice)));
        info.setNegativeText(mContext.getString(R.string.global_jp_fixed_price_dialog_price_cancel));
        info.setPositiveText(mContext.getString(R.string.global_jp_fixed_price_dialog_price_confirm));
        showDialog(info);
    }


    @Override
    protected void trackEventCreateOrder() {
        // Only when fixed price is opened: maps the item's pricingType 2001 to 1, 2002 to 2 and
        // 2000 to 3; any other value or a missing item logs 0, sent as a string.
        if (EstimateUtils.isFixedPriceOpened()) {
            // 固定价车：乘客点击确认车型按钮后打点
            EstimateItem item = FormStore.getInstance().getEstimateItem();
            int type = 0;
            if (item != null) {
                switch (item.pricingType) {
                    case 2001:
                        type = 1;
                        break;

                    case 2002:
                        type = 2;
                        break;

                    case 2000:
                        type = 3;
                        break;

                    default:
                        break;
                }
            }

            GlobalOmegaUtils.trackEvent("fixedprice_calling_click", "fixedprice-chosen-type", type + "");
        }

    }
}
