package com.didi.global.globaluikit.popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bubble tip of the LEGO kit, shown on top of an anchor view and closed by its close button.
 */
public class LEGOBubble {
    private final View contentView;
    private BubbleCloseListener closeListener;
    private boolean showing;
    private PopupWindow popup;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean outSideTouch;

    public LEGOBubble(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /** The bubble's view, for a host that places it itself. */
    public View getView() {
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

    /** Shows the bubble in a popup under the anchor, moved by the given offsets. */
    public void show(View anchor, int xOffset, int yOffset) {
        if (popup == null) {
            popup = new PopupWindow(contentView, width, height);
            popup.setOutsideTouchable(outSideTouch);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showing = false;
                    contentView.setVisibility(View.GONE);
                }
            });
        }
        showing = true;
        contentView.setVisibility(View.VISIBLE);
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void show(View anchor) {
        show(anchor, 0, 0);
    }

    /** The bubble's measured width and height, measured with its set size. */
    public int[] getMeasureWidthAndHeight() {
        int w = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.UNSPECIFIED;
        contentView.measure(w, View.MeasureSpec.UNSPECIFIED);
        return new int[]{contentView.getMeasuredWidth(), contentView.getMeasuredHeight()};
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
        showing = false;
        contentView.setVisibility(View.GONE);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /** Builds a text bubble: its text and colours, size, and what a tap on it does. */
    public static class Builder {
        private final TextView text;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private BubbleCloseListener closeListener;
        private boolean outSideTouch;

        public Builder(Context context) {
            text = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setTextColor(0xFFFFFFFF);
        }

        /** Where the arrow points ("top_left", "bottom_left", ...); the plain bubble has no arrow. */
        public Builder setDirection(String direction) {
            return this;
        }

        public Builder setText(CharSequence content) {
            text.setText(content);
            return this;
        }

        /** Text size in sp; the other two are the kit's line and style options. */
        public Builder setTextProps(int sizeSp, int lines, int style) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            return this;
        }

        /** An icon before the text, given by its address; the plain bubble shows text only. */
        public Builder setLeftDrawable(String iconUrl) {
            return this;
        }

        public Builder setBgColor(int color) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, text.getResources().getDisplayMetrics()));
            text.setBackground(bg);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setContentViewOnClick(View.OnClickListener listener) {
            text.setOnClickListener(listener);
            return this;
        }

        public Builder setCloseBtnListener(BubbleCloseListener listener) {
            closeListener = listener;
            return this;
        }

        /** The plain bubble has no close button, whatever is asked. */
        public Builder setCloseBtnVisible(boolean visible) {
            return this;
        }

        /** Whether a touch outside the bubble closes it. */
        public Builder setOutSideTouch(boolean outSideTouch) {
            this.outSideTouch = outSideTouch;
            return this;
        }

        public LEGOBubble build() {
            LEGOBubble bubble = new LEGOBubble(text);
            bubble.outSideTouch = outSideTouch;
            bubble.width = width;
            bubble.height = height;
            bubble.setCloseListener(closeListener);
            return bubble;
        }
    }
}
