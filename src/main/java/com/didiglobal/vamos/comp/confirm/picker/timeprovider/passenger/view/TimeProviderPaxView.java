/*
 * Builds the passenger time-picking panel from a layout, relays each user action to an
 * AbsTimeProviderPaxPresenter and exposes setters the presenter calls back. Two tabs switch
 * between a left and a right DayHourMinutePicker. Picker scrolls, the radio toggle, retry, confirm
 * and close all forward to the presenter. setPresenter must run before any interaction, because
 * every listener dereferences mPresenter without a null check. Loading, error and normal states
 * are switched by changing the visibility of the pickers, tab row and error layout and by enabling
 * or disabling the confirm button.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globalgenerickit.buttons.GGKFillRoundButton;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.widget.GGKTipsContainer;
import com.didiglobal.oasis.common.widget.PickTitleView;
import com.didiglobal.oasis.common.widget.RadioView;
import com.didiglobal.oasis.common.widget.datepicker.time.DayHourMinutePicker;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.presenter.AbsTimeProviderPaxPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.weidget.TimeTabView;
import com.quavaro.R;

public class TimeProviderPaxView implements ITimeProviderPaxView {

    /**
     * Root of the inflated layout; every other view is looked up inside it, and it is what
     * getView() returns.
     */
    protected View mRootView;

    private Context mContext;
    private PickTitleView mPickerTitleView;
    private TimeTabView mTabLeft;
    private TimeTabView mTabRight;
    private DayHourMinutePicker mTimePickerLeft;
    private DayHourMinutePicker mTimePickerRight;
    private GGKFillRoundButton mConfirmBtn;
    private View mTitleLeftBtn;
    private View mCloseBtn;
    private View mBackBtn;
    private LinearLayout mErrorLayout;
    private RadioView mRadioView;
    private LinearLayout mTabLayout;

    private AbsTimeProviderPaxPresenter mPresenter;
    /**
     * Created only in showTipsView when the tip has not been recorded as shown; otherwise it stays
     * null, which dismissTipsView checks for.
     */
    private GGKTipsContainer mTipsContainer;
    private TextView mToDescView;

    /**
     * Forwards left-picker selections to the presenter; mPresenter is read at call time, so it may
     * be set after construction.
     */
    private DayHourMinutePicker.OnTimeSelectedListener mLifeListener
            = new DayHourMinutePicker.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(int day, int hour, int minute, long timeInMillis) {
            mPresenter.onTimePickerLeftListener(day, hour, minute, timeInMillis);
        }
    };

    private DayHourMinutePicker.OnTimeSelectedListener mRightListener
            = new DayHourMinutePicker.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(int day, int hour, int minute, long timeInMillis) {
            mPresenter.onTimePickerRightListener(day, hour, minute, timeInMillis);
        }
    };

    /**
     * The parent supplies the Context; for showTipsView that Context must be an Activity, since it
     * is cast there.
     */
    public TimeProviderPaxView(ViewGroup parentView) {
        mContext = parentView.getContext();
        // attachToRoot is false, so the parent only supplies layout params, and the caller must
        // add getView() to a container itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_time_provider_pax_layout,
                parentView, false);
        mPickerTitleView = (PickTitleView) mRootView.findViewById(R.id.pick_title_view);
        mTabLeft = (TimeTabView) mRootView.findViewById(R.id.time_tab_left_view);
        mToDescView = (TextView) mRootView.findViewById(R.id.tv_to_desc);
        mTabRight = (TimeTabView) mRootView.findViewById(R.id.time_tab_right_view);
        mTabLayout = (LinearLayout) mRootView.findViewById(R.id.tab_layout);
        mTimePickerLeft = (DayHourMinutePicker) mRootView.findViewById(R.id.time_picker_left_view);
        mTimePickerRight = (DayHourMinutePicker) mRootView.findViewById(R.id.time_picker_right_view);
        mRadioView = (RadioView) mRootView.findViewById(R.id.radio_view);
        mConfirmBtn = (GGKFillRoundButton) mRootView.findViewById(R.id.confirm_btn);
        mTitleLeftBtn = mRootView.findViewById(R.id.title_left_btn);
        mCloseBtn = mRootView.findViewById(R.id.close_view);
        mBackBtn = mRootView.findViewById(R.id.back_view);
        mErrorLayout = (LinearLayout) mRootView.findViewById(R.id.error_layout);

        // Start state: the left tab is highlighted; the right picker's starting visibility is
        // whatever the layout sets, as only tab clicks and state methods change it here.
        mTabLeft.setLight(true);
        mTabRight.setLight(false);
        mTabLeft.setMinViewText(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_earliest_PYdk));
        mTabRight.setMinViewText(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_latest_odME));

        // Selecting a tab highlights it, shows its picker and hides the other with GONE so it
        // takes no space. The presenter is notified only after the view state has switched.
        mTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mTabLeft.setLight(false);
                mTabRight.setLight(true);
                mTimePickerLeft.setVisibility(View.GONE);
                mTimePickerRight.setVisibility(View.VISIBLE);
                mPresenter.onClickRightTab();
            }
        });

        mTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mTabLeft.setLight(true);
                mTabRight.setLight(false);
                mTimePickerLeft.setVisibility(View.VISIBLE);
                mTimePickerRight.setVisibility(View.GONE);
                mPresenter.onClickLeftTab();
            }
        });

        mTimePickerLeft.setOnTimeSelectedListener(this.mLifeListener);
        mTimePickerRight.setOnTimeSelectedListener(this.mRightListener);

        mRadioView.setSelectListener(new RadioView.SelectListener() {
            @Override
            public void select(boolean selected) {
                mPresenter.onSelectRadioView(selected);
            }
        });

        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.onReTry();
            }
        });

        // The click is tracked before the double-click guard, so taps for which
        // Utils.isFastDoubleClick returns true are still tracked but do not reach onClickNext.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onClickNext();
            }
        });

        // Close is forwarded the same way whether setTitleLeftBtn currently shows the close icon
        // or the back icon.
        mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.onClose();
            }
        });
    }

    @Override
    public void setPresenter(AbsTimeProviderPaxPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setTitle(String title) {
        mPickerTitleView.setTitle(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        mPickerTitleView.setSubTitle(subTitle);
    }

    @Override
    public void setToDesc(String toDesc) {
        // Null or empty text is ignored, leaving the previous or layout-defined description in
        // place.
        if (!TextUtils.isEmpty(toDesc)) {
            mToDescView.setText(toDesc);
        }
    }

    @Override
    public void setTabTimeLeft(String time) {
        mTabLeft.setMaxViewText(time);
    }

    @Override
    public void setTabTimeRight(String time) {
        mTabRight.setMaxViewText(time);
    }

    @Override
    public void setCurrentTimeLeft(long currentTime) {
        mTimePickerLeft.setTime(currentTime);
    }

    @Override
    public void setCurrentTimeRight(long currentTime) {
        mTimePickerRight.setTime(currentTime);
    }

    @Override
    public void setTimePickerLeft(TimeStrategy timeStrategy) {
        mTimePickerLeft.setTimeStategy(timeStrategy);
    }

    @Override
    public void setTimePickerRight(TimeStrategy timeStrategy) {
        mTimePickerRight.setTimeStategy(timeStrategy);
    }

    // Selected time in seconds
    @Override
    public long getSelectTimeLeft() {
        // Integer division truncates: 90,999 ms gives 90 s, so sub-second parts are dropped.
        return mTimePickerLeft.getTimeInMillis() / 1000L;
    }

    // Selected time in seconds
    @Override
    public long getSelectTimeRight() {
        // Same truncation as the left picker, so left and right values share second precision.
        return mTimePickerRight.getTimeInMillis() / 1000L;
    }

    @Override
    public DayHourMinutePicker getLeftPickerView() {
        return mTimePickerLeft;
    }

    @Override
    public DayHourMinutePicker getRightPickerView() {
        return mTimePickerRight;
    }

    @Override
    public void showTipsView() {
        // The OasSPUtil flag lets the tip show only when it has not been recorded as shown. The
        // flag is set right after posting, before the tip actually appears.
        if (!OasSPUtil.isLatestTimeTipsShown(mContext)) {
            // Casting mContext requires the parent view's Context to be an Activity; any other
            // Context throws ClassCastException here.
            mTipsContainer = new GGKTipsContainer((Activity) mContext);

            // Posting to mTabRight defers the bubble until after the tab's pending layout, so its
            // on-screen position can serve as the anchor.
            mTabRight.post(new Runnable() {
                @Override
                public void run() {
                    mTipsContainer.showWithLocationBinded(TextUtil.getString(R.string.Global_Rider_Oasis_education_Click_set_JIVh), mTabRight, 1, 4, -85, 0);
                }
            });

            OasSPUtil.setLatestTimeTipsShown(mContext);
        }
    }

    @Override
    public void dismissTipsView() {
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
    }

    @Override
    public void setRadioViewText(String text) {
        // INVISIBLE rather than GONE keeps the radio row's space, so hiding it does not shift
        // neighbouring views; null or empty text hides it.
        mRadioView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        mRadioView.setText(text);
    }

    @Override
    public void showRadioView(boolean show) {
        mRadioView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isRadioViewShow() {
        // INVISIBLE and GONE both count as not shown.
        return mRadioView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isRadioViewSelected() {
        return mRadioView.isSelected();
    }

    @Override
    public void setRadioViewDef(boolean def) {
        mRadioView.setDef(def);
    }

    @Override
    public void setConfirmBtnText(String text) {
        mConfirmBtn.setText(text);
    }

    @Override
    public void setTitleLeftBtn(boolean isLeft) {
        // true shows the back icon and hides close; false does the opposite, so exactly one of the
        // two is visible.
        if (isLeft) {
            mCloseBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNormalView(boolean show) {
        // Restores only the left picker and the tab row. The right picker keeps whatever
        // visibility it had, and the tab highlight is not changed.
        mTimePickerLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mErrorLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        // The confirm button is usable only in the normal state and is disabled while the error
        // layout shows.
        mConfirmBtn.setEnabled(show);
    }

    @Override
    public void performLoadingAnimation() {
        // Hides both pickers, the tab row and the error layout and disables confirm, so nothing is
        // interactive until showNormalView runs. stopLoadingAnimation only stops the title spinner
        // and restores none of these.
        mTimePickerRight.setVisibility(View.GONE);
        mTimePickerLeft.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mConfirmBtn.setEnabled(false);
        mPickerTitleView.showLoading();
    }

    @Override
    public void stopLoadingAnimation() {
        mPickerTitleView.dismissLoading();
    }
}
