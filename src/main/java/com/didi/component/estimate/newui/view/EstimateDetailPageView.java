package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the car detail pager. While a page is swiped away it fades and shrinks a little,
 * and it comes back whole when it is the current page again.
 */
public class EstimateDetailPageView extends FrameLayout {

    /** How much smaller and fainter a page is when it has gone one full page off. */
    private static final float SCALE_LOSS = 0.1f;
    private static final float ALPHA_LOSS = 0.5f;

    public EstimateDetailPageView(Context context) {
        super(context);
    }

    public EstimateDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page is the current one: full size and opacity. */
    public void resetAnim() {
        apply(0);
    }

    /** The page leaves to the left; offset 0..1 of a page. */
    public void startAnimOfMinus(float offset) {
        apply(offset);
    }

    /** The page comes in from the right (or leaves to it); offset 0..1 of a page. */
    public void startAnimOfPositive(float offset) {
        apply(offset);
    }

    private void apply(float offset) {
        float f = Math.max(0, Math.min(1, offset));
        setScaleX(1 - SCALE_LOSS * f);
        setScaleY(1 - SCALE_LOSS * f);
        setAlpha(1 - ALPHA_LOSS * f);
    }
}
