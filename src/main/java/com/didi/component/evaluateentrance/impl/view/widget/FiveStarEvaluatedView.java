/*
 * Renders a row of star checkboxes from an inflated layout and reports the tapped star to the
 * presenter as a 1-based level. Each direct child of the layout root that is a CheckBox becomes a
 * star in child order, so its position in mCheckBoxes is its zero-based index. While enabled, a
 * tap fills that star and every one before it, then after a short delay sends index + 1. Once
 * showEvaluated has locked the stars, taps on the root send -1 instead. Both click paths check
 * isEnable, which only setEnable changes.
 */
package com.didi.component.evaluateentrance.impl.view.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class FiveStarEvaluatedView implements IEvaluatedView {
    private List<CheckBox> mCheckBoxes = new ArrayList<>();

    private ViewGroup mRootView;

    private boolean isEnable = true;
    private Handler mHandler = new Handler();

    private AbsEvaluateEntrancePresenter mPresenter;


    public FiveStarEvaluatedView(Activity activity, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with attachToRoot false returns the layout's own root, so its direct children
        // can be scanned; the host attaches the view itself.
        mRootView = (ViewGroup) inflater.inflate(R.layout.global_evaluate_five_star_view_layout, container, false);
        CheckBox checkBox;
        // Only direct children are scanned, so a checkbox nested deeper in the layout is not
        // counted as a star.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof CheckBox) {
                checkBox = (CheckBox) view;
                mCheckBoxes.add(checkBox);
            }
        }
        initListener();
    }

    private void initListener() {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // Taps are ignored while the stars are locked; the root's listener handles
                    // that state instead.
                    if (!isEnable) {
                        return;
                    }
                    // indexOf gives the star's position. For example, tapping the third checkbox
                    // yields 2, fills stars 0 to 2 and reports level 3. An index of -1 changes no
                    // star and reports level 0.
                    final int index = mCheckBoxes.indexOf(v);
                    if (index != -1) {
                        flushRateStar(index);
                    }
                    // Pending callbacks are removed first, so rapid taps within the 10 ms delay
                    // send only the last star level.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.onEvaluatedClicked(index + 1);
                        }
                    }, 10);
                }
            });
        }
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (!isEnable) {
                    // -1 is sent instead of a level, marking a tap made while the stars are
                    // locked.
                    mPresenter.onEvaluatedClicked(-1);
                }
            }
        });
    }


    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showUnevaluated() {
        setEnable(true);
        for (CheckBox item : mCheckBoxes) {
            item.setChecked(false);
        }
    }

    @Override
    public void showEvaluated(int starReviewLevel) {
        // star level starts at 1, checkbox index at 0
        setEnable(false);
        // For example, level 4 gives index 3 and checks the first four stars; level 0 gives -1 and
        // clears them all.
        flushRateStar(starReviewLevel - 1);
    }

    @Override
    public void showEvaluated(int starReviewLevel, UnevaluatedViewModel questionViewModel) {
        // do nothing
    }

    private void flushRateStar(int starLevel) {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            CheckBox item = mCheckBoxes.get(i);
            // Every star up to and including starLevel is checked and the rest are cleared, so -1
            // clears all and any value at or above the last index checks all.
            if (i <= starLevel) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
            item.invalidate();
        }
    }

    private void setEnable(boolean enable) {
        isEnable = enable;
        for (CheckBox item : mCheckBoxes) {
            item.setEnabled(enable);
            item.setClickable(enable);
        }
        // The root is clickable only while the stars are locked, so its listener can report -1;
        // while enabled, the checkboxes take the taps.
        if (enable) {
            mRootView.setClickable(false);
        } else {
            mRootView.setClickable(true);
        }
    }


    @Override
    public void notifyTheParentSIDArrived(String orderId, UnevaluatedViewModel unevaluatedViewModel) {
        // do nothing
    }

    @Override
    public void onEvaluateDialogClosed() {
        // Stars filled by a tap are cleared, but stars shown by showEvaluated stay because that
        // locks isEnable to false.
        if (isEnable) {
            flushRateStar(-1);
        }
    }

    @Override
    public void showLoading() {
        // do nothing.
    }

    @Override
    public void hideLoading() {
        // do nothing.
    }

    @Override
    public void showError() {
        // do nothing.
    }

    @Override
    public void hideError() {
        // do nothing.
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel unevaluatedViewModel) {
        // FiveStarEvaluatedView not has thanks module
    }

    @Override
    public void refreshThanksTipData(CarTipInfo tipInfo) {
        // FiveStarEvaluatedView not has thanks module
    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel unevaluatedViewModel) {
        //do nothing
    }
}
