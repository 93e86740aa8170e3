/*
 * Inflates vas_seat_provider_layout, looks up its widgets and forwards user actions to the
 * presenter: number picks, confirm taps, close taps and toggle changes. The presenter, in turn,
 * fills the widgets through the interface setters. Listeners are attached in the constructor but
 * dereference mPresenter without a check, so setPresenter must run before the user can interact.
 */
package com.didiglobal.vamos.comp.confirm.picker.seatprovider.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globalgenerickit.buttons.GGKFillRoundButton;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.common.widget.NumPickView;
import com.didiglobal.oasis.common.widget.PickTitleView;
import com.didiglobal.oasis.common.widget.RadioView;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter.AbsSeatProviderPresenter;
import com.quavaro.R;

public class SeatProviderView implements ISeatProviderView {

    /**
     * Null until setPresenter is called.
     */
    private AbsSeatProviderPresenter mPresenter;
    protected View mRootView;
    private PickTitleView mPickTitleView;
    private NumPickView mNumPickView;
    private GGKFillRoundButton mConfirmBtn;
    /**
     * Clickable container for the left title area; mCloseBtn and mBackBtn are the two icons
     * toggled inside it.
     */
    private View mTitleLeftBtn;
    private RadioView mRadioView;
    private View mCloseBtn;
    private View mBackBtn;

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsSeatProviderPresenter iPresenter) {
        mPresenter = iPresenter;
    }

    public SeatProviderView(ViewGroup container) {
        // attachToRoot is false, so the root is returned unattached and exposed through getView.
        mRootView = LayoutInflater.from(container.getContext()).inflate(R.layout.vas_seat_provider_layout, container, false);
        mPickTitleView = mRootView.findViewById(R.id.pick_title_view);
        mNumPickView = mRootView.findViewById(R.id.num_picker);
        mConfirmBtn = mRootView.findViewById(R.id.confirm_btn);
        mTitleLeftBtn = mRootView.findViewById(R.id.title_left_btn);
        mCloseBtn = mRootView.findViewById(R.id.close_view);
        mBackBtn = mRootView.findViewById(R.id.back_view);
        mRadioView = mRootView.findViewById(R.id.radio_view);
        setListener();
    }

    private void setListener() {
        mNumPickView.setListener(new NumPickView.ClickNumPickListener() {
            @Override
            public void onClick(int num) {
                // Passes the picked number on; the driver presenter uses it to re-check toggle
                // visibility.
                mPresenter.onClickNumPick(num);
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the double-click check, so taps that are then
                // ignored are still recorded.
                AutoTrackHelper.trackViewOnClick(v);
                // Rapid repeat taps are dropped so onClickNext, which writes FormStore and
                // publishes the done event, does not run twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onClickNext();
            }
        });

        mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // A single listener on the container means both the close and back icons lead to
                // onClose.
                mPresenter.onClose();
            }
        });
        mRadioView.setSelectListener(new RadioView.SelectListener() {
            @Override
            public void select(boolean select) {
                mPresenter.onClickRadioView(select);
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
    public void setMaxNum(int maxNum) {
        mNumPickView.setMaxSize(maxNum);
    }

    @Override
    public void setDefNum(int selectNum) {
        mNumPickView.setDefNum(selectNum);
    }

    @Override
    public int getCurrentNum() {
        // Read by the presenters at confirm time, so the stored count is whatever the picker shows
        // at that moment.
        return mNumPickView.getCurrentNum();
    }

    @Override
    public void showRadioView(boolean show) {
        // INVISIBLE rather than GONE keeps the toggle's space, so the layout does not shift when
        // visibility flips on each pick.
        mRadioView.setVisibility(show ?  View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRadioViewText(String value) {
        mRadioView.setText(value);
    }

    @Override
    public void setRadioViewDef(boolean select) {
        mRadioView.setDef(select);
    }

    @Override
    public void setConfirmBtnText(String text) {
        mConfirmBtn.setText(text);
    }

    @Override
    public void setTitleLeftBtn(boolean isShow) {
        // true shows the back icon and hides close; false does the reverse. GONE removes the
        // hidden icon's space.
        if (isShow) {
            mCloseBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.GONE);
        }
    }

}
