/*
 * Builds the driver-side confirm form. The form has a root layout with a list of form rows, an
 * estimate area, and a confirm button with a dot loading indicator. A presenter set through
 * setPresenter receives confirm taps and the component creator, and it fills the form through
 * addRowSingleColumn or addRowTwoColumn, each of which appends a fresh row to the list.
 * showDotLoading and hideDotLoading swap the button label for the indicator and back, sharing the
 * saved label in mConfirmStr.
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
import com.didiglobal.vamos.comp.confirm.form.presenter.AbsFromPresenter;
import com.quavaro.R;

public class DrvDrvFormView implements IViewContainer, IDrvFormView {

    private AbsFromPresenter mPresenter;

    private Context mContext;

    private View mRootView;

    private LinearLayout mFormListLayout;
    private TextView mConfirmBtn;
    private View mLoadingView;
    /**
     * Button label saved by showDotLoading; it stays null until the first show.
     */
    private String mConfirmStr;

    public DrvDrvFormView(ComponentParams componentParams, ViewGroup parent) {
        mContext = componentParams.bizCtx.getContext();

        mRootView = LayoutInflater.from(componentParams.bizCtx.getContext()).inflate(R.layout.vas_drv_form_layout, parent,false);
        mFormListLayout = (LinearLayout) mRootView.findViewById(R.id.form_layout);
        mLoadingView = mRootView.findViewById(R.id.dot_loading_view);

        mConfirmBtn = (TextView) mRootView.findViewById(R.id.confirm_btn);
        // Role 1 selects the first string resource; every other role value selects the second.
        mConfirmBtn.setText(componentParams.role == 1
                ? TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_1_GlobalRider_Trip_release_PVSy)
                : TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Confirmation_myll));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Repeated taps inside the utility's fast-double-click window are tracked but
                // dropped, so onConfirm is not called twice; mPresenter must be set before the
                // first tap that gets through.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onConfirm();
            }
        });

        // Giving the bottom area a listener makes it clickable, so taps there are consumed and
        // only tracked instead of reaching views behind it.
        mRootView.findViewById(R.id.layout_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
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
        // A creator passed before setPresenter is dropped, so the presenter must be set first.
        if (mPresenter != null) {
            mPresenter.setComponentCreator(creator);
        }
    }

    @Override
    public Pair<ViewGroup, ViewGroup> addRowTwoColumn() {
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied;
        // addView gives the row the list's default layout params and appends it after earlier
        // rows.
        ViewGroup rowView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.vas_form_two_column_layout, null, false);
        ViewGroup container1 = (ViewGroup) rowView.findViewById(R.id.column_left);
        ViewGroup container2 = (ViewGroup) rowView.findViewById(R.id.column_right);
        mFormListLayout.addView(rowView);
        return new Pair<>(container1, container2);
    }

    @Override
    public ViewGroup addRowSingleColumn() {
        ViewGroup rowView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.vas_form_single_column_layout, null, false);
        mFormListLayout.addView(rowView);
        return rowView;
    }

    @Override
    public ViewGroup getEstimateContainer() {
        // Looked up on each call rather than cached.
        return (ViewGroup) mRootView.findViewById(R.id.estimate_layout);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mConfirmBtn.setEnabled(enabled);
    }

    @Override
    public void showDotLoading() {
        OasLog.d("orderTest", "showDotLoading");
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Fixing width and height at the current size keeps the button from shrinking once its
        // label is emptied; hideDotLoading does not undo this, so the size stays fixed afterwards.
        mConfirmBtn.setHeight(mConfirmBtn.getHeight());
        mConfirmBtn.setWidth(mConfirmBtn.getWidth());
        // The label saved here is what hideDotLoading restores. A show while already loading
        // returns above, so the emptied label is never saved.
        mConfirmStr = (String)mConfirmBtn.getText();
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
