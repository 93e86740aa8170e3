package com.didi.component.mapflow.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layer laid over the map that locks it: it holds the page's overlay content and takes every
 * touch, so the map under it cannot be moved while it is shown.
 */
public class MapOverlayViewGroup extends FrameLayout {

    /** Makes the content shown in the overlay. */
    public interface OverlayViewsBuilder {
        View getOverlayContentView(Context context);
    }

    public MapOverlayViewGroup(Context context, OverlayViewsBuilder builder) {
        super(context);
        View content = builder == null ? null : builder.getOverlayContentView(context);
        if (content != null) {
            addView(content);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
