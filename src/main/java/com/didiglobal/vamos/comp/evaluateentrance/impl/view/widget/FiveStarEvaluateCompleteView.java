/*
 * Shows an already given star score read-only and turns a tap on it into a presenter call. The
 * stars are the CheckBox children of the star layout, collected once in the constructor.
 * showEvaluated disables them, draws the score and makes the overlay layout clickable. The
 * overlay's listener reaches the presenter only while the stars are disabled, so a tap on the
 * finished rating is routed through the overlay.
 */
package com.didiglobal.vamos.comp.evaluateentrance.impl.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.business.request.model.evaluate.UnevaluatedViewModel;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.view.IEvaluatedView;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示评价完毕后的五星评价UI界面
 */
public class FiveStarEvaluateCompleteView implements IEvaluatedView {
   /**
    * Filled in child order, so list index i stands for a score of i + 1.
    */
   private List<CheckBox> mCheckBoxes = new ArrayList<>();
    /**
     * Starts true and only showEvaluated sets it false; the overlay click and
     * onEvaluateDialogClosed both read it.
     */
    private boolean isEnable = true;
    private ViewGroup mFiveStarLayout;
    private ViewGroup mFiveStarClickableLayout;
    private ViewGroup mRootView;
    private AbsEvaluateEntrancePresenter mPresenter;

    public FiveStarEvaluateCompleteView(Activity activity, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        mRootView = (ViewGroup) inflater.inflate(R.layout.vas_new_five_star_evaluate_complete_layout, container, false);
        mFiveStarLayout = mRootView.findViewById(R.id.five_star_layout);
        mFiveStarClickableLayout = mRootView.findViewById(R.id.five_star_clickable_layout);

        for (int i = 0; i < mFiveStarLayout.getChildCount(); i++) {
            View view = mFiveStarLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                mCheckBoxes.add((CheckBox) view);
            }
        }

        initListener();
    }

    private void initListener() {

        mFiveStarClickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // While the stars are enabled the overlay is not clickable; this check also drops
                // any tap that still arrives then. The presenter is called with -1 rather than a
                // star value.
                if (isEnable) {
                    return;
                }
                // 仅在已评价（不可用）状态下响应点击
                mPresenter.onEvaluatedClicked(-1);
            }
        });
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel model) {

    }

    @Override
    public void showUnevaluated(int type) {

    }

    @Override
    public void showEvaluated(int evaluateType, int score) {
        setEnable(false);
        // Scores are 1-based and star indices 0-based: score 3 gives index 2, so the first three
        // stars show.
        flushRateStar(score - 1);
    }

    @Override
    public void showEvaluated(int type, int score, UnevaluatedViewModel model) {

    }

    @Override
    public void showUnevaluated(int evaluateType, VasQuestionEvaluateModel questionModel, UnevaluatedViewModel unevaluatedCacheModel) {

    }

    @Override
    public void notifyTheParentSIDArrived(String evaluatedSID, UnevaluatedViewModel unevaluatedViewModel) {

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
        int background;
        // checkedStar 4 is the fifth star, so only a full score switches to the five-star style.
        if (checkedStar >= 4) { // 五星样式
            background = R.drawable.global_five_star_evauate_small_five_star_selector;
        } else { // 四星及以下样式
            background = R.drawable.global_five_star_evauate_small_four_star_selector;
        }
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            CheckBox cb = mCheckBoxes.get(i);
            cb.setBackgroundResource(background);
            // Stars past the score are hidden, not just unchecked: with checkedStar 2, indices 0-2
            // show checked and the rest are GONE; -1 hides them all.
            if (i <= checkedStar) {
                cb.setChecked(true);
                cb.setVisibility(View.VISIBLE);
            } else {
                cb.setChecked(false);
                cb.setVisibility(View.GONE);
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

        // The overlay takes taps exactly when the stars do not, so a disabled rating still reacts
        // to a tap.
        if (enable) {
            mFiveStarClickableLayout.setClickable(false);
        } else {
            mFiveStarClickableLayout.setClickable(true);
        }
    }

    @Override
    public void onEvaluateDialogClosed() {
        // After showEvaluated this is false, so closing a dialog keeps a shown score.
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
    }

}
