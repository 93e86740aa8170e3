/*
 * Inflates the vas_unable_service layout without attaching it to the parent and keeps references
 * to its title and subtitle text views. getView exposes the root for the framework to place, and
 * setPresenter stores the presenter it is handed.
 */
package com.didiglobal.vamos.comp.confirm.unableservice.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.vamos.comp.confirm.unableservice.presenter.AbsUnableServicePresenter;
import com.quavaro.R;

public class ConfirmUnableServiceView implements IConfirmUnableServiceView {
    protected View mRootView;
    private AbsUnableServicePresenter mPresenter;
    private TextView mTitleView;
    private TextView mSubTitleView;

    public ConfirmUnableServiceView(Context context, ViewGroup parent) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_unable_service, parent, false);
        mTitleView = (TextView) mRootView.findViewById(R.id.vas_unable_service_title);
        mSubTitleView = (TextView) mRootView.findViewById(R.id.vas_unable_service_sub_title);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsUnableServicePresenter absUnableServicePresenter) {
        mPresenter = absUnableServicePresenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty input sets an empty string instead of keeping the old text, so a missing
        // title clears whatever was shown before. setSubTitle follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        } else {
            mTitleView.setText("");
        }
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setText(subTitle);
        } else {
            mSubTitleView.setText("");
        }
    }
}
