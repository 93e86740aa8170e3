/*
 * Builds a horizontal row in code from four children, using platform menu icons: a back image, a
 * centered title that takes all width left over, then close and more images. The setters change
 * only the title text, the visibility of each button, and click listeners for back and close. The
 * more button gets no listener here. The only constructor takes an AttributeSet, so code that
 * creates the bar must pass one, which may be null.
 */
package com.didi.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the app's own pages (web pages and the like): a back button, the title in the
 * middle, and close and more buttons on the right.
 */
public class WebTitleBar extends LinearLayout {

    private final ImageView mBackBtn;
    private final TextView mMiddleTv;
    private final ImageView mCloseBtn;
    private final ImageView mMoreBtn;

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBackBtn = new ImageView(context);
        mBackBtn.setImageResource(android.R.drawable.ic_menu_revert);
        // The order of the addView calls is the left-to-right order: back, title, close, more.
        addView(mBackBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMiddleTv = new TextView(context);
        mMiddleTv.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all width the three buttons leave. Its text is
        // centered in that span, not in the whole bar.
        addView(mMiddleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCloseBtn = new ImageView(context);
        mCloseBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(mCloseBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMoreBtn = new ImageView(context);
        mMoreBtn.setImageResource(android.R.drawable.ic_menu_more);
        addView(mMoreBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMiddleTv() {
        return mMiddleTv;
    }

    public void setTitle(String title) {
        mMiddleTv.setText(title);
    }

    /**
     * With GONE, the title's weight takes the freed width. With INVISIBLE, the button's space
     * stays.
     */
    public void setBackBtnVisibility(int visibility) {
        mBackBtn.setVisibility(visibility);
    }

    public void setCloseBtnVisibility(int visibility) {
        mCloseBtn.setVisibility(visibility);
    }

    public void setMoreBtnVisibility(int visibility) {
        mMoreBtn.setVisibility(visibility);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }
}
