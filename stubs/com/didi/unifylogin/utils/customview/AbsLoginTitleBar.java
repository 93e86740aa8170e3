// Stand-in for the sign-in SDK's title bar base: a bar with a back button on the left.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The sign-in pages' title bar: subclasses make the left (back) button.
 */
public abstract class AbsLoginTitleBar extends RelativeLayout {

    public AbsLoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract View getLeftView();

    public void setLeftVisible(boolean visible) {
        getLeftView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        getLeftView().setOnClickListener(listener);
    }
}
