/*
 * Lets the user pick a one-to-five star rating, shows driver details from the order and reports
 * the pick to the presenter. The stars are the CheckBox children of the star layout; a tap fills
 * stars up to the tapped one, reports the 1-based score after 10 ms and clears the stars again
 * after 1000 ms through a shared Handler. When the presenter is an EvaluateEntrancePresenter,
 * setPresenter reads its order model and home flag, which set the driver texts, title string and
 * which driver image shows. showEvaluated instead locks the stars and draws a fixed score.
 */
package com.didiglobal.vamos.comp.evaluateentrance.impl.view.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.business.request.model.evaluate.UnevaluatedViewModel;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.impl.presenter.EvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.view.IEvaluatedView;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class FiveStarEvaluatedView implements IEvaluatedView {
    /**
     * Kept in child order so a star's list index plus one is its score.
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<>();
    private boolean isEnable = true;
    private ViewGroup mFiveStarLayout;
    private ViewGroup mRootView;
    private ImageView mHomeDriveImage;
    private ImageView mTripDriveImage;
    private TextView mDriveName;

    private TextView mTimeAndAddress;
    private TextView mTitle;
    private LinearLayout mHomeEvaluateLayout;
    /**
     * The no-argument Handler uses the constructing thread's looper, so the delayed star updates
     * and presenter calls run on that thread.
     */
    private Handler mHandler = new Handler();
    private AbsEvaluateEntrancePresenter mPresenter;

    private boolean mIsInHome;

    public FiveStarEvaluatedView(Activity activity, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        mRootView = (ViewGroup) inflater.inflate(R.layout.vas_new_evaluate_five_star_layout, container, false);
        mFiveStarLayout = mRootView.findViewById(R.id.five_star_layout);
        mHomeDriveImage = mRootView.findViewById(R.id.home_driver_image);
        mTripDriveImage = mRootView.findViewById(R.id.trip_driver_image);
        mDriveName = mRootView.findViewById(R.id.driver_name);
        mTimeAndAddress = mRootView.findViewById(R.id.time_and_address);
        mHomeEvaluateLayout = mRootView.findViewById(R.id.home_evaluate_layout);
        mTitle = mRootView.findViewById(R.id.title);

        for (int i = 0; i < mFiveStarLayout.getChildCount(); i++) {
            View view = mFiveStarLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                mCheckBoxes.add((CheckBox) view);
            }
        }

        initListener();
    }

    private void initListener() {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    // Taps are ignored once showEvaluated has locked the rating.
                    if (!isEnable) {
                        return;
                    }

                    // If the view is not in the list, index stays -1 and the presenter later
                    // receives 0.
                    int index = mCheckBoxes.indexOf(view);
                    if (index != -1) {
                        flushRateStar(index);
                    }
                    // Cancels both pending callbacks from an earlier tap, so fast repeated taps
                    // report only the last star and reset once.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Tapping the third star gives index 2, so the presenter receives 3.
                            mPresenter.onEvaluatedClicked(index + 1);
                        }
                    }, 10);

                    // Clears the stars a second after the tap, returning the widget to its unrated
                    // look after the report.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flushRateStar(-1);
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void showUnevaluated(int type) {
        // Re-enables taps and unchecks every star without changing the star style.
        setEnable(true);
        for (CheckBox cb : mCheckBoxes) {
            cb.setChecked(false);
        }
    }

    @Override
    public void showEvaluated(int evaluateType, int score) {
        setEnable(false);
        // Score 5 gives index 4 and checks stars 0-4 in the five-star style; score 2 checks stars
        // 0-1 in the four-star style.
        flushRateStar(score - 1);
    }

    @Override
    public void showEvaluated(int type, int score, UnevaluatedViewModel model) {

    }

    @Override
    public void showUnevaluated(int evaluateType, VasQuestionEvaluateModel questionModel, UnevaluatedViewModel unevaluatedCacheModel) {

    }

    @Override
    public void notifyTheParentSIDArrived(String evaluatedSID, UnevaluatedViewModel model) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void hideError() {

    }

    private void flushRateStar(int checkedStar) {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            CheckBox cb = mCheckBoxes.get(i);
            if (checkedStar >= 4) { // 五星样式
                cb.setBackgroundResource(R.drawable.global_five_star_evauate_big_five_star_selector);
            } else { // 四星及以下样式
                cb.setBackgroundResource(R.drawable.global_five_star_evauate_big_four_star_selector);
            }
            // Unlike the completed view, stars past checkedStar stay visible and are only
            // unchecked, so the whole row stays shown.
            if (i <= checkedStar) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            cb.invalidate();
        }
    }

    private void setEnable(boolean enable) {
        isEnable = enable;
        for (CheckBox cb : mCheckBoxes) {
            cb.setEnabled(enable);
            cb.setClickable(enable);
        }
    }

    @Override
    public void onEvaluateDialogClosed() {
        // Once locked by showEvaluated the shown score is kept; otherwise a pending pick is
        // cleared.
        if (isEnable) {
            flushRateStar(-1);
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        mPresenter = presenter;
        // Only this presenter type supplies the order model and home flag; any other presenter is
        // stored but leaves texts and images as inflated.
        if (mPresenter instanceof EvaluateEntrancePresenter) {
            EvaluateEntrancePresenter entrancePresenter = (EvaluateEntrancePresenter) mPresenter;
            setUnevaluatedViewModel(entrancePresenter.getUnevaluatedViewModel());
            mIsInHome = ((EvaluateEntrancePresenter) mPresenter).isInHome();
            // In home mode the trip image is hidden; the two cases also pick different title
            // strings.
            if (mIsInHome) {
                mTripDriveImage.setVisibility(View.GONE);
                mTitle.setText(mTitle.getContext().getString(R.string.global_new_evaluate_five_star_title_last));
            } else {
                mTripDriveImage.setVisibility(View.VISIBLE);
                mTitle.setText(mTitle.getContext().getString(R.string.global_new_evaluate_five_star_title_current));
            }
        }
    }


    @Override
    public void setUnevaluatedViewModel(final UnevaluatedViewModel viewModel) {
        // A null model or missing driver info leaves every field as inflated; a blank avatar hides
        // only the home image.
        if (viewModel != null && viewModel.orderDriverInfo != null) {
            if (TextUtils.isEmpty(viewModel.orderDriverInfo.driverAvatar)) {
                mHomeDriveImage.setVisibility(View.GONE);
            } else {
                mHomeDriveImage.setVisibility(View.VISIBLE);
                // Loads the same avatar into both images; their visibility is decided separately
                // here and in setPresenter.
                setDriverImage(viewModel.orderDriverInfo.driverAvatar);
            }

            setDriverName(viewModel.orderDriverInfo.driverName);
            setTimeAndAddress(viewModel.orderDriverInfo.orderTime, viewModel.orderDriverInfo.toAddress);
        }
    }

    private void setDriverName(String driverName) {
        if (mDriveName != null) {
            mDriveName.setText(driverName);
        }
    }

    private void setDriverImage(String driverAvatar) {
        if (mHomeDriveImage != null) {
            OasisGlideUtils.setCircleImageView(mHomeDriveImage.getContext(), mHomeDriveImage, driverAvatar, R.drawable.global_driver_car_default_avatar);
        }
        if (mTripDriveImage != null) {
            OasisGlideUtils.setCircleImageView(mTripDriveImage.getContext(), mTripDriveImage, driverAvatar, R.drawable.global_driver_car_default_avatar);
        }

    }

    private void setTimeAndAddress(String orderTime, String toAddress) {
        // Skipped when both values are empty, so any earlier text stays.
        if (mTimeAndAddress != null && (!TextUtils.isEmpty(orderTime) || !TextUtils.isEmpty(toAddress))) {
            StringBuilder spanStr = new StringBuilder();
            // Builds a leading dot, the time, a dot only if a time exists, then the address: time
            // T and address A give ·T·A, while an empty time gives ·A.
            spanStr.append("·" + (orderTime == null ? "" : orderTime));

            if (!TextUtils.isEmpty(orderTime)) {
                spanStr.append("·");
            }

            spanStr.append(toAddress == null ? "" : toAddress);
            mTimeAndAddress.setText(spanStr);
        }
    }
}
