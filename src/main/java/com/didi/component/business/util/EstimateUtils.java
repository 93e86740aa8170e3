package com.didi.component.business.util;

import android.text.TextUtils;

import com.didi.travel.psnger.model.response.EstimateItem;

import java.util.List;

/**
 * Rules over the estimate's items that presenters of several countries share.
 */
public final class EstimateUtils {

    private EstimateUtils() {
    }

    /** True when any item carries an expected-wait text, so the estimate shows its wait row. */
    public static boolean isEtdExistInEstimateLayout(List<EstimateItem> items) {
        if (items == null) {
            return false;
        }
        for (EstimateItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.etdPage)) {
                return true;
            }
        }
        return false;
    }

    /** True when the car type chosen in the form shows its fixed price (pricing type 2). */
    public static boolean isFixedPricingTypeShowing() {
        EstimateItem item = com.didi.component.business.data.form.FormStore.getInstance().getEstimateItem();
        return item != null && item.pricingType == 2;
    }

    /**
     * The fixed price (pricing type 2) of the item: the fee number of its fixed pricing; -1 when
     * the item has no fixed pricing or its fee is not a number.
     */
    public static double getFixedPricingPrice(EstimateItem item) {
        if (item == null || item.pricingList == null) {
            return -1;
        }
        for (com.didi.travel.psnger.model.response.PricingItem pricing : item.pricingList) {
            if (pricing != null && pricing.type == 2) {
                try {
                    return Double.parseDouble(pricing.pricingPrice);
                } catch (NumberFormatException | NullPointerException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /** The route the form's estimate fixed its prices for; null when there is none. */
    public static com.didi.travel.psnger.model.response.FixedPriceRouteData getFixedPriceRouteData() {
        com.didi.travel.psnger.model.response.EstimateModel model =
                com.didi.component.business.data.form.FormStore.getInstance().getEstimateModel();
        return model == null ? null : model.fixedPriceRoutedata;
    }

    /** The item of the car (business, combo, carpool seats) in the list; null when it is not there. */
    public static EstimateItem findEstimateItem(List<EstimateItem> items, int businessId, int comboType, int carpoolSeat) {
        if (items == null) {
            return null;
        }
        for (EstimateItem item : items) {
            if (item != null && item.businessId == businessId && item.comboType == comboType
                    && item.carpoolSeat == carpoolSeat) {
                return item;
            }
        }
        return null;
    }

    /** The pricing type of the car type chosen in the form; -1 when none is chosen. */
    public static int getCurPricingType() {
        EstimateItem item = com.didi.component.business.data.form.FormStore.getInstance().getEstimateItem();
        return item == null ? -1 : item.pricingType;
    }

    /**
     * Fixed prices are offered: the car type chosen in the form comes with pricing choices (meter
     * or fixed).
     */
    public static boolean isFixedPriceOpened() {
        EstimateItem item = com.didi.component.business.data.form.FormStore.getInstance().getEstimateItem();
        return item != null && item.pricingList != null && !item.pricingList.isEmpty();
    }

    /** The estimate shows expected waits, so it is asked again while the page is open. */
    public static boolean isMatchEtdLoopConditationByEstimateResult(com.didi.travel.psnger.model.response.EstimateModel model) {
        return model != null && model.isAvailable() && isEtdExistInEstimateLayout(model.feeList);
    }

    /**
     * The car the configuration proposes for this business: the group's default car when it is of
     * this business (any business for a bid below 0), else its first car of the business with this
     * combo type and carpool scene; null when none.
     */
    public static com.didi.sdk.misconfig.model.CarInfo getDefaultCarInfoByMis(com.didi.sdk.app.BusinessContext bizCtx,
                                                                            int bid, int comboType, int carpoolOrderScene) {
        com.didi.sdk.misconfig.model.CarGrop group = bizCtx == null ? null
                : com.didi.sdk.misconfig.v2.ConfProxy.getInstance().getGroupByType(bizCtx.getBusinessGroupType());
        List<com.didi.sdk.misconfig.model.CarInfo> cars = group == null ? null : group.getCarInfo();
        if (cars == null || cars.isEmpty()) {
            return null;
        }
        int index = group.getDefaultCarIndex();
        if (index >= 0 && index < cars.size() && cars.get(index) != null
                && (bid < 0 || cars.get(index).getBusinessNumId() == bid)) {
            return cars.get(index);
        }
        for (com.didi.sdk.misconfig.model.CarInfo car : cars) {
            if (car != null && (bid < 0 || car.getBusinessNumId() == bid) && car.getComboType() == comboType
                    && car.getCarpoolOrderScene() == carpoolOrderScene) {
                return car;
            }
        }
        return null;
    }

    /**
     * The car to show when there is no estimate: the one chosen in the form (its car level) when
     * the configuration has it, else the configuration's default car.
     */
    public static com.didi.sdk.misconfig.model.CarInfo getDefaultCarInfo(com.didi.sdk.app.BusinessContext bizCtx,
                                                                       int bid, int comboType, int carpoolOrderScene) {
        int carLevel = com.didi.component.business.data.form.FormStore.getInstance().getCarLevel();
        com.didi.sdk.misconfig.model.CarGrop group = bizCtx == null ? null
                : com.didi.sdk.misconfig.v2.ConfProxy.getInstance().getGroupByType(bizCtx.getBusinessGroupType());
        if (group != null && group.getCarInfo() != null) {
            for (com.didi.sdk.misconfig.model.CarInfo car : group.getCarInfo()) {
                if (car != null && car.getCarLevel() == carLevel && (bid < 0 || car.getBusinessNumId() == bid)) {
                    return car;
                }
            }
        }
        return getDefaultCarInfoByMis(bizCtx, bid, comboType, carpoolOrderScene);
    }
}
