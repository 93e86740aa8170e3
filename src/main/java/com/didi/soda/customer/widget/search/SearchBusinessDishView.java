package com.didi.soda.customer.widget.search;

import android.content.Context;
import android.view.View;

/**
 * A dish row under a shop card of the search results; a tap opens the shop at that dish.
 */
public class SearchBusinessDishView extends SearchFoodItemView {

    public SearchBusinessDishView(Context context) {
        super(context);
    }

    public SearchBusinessDishView setData(SearchFoodItemModel model) {
        bindModel(model);
        return this;
    }

    public SearchBusinessDishView setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }
}
