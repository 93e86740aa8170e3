package com.didi.payment.pix.module;

import android.app.Activity;
import android.view.View;

import com.quavaro.R;

/**
 * The title bar of the Pix pages: a back button over the page's own tool bar.
 */
public class PixTitleBarModule {
    private final View toolBar;
    private final View backView;

    private PixTitleBarModule(View toolBar) {
        this.toolBar = toolBar;
        this.backView = toolBar.findViewById(R.id.pix_toolbar_left_back_iv);
    }

    public static PixTitleBarModule create(Activity activity, View toolBar) {
        return new PixTitleBarModule(toolBar);
    }

    public View getToolBar() {
        return toolBar;
    }

    public void setBackImgOnClickListener(View.OnClickListener listener) {
        if (backView != null) {
            backView.setOnClickListener(listener);
        }
    }
}
