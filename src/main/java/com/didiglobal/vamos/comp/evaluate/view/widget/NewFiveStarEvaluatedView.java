/*
 * A five-star rating view that uses its own layout resource and, after the base class refreshes
 * the stars for a rating, gives every checkbox the same small-star background selector.
 */
package com.didiglobal.vamos.comp.evaluate.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.quavaro.R;

public class NewFiveStarEvaluatedView extends FiveStarEvaluatedView {

    public NewFiveStarEvaluatedView(Context context) {
        super(context);
    }

    public NewFiveStarEvaluatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewFiveStarEvaluatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void flushRateStar(int rateValue) {
        // The base refresh runs first, so the backgrounds set below are applied after it.
        super.flushRateStar(rateValue);
        for (int i = 0; i < mCheckBoxes.size(); ++i) {
            CheckBox checkBox = mCheckBoxes.get(i);
            // Only a rate value of exactly 4 picks the five-star selector; any other value, such
            // as 0 or 5, picks the four-star selector for all boxes.
            if (rateValue == 4) {
                checkBox.setBackgroundResource(R.drawable.global_five_star_evauate_small_five_star_selector);
            } else {
                checkBox.setBackgroundResource(R.drawable.global_five_star_evauate_small_four_star_selector);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.vas_new_evaluate_five_star_view_layout;
    }
}
