/*
 * Variant of the preheat-city card that uses a new layout and card background, and makes the title
 * and a left button clickable. A title click runs the preheat image handling, a left-button click
 * opens the suggestion page through the presenter, and any other view goes to the parent's
 * handler.
 */
package com.didi.component.unenablecity.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.quavaro.R;

public class NewPreheatCityView extends PreheatCityView {
    protected TextView mButton;

    public NewPreheatCityView(Activity activity, ViewGroup parent) {
        super(activity, parent);
        // mTitleView and mRootView are set by the parent constructor, so this wiring has to follow
        // super(...).
        mTitleView.setOnClickListener(this);
        mButton = (TextView) mRootView.findViewById(R.id.tv_global_preheat_left_btn);
        mButton.setOnClickListener(this);
        mRootView.setBackgroundResource(R.drawable.global_new_ui_home_card_bg);
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_global_preheat_city_title) {
            onPreheatImageClicked();
        } else if (v.getId() == R.id.tv_global_preheat_left_btn) {
            mPresenter.gotoSugPage();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.global_new_preheat_city_layout;
    }
}
