/*
 * Builds the Japan-style unfinished-order card from its own inflated layout and fills it from a
 * GlobalTemplateCardModel. The constructor inflates the layout that getLayout names, then initView
 * finds the title, content, button and icon views, so setData and setIcon can only work on views
 * found in that step. setData shows the title, hides the content line when its text is empty, and
 * sets the button's text and click listener. setIcon shows or hides the icon depending on the
 * resource id.
 */
package com.didi.component.unfinishedorder.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.unfinishedorder.AbsUnfinishedOrderPresenter;
import com.didi.component.unfinishedorder.IUnfinishedOrderView;
import com.quavaro.R;

public class JapanUnfinishedOrderView implements IUnfinishedOrderView {

    protected AbsUnfinishedOrderPresenter mPresenter;

    protected TextView mTitleView;

    protected TextView mContentView;

    protected TextView mButtonView;

    private View mRootView;

    private ImageView mIconView;

    public JapanUnfinishedOrderView(Activity context, ViewGroup root) {
        // The layout is inflated without being attached to root, so whoever uses getView must add
        // the view itself. mRootView has to be set before initView runs, because initView reads it
        // through getView.
        mRootView = LayoutInflater.from(context).inflate(getLayout(), root, false);
        initView();
    }

    protected void initView() {
        View root = getView();
        mTitleView = root.findViewById(R.id.tv_global_new_unfinished_order_title);
        mContentView = root.findViewById(R.id.tv_global_new_unfinished_order_content);
        mButtonView = root.findViewById(R.id.tv_global_new_unfinished_order_button);
        mIconView = root.findViewById(R.id.iv_global_new_unfinished_icon);
    }

    @Override public void setPresenter(AbsUnfinishedOrderPresenter presenter) {
        mPresenter = presenter;
    }

    @Override public View getView() {
        return mRootView;
    }

    @Override public void setData(GlobalTemplateCardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        // With no text area model, the title and content keep whatever they showed before.
        if (cardModel.textAreaModel != null) {
            mTitleView.setText(cardModel.textAreaModel.maintTitleText);
            if (TextUtils.isEmpty(cardModel.textAreaModel.contentText)) {
                mContentView.setVisibility(View.GONE);
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setText(cardModel.textAreaModel.contentText);
            }
        }
        // A null button model or empty button text leaves the button's earlier text and listener
        // in place.
        if (cardModel.btnModel != null && !TextUtils.isEmpty(cardModel.btnModel.btnText)) {
            mButtonView.setText(cardModel.btnModel.btnText);
            mButtonView.setOnClickListener(cardModel.btnModel.listener);
        }
    }

    @Override public void setIcon(int resId) {
        if (resId != 0) {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(resId);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    protected int getLayout() {
        return R.layout.global_new_unfinished_order_layout;
    }
}
