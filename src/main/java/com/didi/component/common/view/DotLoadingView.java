/*
 * Adds nothing to the oasis DotLoadingView. Each constructor hands its arguments to the matching
 * parent one, so layouts can use the view under this package's name.
 */
package com.didi.component.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ride cards' three-dot loading bar: the oasis one.
 */
public class DotLoadingView extends com.didiglobal.oasis.common.view.DotLoadingView {

    public DotLoadingView(Context context) {
        super(context);
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
