// Stand-in for the payment SDK's "service not offered in this city" view, laid over a page's content.
package com.didi.payment.base.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class PayHomelandCityErrorView {
    private static final String TAG = "pay_homeland_city_error";

    private PayHomelandCityErrorView() {
    }

    public static void show(ViewGroup content) {
        if (isShown(content)) {
            return;
        }
        TextView view = new TextView(content.getContext());
        view.setTag(TAG);
        view.setText("99Pay is not offered in this city");
        content.addView(view, 0);
        for (int i = 1; i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public static boolean isShown(ViewGroup content) {
        return content.findViewWithTag(TAG) != null;
    }
}
