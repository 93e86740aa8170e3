/*
 * Builds the confirm form screen from one inflated layout: a list that rows are appended to, an
 * estimate area, a confirm button and a dot loading view. Confirm clicks and the component creator
 * both go to the presenter given through setPresenter, so setPresenter must run first.
 * showDotLoading saves the button text in a field and hideDotLoading puts it back, so the two
 * calls are meant to alternate.
 */
package com.didiglobal.vamos.comp.confirm.form.view;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IViewContainer;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.common.log.OasLog;
import com.quavaro.R;
import com.didiglobal.vamos.comp.confirm.form.presenter.AbsFromPresenter;

public class FormView implements IViewContainer, IFormView {

    private Context mContext;
    private AbsFromPresenter mPresenter;
    private View mRootView;
    private LinearLayout mFormListLayout;
    private View mLoadingView;
    private TextView mConfirmBtn;
    private String mConfirmStr;

    public FormView(ComponentParams params, ViewGroup container) {
        mContext = params.bizCtx.getContext();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_layout, container, false);
        mFormListLayout = mRootView.findViewById(R.id.form_layout);
        mLoadingView = mRootView.findViewById(R.id.dot_loading_view);
        mConfirmBtn = mRootView.findViewById(R.id.confirm_btn);
        // role 1 is the driver
        mConfirmBtn.setText(params.role == 1 ? TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_1_GlobalRider_Trip_release_PVSy) : TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Confirmation_myll));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // A rapid repeat tap returns here, so one burst of taps calls onConfirm only once;
                // tracking above still records every tap.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onConfirm();
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsFromPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setComponentCreator(IComponentCreator creator) {
        // A creator passed before setPresenter is dropped without error.
        if (mPresenter != null) {
            mPresenter.setComponentCreator(creator);
        }
    }

    @Override
    public Pair<ViewGroup, ViewGroup> addRowTwoColumn() {
        // Each call appends a new row at the bottom; with a null parent, addView gives the row the
        // list's default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vas_form_two_column_layout, null, false);
        ViewGroup left = view.findViewById(R.id.column_left);
        ViewGroup right = view.findViewById(R.id.column_right);
        mFormListLayout.addView(view);

        return new Pair<>(left, right);
    }

    @Override
    public ViewGroup addRowSingleColumn() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vas_form_single_column_layout, null, false);
        mFormListLayout.addView(view);
        // The cast requires the single-column layout's root to be a ViewGroup, and that row is
        // itself the container returned.
        return (ViewGroup) view;
    }

    @Override
    public ViewGroup getEstimateContainer() {
        return mRootView.findViewById(R.id.estimate_layout);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mConfirmBtn.setEnabled(enabled);
    }

    @Override
    public void showDotLoading() {
        OasLog.d("orderTest", "showDotLoading");
        // Pinning the current size keeps the button from shrinking when its text is cleared;
        // hideDotLoading does not undo this.
        mConfirmBtn.setHeight(mConfirmBtn.getHeight());
        mConfirmBtn.setWidth(mConfirmBtn.getWidth());
        // The cast requires the button text to be a plain String.
        mConfirmStr = (String) mConfirmBtn.getText();
        mConfirmBtn.setText("");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDotLoading() {
        OasLog.d("orderTest", "view hideDotLoading");
        mLoadingView.setVisibility(View.GONE);
        mConfirmBtn.setText(mConfirmStr);
    }
}
