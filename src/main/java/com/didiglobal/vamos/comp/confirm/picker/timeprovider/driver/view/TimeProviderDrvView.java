/*
 * Inflates the driver time-picker layout and binds a title widget, a day-hour-minute picker and a
 * confirm button. It wires the error area, confirm and title-left taps to the presenter. The
 * picker, error layout and button have three states. Loading hides both views and disables
 * confirm; success shows the picker and enables confirm; failure shows only the error layout.
 * setPresenter must run before any tap, because the listeners call the presenter directly.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globalgenerickit.buttons.GGKFillRoundButton;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.common.widget.PickTitleView;
import com.didiglobal.oasis.common.widget.datepicker.time.DayHourMinutePicker;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.presenter.AbsTimeProviderDrvPresenter;
import com.quavaro.R;

public class TimeProviderDrvView implements ITimeProviderDrvView {

    private PickTitleView mPickTitleView;
    private DayHourMinutePicker mTimePicker;
    private GGKFillRoundButton mConfirmBtn;
    private View mErrorLayout;
    /**
     * Tappable area that holds the close and back icons; setTitleLeftBtn keeps exactly one of them
     * visible.
     */
    private View mTitleLeftBtn;
    private View mCloseBtn;
    private View mBackBtn;

    /**
     * Set through setPresenter after construction; the click listeners depend on it.
     */
    private AbsTimeProviderDrvPresenter mPresenter;
    private Context mContext;

    protected View mRootView;

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsTimeProviderDrvPresenter presenter) {
        mPresenter = presenter;
    }

    public TimeProviderDrvView(ViewGroup container) {
        mContext = container.getContext();
        // attachToRoot is false, so the root is returned unattached and exposed through getView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_time_provider_drv_layout, container, false);
        mPickTitleView = mRootView.findViewById(R.id.pick_title_view);
        mTimePicker = mRootView.findViewById(R.id.time_picker_view);
        mConfirmBtn = mRootView.findViewById(R.id.confirm_btn);
        mTitleLeftBtn = mRootView.findViewById(R.id.title_left_btn);
        mCloseBtn = mRootView.findViewById(R.id.close_view);
        mBackBtn = mRootView.findViewById(R.id.back_view);
        mErrorLayout = mRootView.findViewById(R.id.error_layout);
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // A tap anywhere on the error layout refetches the data.
                mPresenter.onReTry();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // Ignores rapid repeated taps, so the FormStore write and the done event happen
                // only once.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onClickNext();
            }
        });

        mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // Both the close and back icons lead to onClose; the handler does not tell them
                // apart.
                mPresenter.onClose();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        mPickTitleView.setTitle(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        mPickTitleView.setSubTitle(subTitle);
    }

    @Override
    public void setCurrentTime(long timeStamp) {
        mTimePicker.setTime(timeStamp);
    }

    @Override
    public void setTimePicker(TimeStrategy strategy) {
        mTimePicker.setTimeStategy(strategy);
    }

    @Override
    public long getTimeSelectTime() {
        // Drops the sub-second part. For example, 90500 ms becomes 90.
        return mTimePicker.getTimeInMillis() / 1000L;
    }

    @Override
    public void setConfirmBtnText(String btnText) {
        mConfirmBtn.setText(btnText);
    }

    @Override
    public void setTitleLeftBtn(boolean needBack) {
        // True shows back and hides close; the base presenter always passes false.
        if (needBack) {
            mCloseBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNormalView(boolean isSuc) {
        mTimePicker.setVisibility(isSuc ? View.VISIBLE : View.GONE);
        mErrorLayout.setVisibility(isSuc ? View.GONE : View.VISIBLE);
        // Confirm is enabled only while the picker is visible.
        mConfirmBtn.setEnabled(isSuc);
    }

    @Override
    public void performLoadingAnimation() {
        mTimePicker.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mConfirmBtn.setEnabled(false);
        // Only the title shows progress while loading. stopLoadingAnimation removes the indicator,
        // and showNormalView, called before it, restores the picker or the error layout.
        mPickTitleView.showLoading();
    }

    @Override
    public void stopLoadingAnimation() {
        mPickTitleView.dismissLoading();
    }

}
