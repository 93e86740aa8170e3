/*
 * Inflates the rider-count option layout and exposes its title text and its tap to the presenter.
 * Taps are logged through the auto tracker and then forwarded to the presenter, which is set
 * through setPresenter.
 */
package com.didiglobal.vamos.comp.confirm.form.option.ridercount.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.presenter.AbsRiderCountPresenter;
import com.quavaro.R;

public class RiderCountView implements IRiderCountView {

    protected View mRootView;
    private TextView mTitleView;
    private AbsRiderCountPresenter mPresenter;
    private Context mContext;

    public RiderCountView(ComponentParams componentParams, ViewGroup viewGroup) {
        mContext = componentParams.bizCtx.getContext();
        // Inflated with attachToRoot false, so the parent supplies layout params but the caller
        // decides where the returned root view is added.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_option_rider_count_layout,
                viewGroup, false);
        mTitleView = mRootView.findViewById(R.id.vas_form_option_title);
        mRootView.setOnClickListener(view -> {
            AutoTrackHelper.trackViewOnClick(view);
            // setPresenter must have run before the first tap, since mPresenter is null until
            // then.
            mPresenter.onClickView();
        });
    }


    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsRiderCountPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }
}
