// Stand-in for the sign-in SDK's title bar: a back arrow on the left, drawn as text.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The plain sign-in title bar.
 */
public class LoginTitleBar extends AbsLoginTitleBar {
    private final TextView left;

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = new TextView(context);
        left.setText("\u2190");
        left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        left.setPadding(24, 12, 24, 12);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        addView(left, lp);
    }

    @Override
    protected View getLeftView() {
        return left;
    }
}
