/*
 * Ride status view that inflates a wait-or-not layout and, after click tracking, forwards taps on
 * its button to the presenter; the button text is set from outside and the button is shown
 * whenever that text is updated.
 */
package com.didi.component.ridestatus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.ridestatus.AbsRideStatusPresenter;
import com.didi.component.ridestatus.RideStatusView;
import com.quavaro.R;

public class WaitOrNotView extends RideStatusView implements View.OnClickListener {
    AbsRideStatusPresenter mPresenter;
    private TextView mButtonView;
    public WaitOrNotView(Context context, ViewGroup parent) {
        super(context, parent);
        // The lookup runs on the view the super constructor made available through getView; a
        // missing id leaves the button null, and every later button call is skipped.
        mButtonView = getView().findViewById(R.id.tv_global_unfinished_order_button);
        if (mButtonView != null) {
            mButtonView.setOnClickListener(this);
        }
    }

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.global_wait_or_not_layout, parent, false);
    }

    @Override
    public void setPresenter(AbsRideStatusPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        // setPresenter must run before the first tap, otherwise mPresenter is still null here.
        mPresenter.onBottonClick();
    }

    public void updateButtonTime(String timeStr) {
        if (mButtonView != null) {
            mButtonView.setVisibility(View.VISIBLE);
            mButtonView.setText(timeStr);
        }
    }
}
