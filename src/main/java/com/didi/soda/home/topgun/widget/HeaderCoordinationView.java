package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.ScopeContext;

/**
 * A view that moves with another one of the header (the address row): it takes that view's alpha
 * and vertical offset each time it is drawn.
 */
public class HeaderCoordinationView extends FrameLayout {
    private View mDependOnView;
    private ScopeContext mScopeContext;

    public HeaderCoordinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDependOnView(View dependOnView) {
        mDependOnView = dependOnView;
    }

    public void bindScopeContext(ScopeContext scopeContext) {
        mScopeContext = scopeContext;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (mDependOnView != null) {
            setAlpha(mDependOnView.getAlpha());
            setTranslationY(mDependOnView.getTranslationY());
        }
    }
}
