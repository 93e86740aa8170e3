/*
 * Inflates the boarding-point panel without attaching it and keeps its title, sub-title and
 * confirm views for the setters. The presenter arrives through setPresenter; until then a confirm
 * tap is only tracked. Each setter acts on one view and keeps no state of its own.
 */
package com.didi.component.confirmbroadingpoint.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.confirmbroadingpoint.AbsConfirmBroadingPointPresenter;
import com.didi.component.confirmbroadingpoint.IConfirmBroadingPointView;
import com.quavaro.R;

/** The boarding-point panel: the point's name, a line about it and the confirm button. */
public class ConfirmBroadingPointView implements IConfirmBroadingPointView {

    private final View mView;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mConfirm;
    private AbsConfirmBroadingPointPresenter mPresenter;

    public ConfirmBroadingPointView(Context context, ViewGroup container) {
        // attachToRoot is false: the container only supplies layout params, and whoever takes
        // getView() adds the view.
        mView = LayoutInflater.from(context).inflate(R.layout.global_confirm_broading_point, container, false);
        mTitle = mView.findViewById(R.id.confirm_broading_point_title);
        mSubTitle = mView.findViewById(R.id.confirm_broading_point_sub_title);
        mConfirm = mView.findViewById(R.id.confirm_broading_point_btn);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the presenter is called, even when no presenter is
                // set yet.
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.onConfirmClicked();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
    }

    @Override
    public void setSubTitleColor(int color) {
        mSubTitle.setTextColor(color);
    }

    @Override
    public void setSubTitleVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden sub-title takes no space in the panel.
        mSubTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // A disabled button receives no clicks, so onConfirmClicked is not reached while it is
        // off.
        mConfirm.setEnabled(enabled);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsConfirmBroadingPointPresenter presenter) {
        mPresenter = presenter;
    }
}
