package com.didi.component.common.view;

import android.app.Activity;
import android.view.View;

import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

/**
 * Shows guide bubbles bound to an anchor view. {@code position} 1 puts the bubble below the
 * anchor, any other value above it; {@code gravity} 3 lines it up with the anchor's left edge,
 * 4 with its right edge, any other value centres it. The offsets move it further, in pixels.
 */
public class GlobalTipsContainer extends TipsContainer {

    public static final int POSITION_BELOW = 1;
    public static final int GRAVITY_LEFT = 3;
    public static final int GRAVITY_RIGHT = 4;

    public GlobalTipsContainer(Activity activity) {
        super(activity);
    }

    public void showWithLocationBinded(String tips, View anchor, int position, int gravity, int offsetX, int offsetY) {
        GlobalTipsView tipsView = new GlobalTipsView(getContext());
        tipsView.setTips(tips);
        showWithLocationBinded(tipsView, anchor, position, gravity, offsetX, offsetY);
    }

    /** As above, with a close button that runs the listener. */
    public void showWithLocationBinded(String tips, View anchor, int position, int gravity, int offsetX, int offsetY,
                                       View.OnClickListener closeListener) {
        GlobalTipsView tipsView = new GlobalTipsView(getContext());
        tipsView.setTips(tips);
        tipsView.setCloseListener(closeListener);
        showWithLocationBinded(tipsView, anchor, position, gravity, offsetX, offsetY);
    }

    public void showWithLocationBinded(TipsView tipsView, View anchor, int position, int gravity, int offsetX, int offsetY) {
        if (tipsView == null || anchor == null) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tipsView.measure(unspecified, unspecified);
        int width = tipsView.getMeasuredWidth();
        int height = tipsView.getMeasuredHeight();
        int left;
        if (gravity == GRAVITY_LEFT) {
            left = offsetX;
        } else if (gravity == GRAVITY_RIGHT) {
            left = anchor.getWidth() - width - offsetX;
        } else {
            left = (anchor.getWidth() - width) / 2 + offsetX;
        }
        boolean below = position == POSITION_BELOW;
        // TipsContainer puts the bubble under the anchor, or above it by top + bottom margin.
        show(tipsView, anchor, left, below ? offsetY : height + offsetY, 0, 0, !below);
    }

    /**
     * The bubble's left edge at the anchor's left plus leftMargin, below the anchor by topMargin;
     * rightMargin and bottomMargin as TipsContainer takes them.
     */
    public void showWithLocationBindedForLeftAlign(String text, View anchor, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (anchor == null) {
            return;
        }
        GlobalTipsView tipsView = new GlobalTipsView(getContext());
        tipsView.setTips(text);
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
    }
}
