/*
 * Static helpers that scroll a ScrollView to its bottom or top and set a view's bottom padding to
 * match: zero at the bottom, 94dp at the top. Both methods post their work instead of running it
 * immediately.
 */
package com.didi.soda.bill.component.deliverymethod;

import android.view.View;
import android.widget.ScrollView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.app.GlobalContext;

class ScrollViewHelper {

    public static void scrollBottom(final ScrollView scrollView, final View view) {
        // Posting queues the scroll on the view's UI-thread message queue, so it runs after the
        // current pass rather than during the caller's code.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                view.setPadding(0, 0, 0, 0);
            }
        });
    }

    public static void scrollTop(final ScrollView scrollView, final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                // dip2px turns the dp value into pixels for the current screen density.
                view.setPadding(0, 0, 0, DisplayUtils.dip2px(GlobalContext.getContext(), 94.0f));
            }
        });
    }

}
