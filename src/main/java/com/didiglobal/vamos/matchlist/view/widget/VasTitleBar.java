/*
 * Builds four children in code inside a FrameLayout: a square back button at the start, a centred
 * title, a square "more" text button at the end and a one-pixel line along the bottom. onAnimation
 * moves the bar from transparent with opaque white button squares to an opaque white bar with the
 * title and line visible. The title and line start invisible, so until the first onAnimation call
 * only the buttons show. showMsgCnt keeps the count in mMsgCnt, which getShowMsgCnt returns.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavaro.R;

/**
 * The match list's title bar over the list: back button, title and "more" button, with the number
 * of unread messages on the "more" button. It fades in as the list scrolls ({@link #onAnimation}).
 */
public class VasTitleBar extends FrameLayout {
    private final ImageView mLeftBtn;
    private final TextView mTitleView;
    private final TextView mRightBtn;
    private final View mBottomShadow;
    private int mMsgCnt;

    public VasTitleBar(Context context) {
        this(context, null);
    }

    public VasTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VasTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is 48 dp in pixels, used for both button squares and as the bar's minimum height.
        int size = dp(48);
        mLeftBtn = new ImageView(context);
        mLeftBtn.setImageResource(R.drawable.common_title_bar_btn_back_normal);
        mLeftBtn.setScaleType(ImageView.ScaleType.CENTER);
        // Each button gets its own ColorDrawable, so onAnimation can fade the button backgrounds
        // separately from the bar's own background.
        mLeftBtn.setBackground(new ColorDrawable(Color.WHITE));
        addView(mLeftBtn, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setAlpha(0);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightBtn = new TextView(context);
        mRightBtn.setText("\u22EF");
        mRightBtn.setGravity(Gravity.CENTER);
        mRightBtn.setBackground(new ColorDrawable(Color.WHITE));
        addView(mRightBtn, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        mBottomShadow = new View(context);
        mBottomShadow.setBackgroundColor(0xFFE5E5E5);
        mBottomShadow.setAlpha(0);
        // The height is 1 pixel, not dp, so the line stays one physical pixel thick on every
        // density.
        addView(mBottomShadow, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        setMinimumHeight(size);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 0 shows only the buttons over the list, 1 (reached from 0.3 on) a white bar with the title. */
    public void onAnimation(float progress) {
        // Expects progress from 0 to 1, and any value above 0.3 snaps to full: 0.2 stays 0.2,
        // while 0.31 becomes 1.0.
        if (progress > 0.3) {
            progress = 1.0f;
        }
        // Bar alpha is the rounded fraction of 255, so 0.2 gives 51 and 1.0 gives 255.
        setBackgroundColor(Color.argb(Math.round(255 * progress), 255, 255, 255));
        mBottomShadow.setAlpha(progress);
        mTitleView.setAlpha(progress);
        // Button backgrounds fade opposite to the bar: 0 gives 255 and 1.0 gives 0, so the white
        // squares disappear once the bar itself is white.
        int buttonAlpha = (int) ((1 - progress) * 255);
        mLeftBtn.getBackground().setAlpha(buttonAlpha);
        mRightBtn.getBackground().setAlpha(buttonAlpha);
    }

    public void setLeftBtnClickListener(OnClickListener listener) {
        // A null listener is ignored, so it cannot clear a listener that was set before.
        if (listener != null) {
            mLeftBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtnClickListener(OnClickListener listener) {
        if (listener != null) {
            mRightBtn.setOnClickListener(listener);
        }
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public View getRightBtn() {
        return mRightBtn;
    }

    /** Shows the unread count on the "more" button; 0 shows the plain button. */
    public void showMsgCnt(int count) {
        // Negative counts are stored as 0, so getShowMsgCnt never returns a negative number; a
        // count of 3 shows the ellipsis followed by " 3".
        mMsgCnt = Math.max(0, count);
        mRightBtn.setText(mMsgCnt > 0 ? "\u22EF " + mMsgCnt : "\u22EF");
    }

    public int getShowMsgCnt() {
        return mMsgCnt;
    }
}
