package com.didi.sdk.view.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

    /**
     * Shows the bubble below the anchor (or above it when {@code above}), moved by the margins.
     */
    public void show(TipsView tipsView, View anchor, int leftMargin, int topMargin, int rightMargin, int bottomMargin, boolean above) {
        if (tipsView == null || anchor == null) {
            return;
        }
        attach();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = loc[0] + leftMargin;
        lp.topMargin = above ? Math.max(0, loc[1] - topMargin - bottomMargin) : loc[1] + anchor.getHeight() + topMargin;
        lp.rightMargin = rightMargin;
        // Kept inside the screen: a bubble wider than the room right of its anchor moves left.
        tipsView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = mActivity.getWindow().getDecorView().getWidth();
        if (width > 0) {
            lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, width - tipsView.getMeasuredWidth() - rightMargin));
        }
        if (tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        addView(tipsView, lp);
    }

    /** Takes every tip away. */
    public void clear() {
        clearAllTips();
    }

    public void clearAllTips() {
        boolean shown = getChildCount() > 0;
        removeAllViews();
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
