package com.didi.component.estimate.newui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives each page's animation from its ViewPager offset; every page must be an
 * EstimateDetailPageView, or the cast fails.
 */
class CarDetailPagerTransFormer implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {
        EstimateDetailPageView pageView = (EstimateDetailPageView) page;
        // At 0 the page is reset and then also gets startAnimOfMinus(0); e.g. -0.3 calls
        // startAnimOfMinus(0.3), 0.4 calls startAnimOfPositive(0.4), and pages beyond ±1 get no
        // call.
        if (position == 0) {
            pageView.resetAnim();
        }
        if (position >= -1 && position <= 0) { // [-1,0]
            pageView.startAnimOfMinus(Math.abs(position));
        }

        if (position > 0 && position <= 1) { // (0,1]
            pageView.startAnimOfPositive(position);
        }


    }
}
