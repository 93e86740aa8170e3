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
}
