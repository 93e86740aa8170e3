/*
 * Inflates the seat-count option layout, which holds a title and a subtitle, and exposes them to
 * the presenter through setTitle and setNote. A tap on the root is reported to the auto tracker
 * and then passed to the presenter's onClickView, which publishes the seat picker request.
 */
package com.didiglobal.vamos.comp.confirm.form.option.seatcount.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.presenter.AbsSeatCountPresenter;
import com.quavaro.R;

public class SeatCountView implements ISeatCountView {

    protected View mRootView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private AbsSeatCountPresenter mPresenter;
    private Context mContext;

    public SeatCountView(ComponentParams componentParams, ViewGroup viewGroup) {
        mContext = componentParams.bizCtx.getContext();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_option_seat_count_layout,
                viewGroup, false);
        mTitleView = mRootView.findViewById(R.id.vas_form_option_title);
        // This subtitle is the line setNote fills with the presenter's note.
        mSubTitleView = mRootView.findViewById(R.id.vas_form_option_sub_title);
        mRootView.setOnClickListener(view -> {
            AutoTrackHelper.trackViewOnClick(view);
            // The presenter must be set through setPresenter before the first tap, since
            // mPresenter starts out null.
            mPresenter.onClickView();
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsSeatCountPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    @Override
    public void setNote(CharSequence subTitle) {
        // A null note leaves the subtitle empty; the presenter passes null to clear the note when
        // the form has no friend.
        mSubTitleView.setText(subTitle);
    }
}
