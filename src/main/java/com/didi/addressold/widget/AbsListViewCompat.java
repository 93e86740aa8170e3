/*
 * Turns an AbsListView's scroll events into one callback that carries the last scroll state, the
 * first visible position and a top flag. setScrollView installs the list listener, and
 * setOnScrollCallback may be called before or after it. Events that arrive while no callback is
 * set are dropped.
 */
package com.didi.addressold.widget;

import android.widget.AbsListView;

/**
 * Reports a list's scroll state with its first visible item and a position that is 1 while the
 * list is at its top (first item fully shown) and 0 otherwise.
 */
public class AbsListViewCompat {

    public interface OnScrollCallback {
        void onScrollChanged(int scrollState, int currFirstVisibleItem, int currPosition);
    }

    private AbsListView scrollView;
    private OnScrollCallback callback;
    private int scrollState;

    public AbsListViewCompat setScrollView(AbsListView view) {
        this.scrollView = view;
        // Replaces any scroll listener already set on the list.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
                // Kept so that onScroll reports, which carry no state of their own, repeat the
                // last one; it stays 0 until the first state change.
                scrollState = state;
                report(v, v.getFirstVisiblePosition());
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                report(v, firstVisibleItem);
            }
        });
        return this;
    }

    public AbsListViewCompat setOnScrollCallback(OnScrollCallback callback) {
        this.callback = callback;
        return this;
    }

    private void report(AbsListView v, int first) {
        if (callback == null) {
            return;
        }
        // The list counts as at its top when the first position is 0 and either it has no children
        // or the first child's top is not above the top padding.
        boolean top = first == 0 && (v.getChildCount() == 0 || v.getChildAt(0).getTop() >= v.getPaddingTop());
        callback.onScrollChanged(scrollState, first, top ? 1 : 0);
    }
}
