/*
 * Animates width changes of the filter items in a horizontal strip. driver receives one
 * measurement per item. The first call records them in mStartValues and lays them out directly.
 * Later calls compare against the recorded measurements and pick one item to animate. While that
 * animation runs, each frame asks HomeFeedLayoutHelper to remeasure the strip with the animated
 * width and applies the result through doLayout. At the end the final measurements are applied and
 * become the new start values. mCurrentMeasure marks a running animation, so driver calls that
 * arrive meanwhile are neither laid out nor recorded.
 */
package com.didi.soda.home.topgun.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.soda.customer.foundation.log.util.LogUtil;

import java.util.HashMap;
import java.util.List;

class FilterAnimatorDriver {

    private HomeFeedLayoutHelper   mLayoutHelper;
    private ViewGroup              mTargetView;
    /**
     * Measurement being animated; it is non-null from doAnimation until onAnimationEnd.
     */
    private HomeFeedLayoutHelper.MeasureResult mCurrentMeasure;


    /**
     * Last applied measurement per filter item, used as the start point of the next width
     * animation.
     */
    private HashMap<HomeFeedFilterLayout.FilterItem, HomeFeedLayoutHelper.MeasureResult> mStartValues = new HashMap<>();

    public FilterAnimatorDriver(HomeFeedLayoutHelper layoutHelper, ViewGroup viewGroup) {
        mLayoutHelper = layoutHelper;
        mTargetView = viewGroup;
    }

    void driver(List<HomeFeedLayoutHelper.MeasureResult> measureResults) {

        // Empty only before the first call, when there is nothing to animate from.
        if (!mStartValues.isEmpty()) {

            int startValue = 0;
            int endValue = 0;
            HomeFeedLayoutHelper.MeasureResult animMeasure = null;

            for (int i = 0; i < measureResults.size(); i++) {
                final HomeFeedLayoutHelper.MeasureResult measure = measureResults.get(i);
                final HomeFeedLayoutHelper.MeasureResult startMeasure = mStartValues.get(measure.mMeasureView);
                startValue = 0;
                if (startMeasure != null) {
                    startValue = startMeasure.getAnimateWidth();
                }
                endValue = measure.getAnimateWidth();

                // Only the first item that is new or whose animation factor changed is animated,
                // and the loop stops there with that item's widths, e.g. 80 and 120. If no item
                // qualifies, nothing is laid out.
                if (startMeasure == null || HomeFeedLayoutHelper.MeasureResult.animationFactorHasChanged(startMeasure, measure)) {
                    LogUtil.i("TAG", measure.mMeasureView.mFilterTextView.getText() + " start value == " + startValue + " endValue = " + endValue);
                    animMeasure = measure;
                    break;
                }
            }

            if (animMeasure != null && mCurrentMeasure == null) {
                doAnimation(measureResults, animMeasure, startValue, endValue);
            }
        } else {
            updateMeasureResult(measureResults);
            doLayout(measureResults);
        }
    }


    private void doAnimation(final List<HomeFeedLayoutHelper.MeasureResult> measureResults,
                             final HomeFeedLayoutHelper.MeasureResult animMeasure,
                             int startValue, int endValue) {
        mCurrentMeasure = animMeasure;
        LogUtil.i("TAG", " anim " + mCurrentMeasure.mMeasureView.mFilterModel.mHeadLine +  " start = " + startValue + " end = " + endValue);

        // Over 200 ms the value runs from the recorded width to the new one, e.g. 80 to 120, eased
        // at both ends.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int wLong = (int) animation.getAnimatedValue();
                HashMap<View, Integer> map = new HashMap<>();
                for (final HomeFeedLayoutHelper.MeasureResult measure : measureResults) {
                    if (measure == animMeasure) {
                        // Subtracting mNumberWidth hands the helper the text width alone: with a
                        // number width of 20, an animated 100 becomes 80. Other items keep their
                        // final text-plus-number width minus their number width.
                        map.put(measure.mMeasureView, wLong - animMeasure.mNumberWidth);
                    } else {
                        map.put(measure.mMeasureView, measure.getMeasureTextNumWidth() - measure.mNumberWidth);
                    }
                }
                measureFilter(map);

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Storing animMeasure, then all results, makes mStartValues match what is now on
                // screen before mCurrentMeasure is cleared to allow the next animation.
                mStartValues.put(animMeasure.mMeasureView, animMeasure);

                doLayout(measureResults);
                updateMeasureResult(measureResults);
                mCurrentMeasure = null;
            }
        });
        valueAnimator.start();
    }

    private void updateMeasureResult(List<HomeFeedLayoutHelper.MeasureResult> measureResults) {
        for (final HomeFeedLayoutHelper.MeasureResult measure : measureResults) {
            mStartValues.put(measure.mMeasureView, measure);
        }
    }

    private void measureFilter(HashMap<View, Integer> map) {
        // Remeasures at the strip's current width with the per-item width overrides and applies
        // the result on the same frame.
        List<HomeFeedLayoutHelper.MeasureResult> results = mLayoutHelper.measureFilter(mTargetView, mTargetView.getWidth(), map);
        doLayout(results);
    }

    private void doLayout(List<HomeFeedLayoutHelper.MeasureResult> measureResults) {

        for (HomeFeedLayoutHelper.MeasureResult measure : measureResults) {
            HomeFeedFilterLayout.FilterItem item =  measure.mMeasureView;
            // Items added without explicit params get LinearLayout params from their parent, which
            // are MarginLayoutParams, so the cast holds for them.
            ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) item.getLayoutParams());
            // The item takes the cropped width with equal side margins, and its inner
            // text-and-number layout gets its own width; requestLayout makes the parent apply
            // them.
            marginLayoutParams.width = measure.mCropWidth;
            marginLayoutParams.leftMargin = measure.mMargin;
            marginLayoutParams.rightMargin = measure.mMargin;
            item.mTextNumLayout.getLayoutParams().width = measure.getMeasureTextNumWidth();
            mTargetView.requestLayout();
        }
    }


}
