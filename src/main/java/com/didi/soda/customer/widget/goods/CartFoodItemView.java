package com.didi.soda.customer.widget.goods;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A dish line of the cart; its model is what the line and the gift line show.
 */
public class CartFoodItemView extends LinearLayout {

    public CartFoodItemView(Context context) {
        super(context);
    }

    /** The dish as the cart shows it: name, prices in display form and amount. */
    public static class FoodItemModel {
        public String name;
        public String originalPrice;
        public String currentPrice;
        public int amount;
    }
}
