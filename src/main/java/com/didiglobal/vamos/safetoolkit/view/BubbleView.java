/*
 * Lays out the icon, message and action text in one vertically centred horizontal row, all created
 * in code. The whole view's visibility is its only shown state. showBubble and dismissBubble set
 * it with no animation and run the callback at once on the calling thread, and isBubbleShown reads
 * it back. setMsg sets the message's width cap and colour together with its text.
 */
package com.didiglobal.vamos.safetoolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The safe toolkit's status bubble above the entrance: an icon, the message and an optional
 * action text. It starts hidden; show and dismiss run their callback once the change is made.
 */
public class BubbleView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mMsg;
    private final TextView mAction;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        mMsg = new TextView(context);
        mAction = new TextView(context);
        addView(mIcon);
        addView(mMsg);
        addView(mAction);
        // Hidden at construction, so isBubbleShown returns false until showBubble runs.
        setVisibility(GONE);
    }

    public void setIconResources(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setMsg(int maxWidth, String msg, int color) {
        mMsg.setMaxWidth(maxWidth);
        mMsg.setText(msg);
        mMsg.setTextColor(color);
    }

    /**
     * This only toggles the action text; the text and listener from setAction stay in place while
     * it is hidden.
     */
    public void setActionVisible(boolean visible) {
        mAction.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAction(String text, int color, View.OnClickListener listener) {
        mAction.setText(text);
        mAction.setTextColor(color);
        mAction.setOnClickListener(listener);
    }

    public String getMsg() {
        // Reads the current text back from the TextView rather than from a stored field.
        return mMsg.getText().toString();
    }

    public void showBubble(Runnable onEnd) {
        setVisibility(VISIBLE);
        if (onEnd != null) {
            onEnd.run();
        }
    }

    public void dismissBubble(Runnable onEnd) {
        setVisibility(GONE);
        if (onEnd != null) {
            onEnd.run();
        }
    }

    public boolean isBubbleShown() {
        return getVisibility() == VISIBLE;
    }
}
