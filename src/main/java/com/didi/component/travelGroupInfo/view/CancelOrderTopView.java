/*
 * Builds a three-line text block (title, subtitle, content) from an inflated layout and offers
 * setters that each return the view itself, so callers can chain calls such as
 * setTitle(...).setSubTitle(...). Only the subtitle also takes a color and a click listener, and
 * the content line can be hidden.
 */
package com.didi.component.travelGroupInfo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * TravelGroupInfo退单引导第一个页面view
 *
 */
public class CancelOrderTopView extends LinearLayout {

    private TextView mTitleView;

    private TextView mSubTitleView;

    private TextView mContentView;

    public CancelOrderTopView(Context context) {
        this(context, null);
    }

    public CancelOrderTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CancelOrderTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with attachToRoot true puts the layout's children inside this LinearLayout, so the
     * findViewById lookups below must come after it; every setter relies on these three fields
     * being filled here.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cancel_order_top_view,
                this, true);
        mTitleView = (TextView) findViewById(R.id.cancel_order_title);
        mSubTitleView = (TextView) findViewById(R.id.cancel_order_subtitle);
        mContentView = (TextView) findViewById(R.id.cancel_order_content);
    }

    public CancelOrderTopView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public CancelOrderTopView setSubTitle(String subTitle) {
        mSubTitleView.setText(subTitle);
        return this;
    }

    /**
     * Color.parseColor throws for a string it cannot read, such as "red-ish"; the exception is
     * swallowed, so a bad value leaves the current subtitle color unchanged and still returns
     * this.
     */
    public CancelOrderTopView setSubTitleColor(String color) {
        try {
            setSubTitleColor(Color.parseColor(color));
            return this;
        } catch (Exception e) {
        }
        return this;

    }

    public CancelOrderTopView setSubTitleColor(int color) {
        mSubTitleView.setTextColor(color);
        return this;
    }

    public CancelOrderTopView setSubTitleClickListener(View.OnClickListener onClickListener) {
        mSubTitleView.setOnClickListener(onClickListener);
        return this;
    }

    public CancelOrderTopView setContent(String content) {
        mContentView.setText(content);
        return this;
    }

    public void hideContentView() {
        mContentView.setVisibility(GONE);
    }
}
