package com.didi.sdk.view.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A layer over the activity's content that shows guide bubbles next to their anchors.
 */
public class TipsContainer extends FrameLayout {

    private final Activity mActivity;

    private OnTipClearListener mOnClearListener;

    /** Told when the shown bubbles are cleared. */
    public interface OnTipClearListener {
        void onDismiss();
    }

    public void setOnClearListener(OnTipClearListener listener) {
        mOnClearListener = listener;
    }

    public TipsContainer(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /** Where a shown bubble goes: its anchor, the margins and whether it goes above. */
    private static final class Place {
        final View anchor;
        final int left;
        final int top;
        final int right;
        final int bottom;
        final boolean above;
        /** The anchor's window position at the last frame. */
        int[] seen = new int[2];

        Place(View anchor, int left, int top, int right, int bottom, boolean above) {
            this.anchor = anchor;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.above = above;
        }
    }

    private final Map<View, Place> mPlaces = new HashMap<>();

    /**
     * A bubble whose anchor moved (a page or panel sliding in) is placed again; it shows only while
     * its anchor shows (not while a step or page that hides the anchor is up, nor while the anchor
     * is scrolled out of its panel).
     */
    private final ViewTreeObserver.OnPreDrawListener mFollow = () -> {
        for (Map.Entry<View, Place> entry : mPlaces.entrySet()) {
            Place place = entry.getValue();
            entry.getKey().setVisibility(place.anchor.isShown() && place.anchor.getGlobalVisibleRect(new android.graphics.Rect()) ? VISIBLE : INVISIBLE);
            int[] loc = new int[2];
            place.anchor.getLocationInWindow(loc);
            if (!Arrays.equals(loc, place.seen)) {
                place.seen = loc;
                requestLayout();
            }
        }
        return true;
    };

    /**
     * Shows the bubble beside the anchor: below it by topMargin (or above it when {@code above},
     * by top + bottom margin), moved right by leftMargin, at least rightMargin from the right edge.
     */
    public void show(TipsView tipsView, View anchor, int leftMargin, int topMargin, int rightMargin, int bottomMargin, boolean above) {
        if (tipsView == null || anchor == null) {
            return;
        }
        attach();
        if (tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        mPlaces.put(tipsView, new Place(anchor, leftMargin, topMargin, rightMargin, bottomMargin, above));
        addView(tipsView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each bubble at its own size beside where its anchor is now, whole on screen: a bubble with
     * no room below its anchor goes above it, one with no room right of it moves left.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        getLocationInWindow(self);
        for (int i = 0; i < getChildCount(); i++) {
            View bubble = getChildAt(i);
            Place place = mPlaces.get(bubble);
            if (place == null) {
                continue;
            }
            int[] loc = new int[2];
            place.anchor.getLocationInWindow(loc);
            int width = bubble.getMeasuredWidth();
            int height = bubble.getMeasuredHeight();
            int x = Math.max(0, Math.min(loc[0] - self[0] + place.left, getWidth() - width - Math.max(0, place.right)));
            int y = place.above ? loc[1] - self[1] - height - place.top - place.bottom : loc[1] - self[1] + place.anchor.getHeight() + place.top;
            if (!place.above && y + height > getHeight()) {
                y = loc[1] - self[1] - height - place.top;
            }
            y = Math.max(0, Math.min(y, getHeight() - height));
            bubble.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mFollow);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mFollow);
        super.onDetachedFromWindow();
    }

    /** Takes every tip away. */
    public void clear() {
        clearAllTips();
    }

    public void clearAllTips() {
        boolean shown = getChildCount() > 0;
        removeAllViews();
        mPlaces.clear();
        if (shown && mOnClearListener != null) {
            mOnClearListener.onDismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void attach() {
        if (getParent() == null && mActivity != null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
