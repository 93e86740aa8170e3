/*
 * Shows a full-screen popup in which the rider picks a carpool seat count (1 seat, 2 seats, or a
 * 3-4 rider option). The price list is scanned by match(), which fills three SeatHolder rows. The
 * anchor is the first model with comboType 4 for the current carpool order scene; the 3-4 row is
 * the comboType 0 model with that anchor's business and car type. Tapping a row calls select(),
 * which keeps exactly one holder checked and restyles all three. The confirm button forwards the
 * chosen scene to the presenter, and the caller reads getSelectedSeatCount() afterwards.
 */
package com.didi.component.estimate.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.PriceUtils;
import com.didi.component.common.model.PriceModel;
import com.didi.component.estimate.presenter.EstimatePresenter;
import com.didi.component.utils.EstimateUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择乘车人数PopupWindow
 */
public class SelectSeatPopWindow extends PopupWindow {
    /**
     * Needed by SeatHolder to resolve strings and labels, and by initViews() to inflate the
     * layout.
     */
    private Context mContext;
    private View mRootLayout;
    private View mContentLayout;
    private SeatHolder mSeat1Holder;
    private SeatHolder mSeat2Holder;
    /**
     * Row for the 3-4 rider option; match() gives it seat count 3.
     */
    private SeatHolder mSeatPopHolder;

    private TextView mConfirmView;

    /**
     * Private copy of the caller's list, so later changes to the caller's list do not affect the
     * matching.
     */
    private List<PriceModel> mPriceList = new ArrayList<>();
    /**
     * Anchor model found by match(); update() compares against its business and car type ids, so
     * it must be non-null before any holder is updated.
     */
    private PriceModel mCarPoolPriceModel;
    private PriceModel mPopPriceModel;

    /**
     * Null until a row is selected; getSelectedSeatCount() then reports 1.
     */
    private SeatHolder mSelectedHolder = null;

    private EstimatePresenter mPresenter;

    /**
     * Starts at 0 until setPresenter() is called; match() and update() only accept carpool models
     * whose scene equals this value.
     */
    private int carpoolOrderScene;


    /**
     * Builds the views first and then matches prices while carpoolOrderScene is still 0. Models
     * for another scene only appear after setPresenter() and a later setPriceList() call.
     */
    public SelectSeatPopWindow(Context context, List<PriceModel> pricdList) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable dw = context.getResources().getDrawable(R.drawable.estimate_bg_transparent);
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = context;
        if (pricdList != null && pricdList.size() > 0) {
            mPriceList.addAll(pricdList);
        }
        initViews();
        match();
    }

    /**
     * Stores the scene without re-running match(), so call setPriceList() afterwards for the new
     * scene to affect the rows.
     */
    public void setPresenter(EstimatePresenter presenter, int carpoolOrderScene) {
        mPresenter = presenter;
        this.carpoolOrderScene = carpoolOrderScene;
    }

    /**
     * Replaces the stored models; a null or empty list clears them, and match() then returns
     * early, leaving the rows as they were.
     */
    public void setPriceList(List<PriceModel> priceList) {
        mPriceList.clear();
        if (priceList != null && priceList.size() > 0) {
            mPriceList.addAll(priceList);
        }

        match();
    }

    private void initViews() {
        mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.global_estimate_layout_select_seat, null, false);
        // Lets the content draw behind the system bars, matching the MATCH_PARENT size set in the
        // constructor.
        mRootLayout.setSystemUiVisibility(mRootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mContentLayout = mRootLayout.findViewById(R.id.layout_content);

        mSeat1Holder = new SeatHolder(mContentLayout.findViewById(R.id.layout_seat_1));
        mSeat2Holder = new SeatHolder(mContentLayout.findViewById(R.id.layout_seat_2));
        mSeatPopHolder = new SeatHolder(mContentLayout.findViewById(R.id.layout_seat_pop));

        mConfirmView = (TextView) mContentLayout.findViewById(R.id.tv_confirm);

        setContentView(mRootLayout);

        // A tap anywhere outside the content panel reaches the root and closes the popup.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                dismiss();
                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_sharenum_blank_ck");
            }
        });


        // consume clicks on the content so they don't dismiss the window
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Confirm only notifies the presenter with the scene; it does not dismiss the window or
        // pass a seat count, so the presenter must read getSelectedSeatCount().
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (null != mPresenter) {
                    mPresenter.onSelectSeatConfirmClick(carpoolOrderScene);
                }
                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_sharenum_confrim_ck");
            }
        });
    }

    /**
     * Makes two passes over the list: the first finds the anchor, the second sorts models into
     * rows. If a row has no match, setData gets null and update() hides that row.
     */
    private void match() {
        if (mPriceList == null || mPriceList.size() == 0) {
            return;
        }

        PriceModel priceModel;
        // Cleared before the search, so a list with no matching carpool model leaves it null and
        // the rows are not refreshed.
        mCarPoolPriceModel = null;
        Iterator<PriceModel> it = mPriceList.iterator();
        while (it.hasNext()) {
            priceModel = it.next();
            // to find comboType=4 default model for businessId carTypeId
            if (priceModel != null && priceModel.getComboType() == 4 && carpoolOrderScene == priceModel.getCarpoolOrderScene()) {
                mCarPoolPriceModel = priceModel;
                break;
            }
        }

        if (mCarPoolPriceModel == null) {
            return;
        }

        PriceModel seat1Model = null;
        PriceModel seat2Model = null;
        mPopPriceModel = null;
        // to set priceModel
        it = mPriceList.iterator();
        while (it.hasNext()) {
            priceModel = it.next();
            if (priceModel == null) {
                continue;
            }
            if (priceModel.getComboType() == 4 && carpoolOrderScene == priceModel.getCarpoolOrderScene()) {
                if (priceModel.getSeatCount() == 1) {
                    //1 seat model
                    seat1Model = priceModel;
                } else if (priceModel.getSeatCount() == 2) {
                    //2 seats model
                    seat2Model = priceModel;
                }
            } else if (priceModel.getBusinessId() == mCarPoolPriceModel.getBusinessId()
                    && priceModel.getCarTypeId() == mCarPoolPriceModel.getCarTypeId()
                    && priceModel.getComboType() == 0/*DEFAULT TYPE*/) {
                //pop model
                mPopPriceModel = priceModel;

            }

        }

        // The second argument is the seat count the holder reports; 3 marks the 3-4 row, and
        // update() and the click tracking both depend on that.
        mSeat1Holder.setData(1, seat1Model);
        mSeat2Holder.setData(2, seat2Model);
        mSeatPopHolder.setData(3, mPopPriceModel);
    }


    /**
     * Example: after a tap on the 3-4 row this returns 3, not a rider count from the model.
     */
    public int getSelectedSeatCount() {
        return mSelectedHolder == null ? 1 : mSelectedHolder.mSeatCount;
    }

    /**
     * Any value other than 1 or 2, such as 0 or 4, selects the 3-4 row.
     */
    public void selectBySeatCount(int seatCount) {
        SeatHolder holder = null;
        if (seatCount == 1) {
            holder = mSeat1Holder;
        } else if (seatCount == 2) {
            holder = mSeat2Holder;
        } else {
            holder = mSeatPopHolder;
        }

        select(holder);
    }

    /**
     * Passing null unchecks all three rows. Each holder is restyled even if its state is
     * unchanged.
     */
    public void select(SeatHolder seatholder) {
        mSelectedHolder = seatholder;
        mSeat1Holder.setChecked(mSelectedHolder == mSeat1Holder);
        mSeat2Holder.setChecked(mSelectedHolder == mSeat2Holder);
        mSeatPopHolder.setChecked(mSelectedHolder == mSeatPopHolder);
    }


    /**
     * Wraps one row view; it keeps the row's model, seat count and checked state, and restyles the
     * row when any of them changes.
     */
    private class SeatHolder {
        private int mSeatCount = 1;
        private PriceModel mPriceModel;
        private boolean isChecked = false;
        /**
         * Original check icon, kept so setChecked() can restore it after an unavailable row
         * swapped in another image.
         */
        private Drawable mCheckDrawable;

        public final View seatRootLayout;
        public View seatIndicatorView;
        public TextView seatCountView;
        public TextView seatInfoView;
        public ImageView seatCheckView;
        public TextView seatPriceView;
        public TextView seatPriceSymbolView;
        public TextView seatPricePrefixView;

        public SeatHolder(View rootView) {
            seatRootLayout = rootView;

            seatIndicatorView = seatRootLayout.findViewById(R.id.v_indicator);

            seatCountView = (TextView) seatRootLayout.findViewById(R.id.tv_seat);
            seatInfoView = (TextView) seatRootLayout.findViewById(R.id.tv_seat_info);
            seatCheckView = (ImageView) seatRootLayout.findViewById(R.id.iv_select);
            mCheckDrawable = seatCheckView.getDrawable();
            seatPriceView = (TextView) seatRootLayout.findViewById(R.id.tv_price);
            seatPriceSymbolView = (TextView) seatRootLayout.findViewById(R.id.tv_price_symbol);
            seatPricePrefixView = (TextView) seatRootLayout.findViewById(R.id.tv_price_prefix);

            seatRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    select(SeatHolder.this);
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Reports type 1 or 2 for the seat rows and 0 for the 3-4 row, whose seat
                    // count is 3.
                    params.put("type", mSeatCount <= 2 ? mSeatCount : 0);
                    if (mPriceModel != null && mPriceModel.estimateItem != null) {
                        params.put("bubble_id", mPriceModel.estimateItem.estimateId);
                    }
                    GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_sharenum_ck", params);
                }
            });
        }

        /**
         * Called only from match() after the anchor model is found, which update() relies on.
         */
        public void setData(int seatCount, PriceModel priceModel) {
            mSeatCount = seatCount;
            mPriceModel = priceModel;

            update();
        }

        public final void update() {
            boolean isShow = true;
            // The 3-4 row is always hidden in carpool scene 2, even when a model is present.
            if (mPriceModel == null || (carpoolOrderScene == 2 && mSeatCount == 3)) {
                isShow = false;
            }

            if (!isShow) {
                seatRootLayout.setVisibility(View.GONE);
                return;
            } else {
                seatRootLayout.setVisibility(View.VISIBLE);
            }

            // Seat rows take their label from the model's own seat count. The 3-4 row only gets
            // labels when its model still matches the anchor's business and car type with
            // comboType 0.
            if (mPriceModel.getComboType() == 4) {
                // seatCount
                if (mPriceModel.getSeatCount() == 1) {
                    seatCountView.setText("1 " + ResourcesHelper.getString(mContext, R.string.global_two_price_rider_count));
                } else if (mPriceModel.getSeatCount() == 2) {
                    seatCountView.setText("2 " + ResourcesHelper.getString(mContext, R.string.global_two_price_rider_counts));
                }

                // seatInfoText
                if (!TextUtil.isEmpty(mPriceModel.getUnableCheckText())) {
                    seatInfoView.setText(mPriceModel.getUnableCheckText());
                } else {
                    seatInfoView.setText("");
                }

                //price prefix & symbol
                seatPriceSymbolView.setVisibility(View.GONE);
                seatPricePrefixView.setText("");

            } else if (mPriceModel.getBusinessId() == mCarPoolPriceModel.getBusinessId()
                    && mPriceModel.getCarTypeId() == mCarPoolPriceModel.getCarTypeId()
                    && mPriceModel.getComboType() == 0) {
                //seatCount
                seatCountView.setText("3-4 " + ResourcesHelper.getString(mContext, R.string.global_two_price_rider_counts));

                // seatInfoText
                if (mPriceModel.estimateItem != null && !TextUtils.isEmpty(mPriceModel.estimateItem.dupRidersConfirmSubText)) {
                    seatInfoView.setText(mPriceModel.estimateItem.dupRidersConfirmSubText);
                } else {
                    seatInfoView.setText("");
                }

                //price prefix
                boolean isShowPrefix = false;
                // The prefix from EstimateUtils.getAboutLabel is only shown when the price is
                // neither fixed, metered nor hidden.
                if (mPriceModel == mPopPriceModel) {
                    if (!mPriceModel.isFixedPrice() && !mPriceModel.isShowMeter() && !mPriceModel.isHideEstimatePrice()) {
                        isShowPrefix = true;
                    }
                }

                if (isShowPrefix) {
                    seatPricePrefixView.setText(EstimateUtils.getAboutLabel(mContext, mPriceModel.estimateItem));
                } else {
                    seatPricePrefixView.setText("");
                }
            }

            // Element 0 is the currency symbol and element 1 the amount; on null the previous
            // texts are left in place.
            String[] priceResults = PriceUtils.getSymbolAndPrice(mPriceModel.getPriceMsg());
            if (priceResults != null) {
                seatPriceSymbolView.setText(priceResults[0]);
                seatPriceView.setText(priceResults[1]);
            }

            //clickable
            if (mPriceModel.getComboType() == 4 && mPriceModel.getCarpoolOrderScene() == 2 && !mPriceModel.isAbleCheck()) {
                seatRootLayout.setEnabled(false);
            } else {
                seatRootLayout.setEnabled(true);
            }

            // checkView & check state
            setChecked(this.isChecked);
        }

        /**
         * Sets every styled property in both branches, so a row can switch between states in any
         * order without leftover styling.
         */
        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
            // Restored first because the unavailable branch below may have replaced the icon on an
            // earlier call.
            seatCheckView.setImageDrawable(mCheckDrawable);

            if (isChecked) {
                seatRootLayout.setBackgroundResource(R.drawable.estimate_bg_item_seat_selected);
                seatIndicatorView.setVisibility(View.VISIBLE);

                // The checked row is drawn larger and bold (20sp versus 18sp unchecked) and shows
                // its price views and info text.
                seatCountView.setTextColor(Color.parseColor("#FF5D1F"));
                seatCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                seatCountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                seatInfoView.setVisibility(View.VISIBLE);

                seatCheckView.setSelected(true);

                seatPriceView.setVisibility(View.VISIBLE);
                seatPriceSymbolView.setVisibility(View.VISIBLE);
                seatPricePrefixView.setVisibility(View.VISIBLE);
            } else {
                seatRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                seatIndicatorView.setVisibility(View.GONE);

                seatCountView.setTextColor(Color.parseColor("#333333"));
                seatCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                seatCountView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                seatInfoView.setVisibility(View.GONE);

                seatCheckView.setSelected(false);

                // An unavailable scene 2 carpool row keeps its info text (the unable-check text
                // set in update()) visible and shows the unavailable icon even while unchecked.
                if (mPriceModel != null
                        && mPriceModel.getComboType() == 4 && mPriceModel.getCarpoolOrderScene() == 2
                        && !mPriceModel.isAbleCheck()) {

                    seatInfoView.setVisibility(View.VISIBLE);
                    seatCheckView.setImageResource(R.drawable.estimate_ic_seat_unable);
                }

                // Unchecked rows hide all price views, so prices are seen only on the selected
                // row.
                seatPriceView.setVisibility(View.GONE);
                seatPriceSymbolView.setVisibility(View.GONE);
                seatPricePrefixView.setVisibility(View.GONE);
            }
        }

    }


}
