/*
 * List view that hands itself to a compat scroll helper, stores the position each scroll callback
 * reports, and hides the soft keyboard whenever the reported state is 0; isScrollToTop compares
 * the stored position to 1.
 */
package com.didi.addressold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.didi.addressold.util.ViewUtils;
import com.didi.addressold.widget.AbsListViewCompat;

public class SugListView extends ListView {
    /**
     * Starts at 1, so isScrollToTop returns true before any scroll callback has arrived.
     */
    private int mCurrPosition = 1;
    private float mDownY = 0;
    private int mTouchSlop ;



    public SugListView(Context context) {
        super(context);
        init();
    }

    public SugListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        AbsListViewCompat alv = new AbsListViewCompat();
        alv.setScrollView(this).setOnScrollCallback(new AbsListViewCompat.OnScrollCallback() {
            @Override
            public void onScrollChanged(int scrollState, int currFirstVisibleItem, int currPosition) {
                // Overwritten on every callback, so isScrollToTop reflects only the most recently
                // reported position.
                mCurrPosition = currPosition;
                if (scrollState == 0) {
                    // Hide the soft keyboard when the scroll state is 0
                    ViewUtils.hideInputWindow(getContext(), SugListView.this);
                }
            }
        });
    }

    public boolean isScrollToTop() {
        return mCurrPosition == 1;
    }


}
