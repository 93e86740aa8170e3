/*
 * Holds a full-width, wrap-height FrameLayout whose single child is swapped by style. setStyle
 * removes the old child and builds a JapanUnfinishedOrderView for STYLE_JAPAN or a
 * NewUnfinishedOrderView for STYLE_NEW_NORMAL. It then hands the new child the stored presenter
 * and adds its view. setData and setIcon forward to that child.
 */
package com.didi.component.unfinishedorder.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.unfinishedorder.AbsUnfinishedOrderPresenter;
import com.didi.component.unfinishedorder.IUnfinishedOrderView;
import com.didi.component.unfinishedorder.IUnfinishedOrderViewContainer;

public class UnfinishedOrderViewContainer implements IUnfinishedOrderViewContainer {
    public static final int STYLE_JAPAN = 1;
    public static final int STYLE_NEW_NORMAL = 0;

    private ViewGroup mRootView;
    private Activity mContext;
    private AbsUnfinishedOrderPresenter mPresenter;
    private IUnfinishedOrderView mContentView;

    public UnfinishedOrderViewContainer(Activity context, ViewGroup root) {
        mContext = context;
        mRootView = new FrameLayout(context);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsUnfinishedOrderPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setData(GlobalTemplateCardModel model) {
        // Before the first setStyle there is no child, so data and icon calls are dropped.
        if (mContentView != null) {
            mContentView.setData(model);
        }
    }

    @Override public void setIcon(int resId) {
        if (mContentView != null) {
            mContentView.setIcon(resId);
        }
    }

    @Override
    public void setStyle(int style) {
        mContentView = null;
        mRootView.removeAllViews();
        if (style == STYLE_JAPAN) {
            // Passes a null parent, so the inflated view stays unattached until the addView below.
            mContentView = new JapanUnfinishedOrderView(mContext, null);
        } else if (style == STYLE_NEW_NORMAL) {
            mContentView = new NewUnfinishedOrderView(mContext);
        }
        // The child gets the presenter stored at this moment; a setPresenter call made after
        // setStyle does not reach the current child.
        mContentView.setPresenter(mPresenter);
        mRootView.addView(mContentView.getView());
    }
}
