package com.quavaro.v2.view.activity;

import android.view.View;

/**
 * Keeps the drawer's header below the status bar: its top padding follows the toolbar's top
 * padding each time the toolbar is laid out.
 */
final class HeaderLayoutChangeListener implements View.OnLayoutChangeListener {
    private final View header;

    HeaderLayoutChangeListener(View header) {
        this.header = header;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (header != null && header.getPaddingTop() != view.getPaddingTop()) {
            header.setPadding(header.getPaddingLeft(), view.getPaddingTop(), header.getPaddingRight(), header.getPaddingBottom());
        }
    }
}
