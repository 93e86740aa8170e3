/*
 * Presents the five-star prompt for rating a trip and turns a star tap into a rating for the
 * presenter. The constructor inflates the layout and gathers the star CheckBoxes in order. When
 * setPresenter gets a NewEvaluateEntrancePresenter, it pulls the driver details and the home flag
 * to fill the avatar, name, time/address line and title. A tap lights the stars up to the one
 * tapped, hands the one-based rating to the presenter after a short delay and clears the stars a
 * second later. showEvaluated locks the stars on a fixed rating, and showUnevaluated unlocks them.
 */
package com.didi.component.evaluateentrance.impl.newView;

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
import com.didi.component.business.util.ImageUtils;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.component.evaluateentrance.impl.presenter.NewEvaluateEntrancePresenter;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 5星评价界面
 *
 */
public class NewFiveStarEvaluatedView implements IEvaluatedView {

    private ViewGroup mRootView;
    private ViewGroup mFiveStarLayout;
    private LinearLayout mHomeEvaluateLayout;
    private TextView mTimeAndAddress;
    private TextView mTitle;
    private TextView mDriveName;
    private ImageView mTripDriveImage;
    private ImageView mHomeDriveImage;
    private List<CheckBox> mCheckBoxes = new ArrayList<>();
    private AbsEvaluateEntrancePresenter mPresenter;
    private boolean isEnable = true;
    /**
     * Set from the presenter in setPresenter; true hides the trip driver image and uses the "last"
     * title string.
     */
    private boolean mIsInHome;
    /**
     * Bound to the looper of the thread that builds the view, which is where the delayed submit
     * and star reset run.
     */
    private Handler mHandler = new Handler();

    public NewFiveStarEvaluatedView(Activity context, ViewGroup grandFather) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = (ViewGroup) inflater.inflate(R.layout.global_new_evaluate_five_star_layout, grandFather, false);
        mFiveStarLayout = mRootView.findViewById(R.id.five_star_layout);
        mHomeDriveImage = mRootView.findViewById(R.id.home_driver_image);
        mTripDriveImage = mRootView.findViewById(R.id.trip_driver_image);
        mDriveName = mRootView.findViewById(R.id.driver_name);
        mTimeAndAddress = mRootView.findViewById(R.id.time_and_address);
        mHomeEvaluateLayout = mRootView.findViewById(R.id.home_evaluate_layout);
        mTitle = mRootView.findViewById(R.id.title);
        for (int i = 0; i < mFiveStarLayout.getChildCount(); i++) {
            View child = mFiveStarLayout.getChildAt(i);
            if (child instanceof CheckBox) {
                mCheckBoxes.add((CheckBox) child);
            }
        }
        initListener();

    }

    private void initListener() {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            final CheckBox checkBox = mCheckBoxes.get(i);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // The stars are locked after showEvaluated, and taps then change nothing.
                    if (!isEnable) {
                        return;
                    }
                    final int clickIndex = mCheckBoxes.indexOf(v);
                    if (clickIndex != -1) {
                        flushRateStar(clickIndex);
                    }
                    // Cancels any submit or reset still pending from an earlier tap, so quick
                    // repeated taps report only the last one and an old reset cannot wipe the new
                    // highlight early.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Converts the zero-based star index to a one-based rating: tapping
                            // the third star sends 3.
                            mPresenter.onEvaluatedClicked(clickIndex + 1);
                        }
                    }, 10);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears all stars one second after the tap, returning the prompt to
                            // its empty look.
                            flushRateStar(-1);
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void showUnevaluated() {
        // Re-enables tapping and unchecks every star; unlike flushRateStar, it leaves each star's
        // background artwork as it was last set.
        setEnable(true);
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void hideError() {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEvaluated(int state) {
        setEnable(false);
        // Ratings are one-based while star indexes are zero-based, so a rating of 5 becomes index
        // 4, which also picks the big five-star artwork.
        flushRateStar(state - 1);
    }

    @Override
    public void showEvaluated(int state, UnevaluatedViewModel model) {
        return;
    }

    /**
     * state is the zero-based index of the last checked star; 4 or more draws every star with the
     * five-star selector, and anything lower with the four-star one. Stars beyond state stay
     * visible but unchecked, so -1 empties the row.
     */
    private void flushRateStar(int state) {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            final CheckBox checkBox = mCheckBoxes.get(i);
            if (state >= 4) {
                checkBox.setBackgroundResource(R.drawable.global_five_star_evauate_big_five_star_selector);
            } else {
                checkBox.setBackgroundResource(R.drawable.global_five_star_evauate_big_four_star_selector);
            }
            if (i <= state) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.invalidate();
        }
    }


    private void setEnable(boolean enable) {
        isEnable = enable;
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setEnabled(enable);
            checkBox.setClickable(enable);
        }
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel model) {
        // Without a model or its driver info, nothing is touched and the layout keeps whatever it
        // shows.
        if (model != null && model.orderDriverInfo != null) {
            // An empty avatar only hides the home image; the trip image's visibility is set in
            // setPresenter from the home flag.
            if (TextUtils.isEmpty(model.orderDriverInfo.driverAvatar)) {
                mHomeDriveImage.setVisibility(View.GONE);
            } else {
                mHomeDriveImage.setVisibility(View.VISIBLE);
                setDriverImage(model.orderDriverInfo.driverAvatar);
            }
            setDriverName(model.orderDriverInfo.driverName);
            setTimeAndAddress(model.orderDriverInfo.orderTime,model.orderDriverInfo.toAddress);
        }
    }

    @Override
    public void onEvaluateDialogClosed() {
        if (isEnable) {
            flushRateStar(-1);
        }
    }

    @Override
    public void notifyTheParentSIDArrived(String sid, UnevaluatedViewModel unevaluatedViewModel) {
        return;
    }

    @Override
    public void refreshThanksTipData(CarTipInfo tipInfo) {

    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel model) {
        return;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        this.mPresenter = presenter;

        // Only this presenter type supplies driver data and the home flag; with any other
        // presenter, the driver fields and title stay as inflated.
        if (mPresenter instanceof NewEvaluateEntrancePresenter) {
            setUnevaluatedViewModel(((NewEvaluateEntrancePresenter) mPresenter).getUnevaluatedViewModel());
            mIsInHome = ((NewEvaluateEntrancePresenter) mPresenter).isInHome();
            if (mIsInHome) {
                mTripDriveImage.setVisibility(View.GONE);
                mTitle.setText(mTitle.getContext().getString(R.string.global_new_evaluate_five_star_title_last));
            } else {
                mTripDriveImage.setVisibility(View.VISIBLE);
                mTitle.setText(mTitle.getContext().getString(R.string.global_new_evaluate_five_star_title_current));
            }
        }
    }

    private void setDriverName(String name) {
        if (mDriveName != null) {
            mDriveName.setText(name);
        }
    }

    /**
     * Loads the same avatar URL into both the home and trip images; which of them is visible is
     * decided elsewhere.
     */
    private void setDriverImage(String url) {
        if (mHomeDriveImage != null) {
            ImageUtils.glideLoad(mHomeDriveImage.getContext(), url, mHomeDriveImage);
        }
        if (mTripDriveImage != null) {
            ImageUtils.glideLoad(mTripDriveImage.getContext(), url, mTripDriveImage);
        }
    }

    /**
     * Skipped when both parts are empty, which leaves the earlier text in place. Otherwise the
     * line starts with a middle dot, and a second dot separates time from address only when a time
     * is present: time "T" and address "A" give "·T·A", while no time gives "·A".
     */
    private void setTimeAndAddress(String time, String address) {
        if (mTimeAndAddress == null || (TextUtils.isEmpty(time) && TextUtils.isEmpty(address))) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("·").append(time == null ? "" : time);
        if (!TextUtils.isEmpty(time)) {
            sb.append("·");
        }
        sb.append(address == null ? "" : address);
        mTimeAndAddress.setText(sb);
    }
}
