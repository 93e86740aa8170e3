/*
 * Inflates the preheat card's layout, holds its title and image views, and passes an image tap to
 * the presenter's gotoSugPage. The presenter arrives later through setPresenter, so a tap before
 * then is tracked but does nothing. A subclass may swap the layout through getLayoutResId, which
 * the constructor calls, as long as the new layout has both ids.
 */
package com.didi.component.unenablecity.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.IView;
import com.didi.component.unenablecity.AbsUnableCityPresenter;
import com.quavaro.R;

/**
 * The card of a city where the ride service opens soon ("preheat"): a title and an image. The
 * image leads on to the destination search.
 */
public class PreheatCityView implements IView<AbsUnableCityPresenter>, View.OnClickListener {

    protected View mRootView;
    protected TextView mTitleView;
    protected ImageView mImageView;
    protected AbsUnableCityPresenter mPresenter;

    public PreheatCityView(Activity activity, ViewGroup parent) {
        // getLayoutResId is called from the constructor, so a subclass override runs before that
        // subclass's own fields are set.
        mRootView = LayoutInflater.from(activity).inflate(getLayoutResId(), parent, false);
        mTitleView = (TextView) mRootView.findViewById(R.id.tv_global_preheat_city_title);
        mImageView = (ImageView) mRootView.findViewById(R.id.iv_global_preheat_city_image);
        // Only the image listens for taps; the title is not clickable.
        mImageView.setOnClickListener(this);
    }

    public int getLayoutResId() {
        return R.layout.global_preheat_city_layout;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsUnableCityPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked first, including clicks on views other than the image.
        AutoTrackHelper.trackViewOnClick(v);
        if (v == mImageView) {
            onPreheatImageClicked();
        }
    }

    protected void onPreheatImageClicked() {
        // A tap before setPresenter is ignored.
        if (mPresenter != null) {
            mPresenter.gotoSugPage();
        }
    }
}
