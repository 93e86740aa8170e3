package com.didi.soda.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Heads one side of an order's rating: who was rated (the shop or the rider) and their name.
 */
public class OrderEvaluateHeaderInfoView extends LinearLayout {

    private final TextView mTitle;
    private final TextView mName;

    public OrderEvaluateHeaderInfoView(Context context) {
        this(context, null);
    }

    public OrderEvaluateHeaderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mName = new TextView(context);
        addView(mTitle);
        addView(mName);
    }

    public void setHeaderInfo(String title, String name) {
        mTitle.setText(title);
        mName.setText(name);
    }

    public CharSequence getName() {
        return mName.getText();
    }
}
