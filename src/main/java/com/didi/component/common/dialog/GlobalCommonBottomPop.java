/*
 * Builds the pop's content in code as a white vertical stack, from top to bottom: the title at
 * 18sp, the content at 14sp, then the positive and negative buttons. Any part whose text is null
 * or empty is left out. The window is pinned to the bottom of the screen. A click only forwards to
 * the listener set by setBottomActionListener, and the pop does not close itself, so the listener
 * has to dismiss it.
 */
package com.didi.component.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * A pop-up at the bottom of the ride pages: a title, an optional text and one or two buttons
 * (positive, and negative when it has a text), reported to the action listener.
 */
public class GlobalCommonBottomPop extends Dialog {

    public static class BottomPopModel {
        public String title;
        public String content;
        public String positive;
        public String negative;
    }

    public interface GlobalBottomPopActionListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private GlobalBottomPopActionListener mListener;

    /**
     * model must not be null. Its fields are read once here, so later changes to the model do not
     * reach the pop on screen.
     */
    public GlobalCommonBottomPop(Context context, BottomPopModel model) {
        super(context, R.style.CommonBottomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        addText(root, model.title, 18);
        addText(root, model.content, 14);
        addButton(root, model.positive, true);
        addButton(root, model.negative, false);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private static void addText(LinearLayout root, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(root.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        root.addView(view);
    }

    private void addButton(LinearLayout root, String text, final boolean positive) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction. With no
                // listener set, clicks do nothing.
                if (mListener == null) {
                    return;
                }
                // positive is captured per button. The button built from model.positive reports
                // onPositiveClick and the one built from model.negative reports onNegativeClick,
                // even when the other button was skipped.
                if (positive) {
                    mListener.onPositiveClick();
                } else {
                    mListener.onNegativeClick();
                }
            }
        });
        root.addView(button);
    }

    public void setBottomActionListener(GlobalBottomPopActionListener listener) {
        mListener = listener;
    }
}
