package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NewEvaluateScrollView extends ScrollView {
    private int mMaxHeight;

    public NewEvaluateScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewEvaluateScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST caps the height at mMaxHeight (e.g. 600) while shorter content keeps its size;
        // zero or less leaves the parent's spec.
        if (this.mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
