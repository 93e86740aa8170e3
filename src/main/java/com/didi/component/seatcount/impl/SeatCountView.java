/*
 * Inflates the seat-count row, shows a one- or two-passenger label for a count and forwards taps
 * to its presenter. The presenter must be set before setSeatCount runs, because that path calls it
 * without a null check; onClick does check.
 */
package com.didi.component.seatcount.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.seatcount.AbsSeatCountPresenter;
import com.didi.component.seatcount.ISeatCountView;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

public class SeatCountView implements View.OnClickListener, ISeatCountView {

    private View mRoot;
    private TextView mCountText;

    private AbsSeatCountPresenter mPresenter;


    public SeatCountView(ComponentParams componentParams, ViewGroup container) {
        mRoot = LayoutInflater.from(componentParams.bizCtx.getContext()).inflate(R.layout.global_seat_count_layout, container, false);
        mCountText = (TextView) mRoot.findViewById(R.id.global_seat_count_msg);
        mRoot.setOnClickListener(this);
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setPresenter(AbsSeatCountPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setSeatCount(int count) {
        notifyUpdate();
        // Any count other than 1, including 0 or values above 2, shows the two-passenger text.
        int resId = count == 1 ? R.string.global_seat_count_one_passenger : R.string.global_seat_count_two_passenger;
        mCountText.setText(ResourcesHelper.getString(mRoot.getContext(), resId));
    }

    @Override
    public String getContent() {
        // Returns the label as displayed, so callers get localized text rather than the number.
        return mCountText.getText().toString();
    }

    @Override
    public void notifyUpdate() {
        mPresenter.notifyUpdate();
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        if (mPresenter != null) {
            mPresenter.setOnclick(v);
        }
    }

}
