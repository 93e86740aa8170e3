/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller at a slower,
 * fixed speed. The constructors only forward to the parent.
 */
package com.didi.component.formoptions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built per call, because a smooth scroller serves one target position
        // for a single run.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The stock scroller uses 25f / densityDpi ms per pixel, so 150f scrolls six times
                // slower. Example: at 480 dpi, 150 / 480 = 0.3125 ms per pixel, so 1000 px takes
                // about 312 ms.
                return 150f / (displayMetrics.densityDpi);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
