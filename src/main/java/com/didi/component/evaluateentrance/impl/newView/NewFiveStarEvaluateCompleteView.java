/*
 * Shows a locked star rating after an evaluation has been submitted, plus an optional paid-tip
 * note. The constructor inflates the layout, collects the star row's CheckBox children in order
 * and sets a click handler on the surrounding area. showEvaluated then locks the stars and draws
 * the given rating; after that, a tap on the area is reported to the presenter as -1.
 * refreshThanksTipData fills the tip line on its own, and most other view callbacks do nothing.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价完成界面
 *
 */
public class NewFiveStarEvaluateCompleteView implements IEvaluatedView {

    private ViewGroup mRootView;
    private ViewGroup mFiveStarLayout;
    private ViewGroup mFiveStarClickableLayout;//点击评价提交后的区域
    private TextView tipedText;
    /**
     * Star checkboxes in layout order; a star's position in this list is its zero-based rating
     * index.
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<>();
    private AbsEvaluateEntrancePresenter mPresenter;
    /**
     * Starts true, and only showEvaluated sets it false; false is what turns on the tap handler
     * and stops onEvaluateDialogClosed from clearing the stars.
     */
    private boolean isEnable = true;

    public NewFiveStarEvaluateCompleteView(Activity context, ViewGroup grandFather) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = (ViewGroup) inflater.inflate(R.layout.global_new_five_star_evaluate_complete_layout, grandFather, false);

        mFiveStarLayout = mRootView.findViewById(R.id.five_star_layout);
        mFiveStarClickableLayout = mRootView.findViewById(R.id.five_star_clickable_layout);
        tipedText = mRootView.findViewById(R.id.tip_commented_text);
        for (int i = 0; i < mFiveStarLayout.getChildCount(); i++) {
            View child = mFiveStarLayout.getChildAt(i);
            if (child instanceof CheckBox) {
                mCheckBoxes.add((CheckBox) child);
            }
        }
        initListener();

    }

    private void initListener() {
        mFiveStarClickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Taps are ignored while the view is still enabled, before any rating is shown.
                // Once showEvaluated has run, taps go to the presenter as -1, so setPresenter must
                // have been called by then.
                if (isEnable) {
                    return;
                } else {
                    mPresenter.onEvaluatedClicked(-1);
                }

            }
        });
    }

    @Override
    public void showUnevaluated() {

    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel model) {
        return;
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
        // Ratings arrive one-based and stars are indexed from zero, so a rating of 3 becomes index
        // 2: stars 0 to 2 are shown checked and the rest are hidden.
        flushRateStar(state - 1);
    }

    @Override
    public void showEvaluated(int state, UnevaluatedViewModel model) {
        return;
    }

    /**
     * state is the zero-based index of the last lit star; 4 or more gives every star the five-star
     * artwork, and anything lower the four-star one. Stars past state are unchecked and set GONE,
     * so -1 hides them all.
     */
    private void flushRateStar(int state) {
        final int resId = state >= 4 ? R.drawable.global_five_star_evauate_small_five_star_selector
                : R.drawable.global_five_star_evauate_small_four_star_selector;
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            final CheckBox checkBox = mCheckBoxes.get(i);
            checkBox.setBackgroundResource(resId);
            if (i <= state) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setChecked(false);
                checkBox.setVisibility(View.GONE);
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
        // The surrounding area is clickable only while the stars are disabled, the reverse of the
        // stars themselves.
        if (enable) {
            mFiveStarClickableLayout.setClickable(false);
        } else {
            mFiveStarClickableLayout.setClickable(true);
        }
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel model) {
        return;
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
    public void refreshThanksTipData(CarTipInfo tipInfo){
        // The note appears only when tip info exists, its entry text is non-empty and it reports
        // as paid; otherwise the line is hidden.
        if(tipInfo != null && !tipInfo.entryText.isEmpty() && tipInfo.isPay() ){
            tipedText.setVisibility(View.VISIBLE);
            tipedText.setText(parseString(tipInfo.entryText));
        }else{
            tipedText.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the first '{' and the first '}' when the opening brace comes first. Deleting '{'
     * shifts later characters left by one, hence the index2-1: "Tip {5} ok" gives indexes 4 and 6,
     * the first delete leaves "Tip 5} ok", and deleting at 5 leaves "Tip 5 ok".
     */
    private StringBuilder parseString(String str){
        int index = str.indexOf("{");
        int index2 = str.indexOf("}");
        StringBuilder result =  new StringBuilder(str);
        if(index>=0){
            result.delete(index,index+1);
        }
        if(index2 >= 0){
            result.delete(index2-1,index2);
        }
        return result;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        this.mPresenter = presenter;
    }
}
