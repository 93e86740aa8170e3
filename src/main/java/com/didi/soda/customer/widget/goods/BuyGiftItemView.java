/*
 * Shows one gift dish as a row with its name, a struck-through original price, the current price
 * and a count. init inflates the layout into this view and caches the four text views. setData
 * then fills them from a CartFoodItemView.FoodItemModel, and setType sets the name color and
 * whether both prices show. Both setters return this, so they can be chained in either order after
 * construction.
 */
package com.didi.soda.customer.widget.goods;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.quavaro.R;

public class BuyGiftItemView extends ConstraintLayout {

    private TextView mName;
    private TextView mOriginalPrice;
    private TextView mCurrentPrice;
    private TextView mAmount;

    public BuyGiftItemView(Context context) {
        super(context);
        init();
    }

    public BuyGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuyGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.customer_widget_buy_gift_area, this);
        mName = findViewById(R.id.customer_tv_food_name);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(mName, IToolsService.FontType.MEDIUM);
        mOriginalPrice = (TextView) findViewById(R.id.customer_tv_food_original_price);
        // Sets the strike-through flag on the original price's paint, so that price is drawn
        // crossed out.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mCurrentPrice = (TextView) findViewById(R.id.customer_tv_food_current_price);
        mAmount = (TextView) findViewById(R.id.customer_tv_gift_count);
    }

    public BuyGiftItemView setData(CartFoodItemView.FoodItemModel model) {
        mName.setText(model.name);
        // Original price is set only when it is non-empty and differs from the current price; e.g.
        // "12" and "12" leave it unset. Nothing clears it in that case, so the view keeps its
        // earlier text.
        if (!TextUtils.isEmpty(model.originalPrice) && !model.originalPrice.equals(model.currentPrice)) {
            mOriginalPrice.setText(model.originalPrice);
        }
        mCurrentPrice.setText(model.currentPrice);
        // The count goes through the customer_order_amount string resource as a format argument,
        // not as raw text.
        mAmount.setText(getResources().getString(R.string.customer_order_amount, model.amount));
        return this;
    }

    /**
     * Type 101 and every value other than 102 give the same result. 102 switches the name to the
     * rf_color_gery_4 color and hides both prices with GONE, so they take no layout space.
     */
    public BuyGiftItemView setType(int type) {
        if (type == 101) {
            mName.setTextColor(getResources().getColor(R.color.rf_color_gery_1_0_000000));
            mCurrentPrice.setVisibility(VISIBLE);
            mOriginalPrice.setVisibility(VISIBLE);
        } else if (type == 102) {
            mName.setTextColor(getResources().getColor(R.color.rf_color_gery_4_80_CCCCCC));
            mCurrentPrice.setVisibility(GONE);
            mOriginalPrice.setVisibility(GONE);
        } else {
            mName.setTextColor(getResources().getColor(R.color.rf_color_gery_1_0_000000));
            mCurrentPrice.setVisibility(VISIBLE);
            mOriginalPrice.setVisibility(VISIBLE);
        }
        return this;
    }
}
