package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NewEvaluateScrollView extends ScrollView {
    private int mMaxHeight;

    public NewEvaluateScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewEvaluateScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setMaxHeight(int i) {
        this.mMaxHeight = i;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Integer.MIN_VALUE equals AT_MOST, so height is capped at mMaxHeight (e.g. 600) while
        // shorter content keeps its size; zero or less leaves the parent's spec.
        if (this.mMaxHeight > 0) {
            i2 = MeasureSpec.makeMeasureSpec(this.mMaxHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(i, i2);
    }
}
