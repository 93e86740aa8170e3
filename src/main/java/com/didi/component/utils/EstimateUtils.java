package com.didi.component.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.didi.component.business.util.HighlightUtil;
import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.util.List;

/**
 * Rules of the estimate view's two-price (shared seat) card.
 */
public final class EstimateUtils {

    private EstimateUtils() {
    }

    /**
     * The price of the group's two-price item for the chosen seat count, or null when the prices
     * have none.
     */
    public static PriceModel matchTwoPricePriceModel(GroupModel groupModel, List<PriceModel> priceModels, int seatCount) {
        if (groupModel == null || groupModel.twoPriceModel == null || priceModels == null) {
            return null;
        }
        ItemModel item = groupModel.twoPriceModel;
        PriceModel sameCar = null;
        for (PriceModel price : priceModels) {
            if (price == null || price.getBusinessId() != item.getBusinessId() || price.getCarTypeId() != item.getCarTypeId()) {
                continue;
            }
            if (price.getSeatCount() == seatCount) {
                return price;
            }
            if (sameCar == null) {
                sameCar = price;
            }
        }
        return sameCar;
    }

    /** True when the selected item is the group's two-price item (same car, same product). */
    public static boolean isPopItemModelByTwoPrice(ItemModel twoPriceModel, ItemModel selectedItem) {
        if (twoPriceModel == null || selectedItem == null) {
            return false;
        }
        return twoPriceModel.getBusinessId() == selectedItem.getBusinessId()
                && twoPriceModel.getCarTypeId() == selectedItem.getCarTypeId();
    }

    /** The switch text with its {…} part highlighted; null for an empty text. */
    public static SpannableString getTwoPriceCheckMsg(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return null;
        }
        return new SpannableString(HighlightUtil.highlight(desc));
    }

    /** "About" in front of an estimated (not fixed) price. */
    public static String getAboutLabel(Context context, EstimateItem item) {
        if (context == null || item == null) {
            return "";
        }
        return context.getString(R.string.estimate_about);
    }

    /** The activity is gone (finishing or destroyed); nothing may be loaded into its views. */
    public static boolean isDestroy(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
