/*
 * Popup for choosing one or two carpool seats and then confirming. newInstance stores the starting
 * count in the arguments, and onCreate reads it back, using 1 when it is absent. initView binds
 * the views, wires the radio group and submit button, and then replays the cached title and seat.
 * setTitle and setSelectSeat may be called before the views exist: they store their values and
 * return early until isInit is true, so initView applies them later. Seat changes and confirmation
 * are reported to the optional listener with the current count.
 */
package com.didi.component.estimate.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.view.SimplePopupBase;
import com.quavaro.R;

public class CarpoolSelectSeatDialog extends SimplePopupBase {
    /**
     * Argument key under which newInstance passes the initial seat count to onCreate.
     */
    private static final String KEY_SELECT_SEAT = "selected_seat";

    /**
     * Stays false until initView has looked up the views, and guards the setters against touching
     * null views.
     */
    private boolean isInit = false;
    /**
     * The radio group sets this to 1 or 2, but setSelectSeat stores any int unchanged.
     */
    private int mSelectSeat = 1;

    private String mTitle;
    private String mSubTitle;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private RadioGroup mSeatGroupView;
    private RadioButton mSeat1View;
    private RadioButton mSeat2View;
    private TextView mPriceLabelView;
    private TextView mPriceView;
    private TextView mSubmitView;

    private CarpoolSelectSeatListener mListener;

    public static CarpoolSelectSeatDialog newInstance(int seatCount) {
        CarpoolSelectSeatDialog dialog = new CarpoolSelectSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SELECT_SEAT, seatCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectSeat = bundle.getInt(KEY_SELECT_SEAT, 1);
        } else {
            mSelectSeat = 1;
        }
    }

    @Override
    protected void initView() {
        mTitleView = mRootView.findViewById(R.id.tv_title);
        mSubTitleView = mRootView.findViewById(R.id.tv_sub_title);
        mSeatGroupView = mRootView.findViewById(R.id.rg_seat);
        mSeat1View = mRootView.findViewById(R.id.rb_seat_1);
        mSeat2View = mRootView.findViewById(R.id.rb_seat_2);
        mPriceLabelView = mRootView.findViewById(R.id.tv_price_label);
        mPriceView = mRootView.findViewById(R.id.tv_price);
        mSubmitView = mRootView.findViewById(R.id.tv_submit);
        mSeatGroupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AutoTrackHelper.trackViewOnClick(group, checkedId);
                // An id that matches neither button keeps the previous count, but the listener is
                // still told.
                if (checkedId == mSeat1View.getId()) {
                    mSelectSeat = 1;
                } else if (checkedId == mSeat2View.getId()) {
                    mSelectSeat = 2;
                }
                if (mListener != null) {
                    mListener.onSeatChanged(mSelectSeat);
                }
            }
        });
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mListener != null) {
                    mListener.onConfirm(mSelectSeat);
                }
            }
        });

        // The group listener is registered above, so the setChecked call inside setSelectSeat goes
        // through onCheckedChanged just as a user tap would.
        isInit = true;
        setTitle(mTitle, mSubTitle);
        setSelectSeat(mSelectSeat);
    }

    @Override
    protected int getLayout() {
        return R.layout.estimate_layout_carpool_select_seat;
    }

    public void setListener(CarpoolSelectSeatListener listener) {
        this.mListener = listener;
    }

    public int getSelectSeat() {
        return mSelectSeat;
    }

    /**
     * Always stores the value, and moves the radio selection only for 1 or 2. For example, 3 is
     * stored and returned by getSelectSeat, but the checked button stays as it was.
     */
    public void setSelectSeat(int selectSeat) {
        mSelectSeat = selectSeat;
        if (!isInit) {
            return;
        }
        switch (mSelectSeat) {
            case 1:
                mSeat1View.setChecked(true);
                break;
            case 2:
                mSeat2View.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty title or subtitle hides that view instead of showing blank text.
     */
    public void setTitle(String title, String subTitle) {
        mTitle = title;
        mSubTitle = subTitle;
        if (!isInit) {
            return;
        }

        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitle);
        }
        if (TextUtils.isEmpty(mSubTitle)) {
            mSubTitleView.setVisibility(View.GONE);
        } else {
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(mSubTitle);
        }
    }

    /**
     * Unlike setTitle, this does not cache its values, so it needs initView to have bound the
     * views first. Null or empty parts are hidden.
     */
    public void setPrice(String label, String price) {
        if (TextUtils.isEmpty(label)) {
            mPriceLabelView.setVisibility(View.GONE);
        } else {
            mPriceLabelView.setVisibility(View.VISIBLE);
            mPriceLabelView.setText(label);
        }
        if (TextUtils.isEmpty(price)) {
            mPriceView.setVisibility(View.GONE);
        } else {
            mPriceView.setVisibility(View.VISIBLE);
            mPriceView.setText(price);
        }
    }

    /**
     * onSeatChanged fires on each radio change, including the one made in initView, and onConfirm
     * fires on the submit tap. Both receive the current count.
     */
    public interface CarpoolSelectSeatListener {
        void onSeatChanged(int seatCount);

        void onConfirm(int seatCount);
    }
}
