package com.didi.global.globaluikit.popup;

import android.view.View;
import android.view.ViewGroup;

/**
 * Bubble tip of the LEGO kit, shown on top of an anchor view and closed by its close button.
 */
public class LEGOBubble {
    private final View contentView;
    private BubbleCloseListener closeListener;
    private boolean showing;

    public LEGOBubble(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setCloseListener(BubbleCloseListener listener) {
        this.closeListener = listener;
    }

    public void show() {
        showing = true;
        contentView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** The close button: tells the listener, then hides the bubble. */
    public void close() {
        if (closeListener != null) {
            closeListener.onClick(this);
        }
        dismiss();
    }

    public void dismiss() {
        showing = false;
        contentView.setVisibility(View.GONE);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
