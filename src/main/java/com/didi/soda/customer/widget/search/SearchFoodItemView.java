package com.didi.soda.customer.widget.search;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * One dish row of a shop card among the search results: the dish's name and its price.
 */
public class SearchFoodItemView extends LinearLayout {

    /** A dish that matched the search: its id, sale status, name and price text. */
    public static class SearchFoodItemModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String goodsId;
        public int status;
        public String goodsName;
        public String priceDisplay;
    }

    protected final TextView mNameView;
    protected final TextView mPriceView;

    public SearchFoodItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mNameView = new TextView(context);
        mPriceView = new TextView(context);
        addView(mNameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mPriceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected void bindModel(SearchFoodItemModel model) {
        mNameView.setText(model.goodsName);
        mPriceView.setText(model.priceDisplay);
    }
}
