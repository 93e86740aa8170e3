/*
 * Inflates the time row layout, keeps its title TextView, and forwards every tap on the whole row
 * to the presenter after reporting it to the auto-tracker.
 */
package com.didiglobal.vamos.comp.confirm.form.option.time.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.vamos.comp.confirm.form.option.time.presenter.AbsTimeOptionPresenter;
import com.quavaro.R;

public class TimeOptionView implements ITimeOptionView {

    private TextView mTitleView;
    private AbsTimeOptionPresenter mPresenter;

    protected View mRootView;
    private Context mContext;

    public TimeOptionView(Context context, ViewGroup viewGroup) {
        mContext = context;
        // Inflated with attachToRoot false, so the root is not yet a child of viewGroup; whoever
        // receives getView must add it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_option_time_select_layout, viewGroup, false);
        mTitleView = (TextView) mRootView.findViewById(R.id.vas_form_option_title);

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);

                // mPresenter is read at click time, so a tap reaches whichever presenter
                // setPresenter stored last.
                mPresenter.onClickView();
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsTimeOptionPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }
}
