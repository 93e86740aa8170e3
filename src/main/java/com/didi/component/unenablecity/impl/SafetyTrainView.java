/*
 * Shows the safety-training card. It inflates a fixed layout and caches the title, content and
 * button views, and setSafetyTrainCardInfo then fills them from a SafetyTrainCardInfo. The button
 * is shown and wired only when both a detail URL and a label exist. A tap is tracked and opens the
 * URL through the presenter given to setPresenter.
 */
package com.didi.component.unenablecity.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.IView;
import com.didi.component.unenablecity.AbsUnableCityPresenter;
import com.didi.travel.psnger.model.response.SafetyTrainCardInfo;
import com.quavaro.R;

public class SafetyTrainView implements IView<AbsUnableCityPresenter> {

    private TextView mTitle;
    private TextView mContent;
    private TextView mButton;

    private View mRootView;

    private AbsUnableCityPresenter mPresent;

    public SafetyTrainView(Activity activity, ViewGroup parent) {
        mRootView = ViewGroup.inflate(activity, R.layout.global_new_safety_train_card_view, parent);
        mTitle = mRootView.findViewById(R.id.tv_safety_train_card_title);
        mContent = mRootView.findViewById(R.id.tv_safety_train_card_content);
        mButton = mRootView.findViewById(R.id.tv_safety_train_card_btn);
    }

    @Override
    public void setPresenter(AbsUnableCityPresenter presenter) {
        mPresent = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    public void setSafetyTrainCardInfo(final SafetyTrainCardInfo info) {
        // Each view is null-checked because the constructor's lookups may not find it. info itself
        // is dereferenced without a check, so callers must pass a non-null value.
        if (mTitle != null) {
            mTitle.setText(info.title);
        }
        if (mContent != null) {
            mContent.setText(info.content);
        }
        if (mButton != null && !TextUtils.isEmpty(info.detailUrl) && !TextUtils.isEmpty(info.descLabel)) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // If no presenter has been set yet, a tap is only tracked and no page opens.
                    if(mPresent != null)
                        mPresent.gotoWebPage(info.detailUrl);
                }
            });
            mButton.setText(info.descLabel);
        }

    }
}
