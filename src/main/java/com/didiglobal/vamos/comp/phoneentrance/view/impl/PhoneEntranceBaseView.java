package com.didiglobal.vamos.comp.phoneentrance.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didiglobal.vamos.comp.phoneentrance.presenter.AbsPhoneEntrancePresenter;
import com.didiglobal.vamos.comp.phoneentrance.view.IPhoneEntranceView;
import com.quavaro.R;

/**
 * Base of the vamos call button: inflates the layout the subclass picks (by card size and whether
 * it sits in the operation panel), holds its phone icon and hands taps to the listener.
 */
public abstract class PhoneEntranceBaseView implements IPhoneEntranceView {

    protected View mView;
    protected ImageView mPhoneIcon;
    protected int mBizType;
    protected boolean mIsBigCard;
    protected boolean mIsInOperationPanel;
    private OnPhoneEntranceClickListener mListener;
    private AbsPhoneEntrancePresenter mPresenter;

    public PhoneEntranceBaseView(Context context, int bizType, ViewGroup parent, boolean isBigCard, boolean inOperationPanel) {
        mBizType = bizType;
        // Set before inflateView, which picks the layout by them.
        mIsBigCard = isBigCard;
        mIsInOperationPanel = inOperationPanel;
        mView = inflateView(context, parent);
        mPhoneIcon = mView.findViewById(R.id.phone_entrance_icon);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPhoneEntranceClick();
                }
            }
        });
    }

    protected abstract View inflateView(Context context, ViewGroup parent);

    @Override
    public void setOnPhoneEntranceClickListener(OnPhoneEntranceClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnable(boolean enable) {
        mView.setEnabled(enable);
        mPhoneIcon.setAlpha(enable ? 1f : 0.3f);
    }

    @Override
    public void setPhoneClickable(boolean clickable) {
        mView.setClickable(clickable);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsPhoneEntrancePresenter presenter) {
        mPresenter = presenter;
    }
}
