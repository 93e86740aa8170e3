/*
 * Animates a selection change in a horizontal RecyclerView of estimate cards: the newly selected
 * card grows in width and height, gains elevation and enlarges its car icon, while the previously
 * selected card shrinks back. Two 400 ms ease-out animators each emit a value from 0 to 1.
 * transformPercent splits that value so that size changes in the first quarter and elevation and
 * icon scale change in the remaining three quarters. Each frame finds the row from the model's
 * index in the adapter list, so setRecyclerView and setItemModel must be called before
 * startAnimation. The getCard* methods let the adapter's binding code apply the current animated
 * values through updateViewHolder and updateMask.
 */
package com.didi.component.estimate.newui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.estimate.newui.view.adapter.RecommendHorizontalAdapter;
import com.didi.component.estimate.newui.view.viewholder.HorizontalCarViewHolder;
import com.didi.global.globaluikit.animation.GlobalUIKitAnimationFactory;
import com.didi.sdk.global.common.com.UiUtils;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

public class HorizontalSelectAnimation {

    private Context mContext;

    private RecyclerView mRecyclerView;
    private RecommendHorizontalAdapter mAdapter;

    /**
     * Both animators share the same 0-to-1 range, duration and interpolator, so one value serves
     * as the timeline for every animated property.
     */
    private ValueAnimator mSelectedAnimator;
    private ValueAnimator mUnselectedAnimator;

    /**
     * The model to grow and the model to shrink. Listeners look these up again on each frame
     * rather than holding a view holder, so a row that scrolled away or was rebound is found again
     * or skipped.
     */
    private EstimateItemModel mSelectedItemModel;
    private EstimateItemModel mLastSelectedItemModel;

    /**
     * Card widths stay 0 until setMinCardWidth receives a positive value, so every width computed
     * before that call is 0.
     */
    private int mMinCardWidth = 0;
    private int mMaxCardWidth = 0;
    private int mMinCardHeight;
    private int mMaxCardHeight;
    private int mMinCardElevation;
    private int mMaxCardElevation;
    private int mMinIndicatorHeight = 0;
    private int mMaxIndicatorHeight = 0;
    /**
     * The icon scale runs from 1.0 for a card at rest to 1.25 for the selected card.
     */
    private float mMinCarIconScale = 1.0f;
    private float mMaxCarIconScale = 1.25f;
    private int mMinCarIconWidth = 0;
    private int mMaxCarIconWidth = 0;
    private int mMinCarIconHeight = 0;
    private int mMaxCarIconHeight = 0;
    private float mMinAlpha = 0.0f;
    private float mMaxAlpha = 1.0f;

    public EstimateItemModel getSelectedItemModel() {
        return mSelectedItemModel;
    }

    public EstimateItemModel getLastSelectedItemModel() {
        return mLastSelectedItemModel;
    }

    public HorizontalSelectAnimation(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {

        // Height grows by 10dp, from 190 to 200, and elevation rises from 0 to 20dp. Both are
        // converted to pixels once, at construction.
        mMinCardHeight = UiUtils.dip2px(mContext, 190f);
        mMaxCardHeight = UiUtils.dip2px(mContext, 200f);

        mMinCardElevation = 0;
        mMaxCardElevation = UiUtils.dip2px(mContext, 20f);

        mMinCarIconWidth = UiUtils.dip2px(mContext, 90f);
        mMaxCarIconWidth = UiUtils.dip2px(mContext, 114f);

        mMinCarIconHeight = UiUtils.dip2px(mContext, 80f);
        mMaxCarIconHeight = UiUtils.dip2px(mContext, 100f);

        mSelectedAnimator = GlobalUIKitAnimationFactory.getValueAnimator(
                ValueAnimator.ofFloat(0f, 1f), GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT, 400L,
                new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The row is located from the model's position in the adapter list. The frame is
                // skipped if no holder is found, if it is detached, or if it is now bound to a
                // different model object (compared by identity). A skipped row picks up the
                // current values when it is next bound through updateViewHolder.
                int selectedIndex = mAdapter.getDataList().indexOf(mSelectedItemModel);
                HorizontalCarViewHolder holder =
                        (HorizontalCarViewHolder) mRecyclerView.findViewHolderForAdapterPosition(selectedIndex);
                if (animation == null) {
                    return;
                }
                if (holder == null || !holder.itemView.isAttachedToWindow()) {
                    return;
                }
                if (holder.estimateItemModel != mSelectedItemModel) {
                    return;
                }

                float percent = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                // With the size flag, isPercentInvalid is true once percent passes 0.25, where the
                // size curve has finished. From then on the card is pinned at full size instead of
                // being recomputed. For example, at percent 0.125 the size fraction is 0.5, so the
                // height sits midway, near 195dp.
                if (isPercentInvalid(true, percent)) {
                    layoutParams.width = mMaxCardWidth;
                    layoutParams.height = mMaxCardHeight;
                } else {
                    layoutParams.width = calculateCardWidth(percent, true);
                    layoutParams.height = calculateCardHeight(percent, true);
                }
                holder.cardView.setLayoutParams(layoutParams);
                // Elevation and icon scale use the later curve. At percent 0.625 the fraction is 4
                // × 0.375 / 3 = 0.5, which gives 10dp of elevation and an icon scale of 1.125.
                holder.cardView.setCardElevation(calculateCardElevation(percent, true));

                float carIconScale = calculateCarIconScale(percent, true);
                holder.carIcon.setScaleX(carIconScale);
                holder.carIcon.setScaleY(carIconScale);

                // Setting translationZ to 1 draws the growing card above its neighbours on API 21
                // and later. The shrinking card's listener sets it back to 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.itemView.setTranslationZ(1f);
                }
            }
        });

        mSelectedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            // Runs when the animator finishes, including through endAnimation. It snaps width,
            // height and icon scale to their final values, so int truncation in per-frame values
            // leaves no gap. Elevation keeps its last frame value.
            @Override
            public void onAnimationEnd(Animator animation) {
                int selectedIndex = mAdapter.getDataList().indexOf(mSelectedItemModel);
                HorizontalCarViewHolder holder =
                        (HorizontalCarViewHolder) mRecyclerView.findViewHolderForAdapterPosition(selectedIndex);
                if (animation == null) {
                    return;
                }
                if (holder == null || !holder.itemView.isAttachedToWindow()) {
                    return;
                }
                if (holder.estimateItemModel != mSelectedItemModel) {
                    return;
                }

                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                layoutParams.width = mMaxCardWidth;
                layoutParams.height = mMaxCardHeight;
                holder.cardView.setLayoutParams(layoutParams);

                holder.carIcon.setScaleX(mMaxCarIconScale);
                holder.carIcon.setScaleY(mMaxCarIconScale);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        mUnselectedAnimator = GlobalUIKitAnimationFactory.getValueAnimator(
                ValueAnimator.ofFloat(0f, 1f), GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT, 400L,
                new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Mirrors the grow listener for the previous selection, running from max down to
                // min. The mask view is given the same width and height as the card on every
                // frame.
                int unselectedIndex = mAdapter.getDataList().indexOf(mLastSelectedItemModel);
                HorizontalCarViewHolder holder =
                        (HorizontalCarViewHolder) mRecyclerView.findViewHolderForAdapterPosition(unselectedIndex);
                if (animation == null) {
                    return;
                }
                if (holder == null || !holder.itemView.isAttachedToWindow()) {
                    return;
                }
                if (holder.estimateItemModel != mLastSelectedItemModel) {
                    return;
                }

                float percent = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                if (isPercentInvalid(true, percent)) {
                    layoutParams.width = mMinCardWidth;
                    layoutParams.height = mMinCardHeight;
                    holder.cardView.setLayoutParams(layoutParams);
                    layoutParams = holder.mMaskView.getLayoutParams();
                    layoutParams.width = mMinCardWidth;
                    layoutParams.height = mMinCardHeight;
                    holder.mMaskView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = calculateCardWidth(percent, false);
                    layoutParams.height = calculateCardHeight(percent, false);
                    holder.cardView.setLayoutParams(layoutParams);
                    layoutParams = holder.mMaskView.getLayoutParams();
                    layoutParams.width = calculateCardWidth(percent, false);
                    layoutParams.height = calculateCardHeight(percent, false);
                    holder.mMaskView.setLayoutParams(layoutParams);
                }
                holder.cardView.setCardElevation(calculateCardElevation(percent, false));

                float carIconScale = calculateCarIconScale(percent, false);
                holder.carIcon.setScaleX(carIconScale);
                holder.carIcon.setScaleY(carIconScale);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.itemView.setTranslationZ(0f);
                }
            }
        });

        // Snaps the shrunk card and its mask to the minimum size and the icon back to scale 1.0.
        mUnselectedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                int unselectedIndex = mAdapter.getDataList().indexOf(mLastSelectedItemModel);
                HorizontalCarViewHolder holder =
                        (HorizontalCarViewHolder) mRecyclerView.findViewHolderForAdapterPosition(unselectedIndex);
                if (animation == null) {
                    return;
                }
                if (holder == null || !holder.itemView.isAttachedToWindow()) {
                    return;
                }
                if (holder.estimateItemModel != mLastSelectedItemModel) {
                    return;
                }

                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                layoutParams.width = mMinCardWidth;
                layoutParams.height = mMinCardHeight;
                holder.cardView.setLayoutParams(layoutParams);
                layoutParams = holder.mMaskView.getLayoutParams();
                layoutParams.width = mMinCardWidth;
                layoutParams.height = mMinCardHeight;
                holder.mMaskView.setLayoutParams(layoutParams);

                holder.carIcon.setScaleX(mMinCarIconScale);
                holder.carIcon.setScaleY(mMinCarIconScale);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

    }

    /**
     * Must be called before any animation starts, because every listener reads both the adapter's
     * data list and the recycler view.
     */
    public void setRecyclerView(RecyclerView recyclerView, RecommendHorizontalAdapter adapter) {
        this.mRecyclerView = recyclerView;
        this.mAdapter = adapter;
    }

    /**
     * Non-positive widths are ignored and the earlier values are kept. The maximum is always the
     * minimum plus 14dp, so a 300px minimum grows to 300px plus 14dp converted to pixels.
     */
    public void setMinCardWidth(int minCardWidth) {
        if (minCardWidth <= 0) {
            return;
        }
        this.mMinCardWidth = minCardWidth;
        this.mMaxCardWidth = minCardWidth + UiUtils.dip2px(mContext, 14f);
    }

    /**
     * Replaces only the model to grow and leaves the previous selection as it was.
     */
    public void setLoadingSelectedModel(EstimateItemModel selectedItemModel) {
        this.mSelectedItemModel = selectedItemModel;
    }

    /**
     * Both models must be set before startAnimation, since the listeners and the getCard* methods
     * compare rows against them on every frame.
     */
    public void setItemModel(EstimateItemModel selectedItemModel, EstimateItemModel lastSelectedItemModel) {
        mSelectedItemModel = selectedItemModel;
        mLastSelectedItemModel = lastSelectedItemModel;
    }

    /**
     * Reports only the grow animator. Within this class both animators are started and ended
     * together with the same duration.
     */
    public boolean isRunning() {
        return mSelectedAnimator.isRunning();
    }

    /**
     * Starting both together keeps the growth of one card and the shrinking of the other in step.
     */
    public void startAnimation() {
        mSelectedAnimator.start();
        mUnselectedAnimator.start();
    }

    /**
     * ValueAnimator.end jumps each animator to its final value and fires its end listener, so both
     * rows snap to their final state.
     */
    public void endAnimation() {
        mSelectedAnimator.end();
        mUnselectedAnimator.end();
    }

    /**
     * Sizes a bound row from the getCard* methods. A row bound in the middle of an animation
     * therefore takes the current frame's values, and any other row takes its final state.
     */
    public void updateViewHolder(HorizontalCarViewHolder holder, EstimateItemModel estimateItemModel) {
        if (holder == null || estimateItemModel == null) {
            return;
        }
        int cardWidth = getCardWidth(estimateItemModel);
        int cardHeight = getCardHeight(estimateItemModel);

        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        // A view without layout params gets new ones carrying the computed size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(cardWidth, cardHeight);
        } else {
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
        }
        holder.cardView.setLayoutParams(layoutParams);

        holder.cardView.setCardElevation(getCardElevation(estimateItemModel));
        float carIconScale = getCarIconScale(estimateItemModel);
        if (holder.carIcon != null) {
            holder.carIcon.setScaleX(carIconScale);
            holder.carIcon.setScaleY(carIconScale);
        }
    }

    /**
     * Gives the mask the same size the card would receive. The holder and its mask view must be
     * non-null here.
     */
    public void updateMask(HorizontalCarViewHolder holder, EstimateItemModel estimateItemModel) {
        int cardWidth = getCardWidth(estimateItemModel);
        int cardHeight = getCardHeight(estimateItemModel);
        ViewGroup.LayoutParams layoutParams = holder.mMaskView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(cardWidth, cardHeight);
        } else {
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
        }
        holder.mMaskView.setLayoutParams(layoutParams);
    }

    /**
     * Growing adds the size fraction of the gap to the minimum, and shrinking subtracts it from
     * the maximum. Both results are truncated by the int cast. Example: with min 300 and max 328
     * at percent 0.1, the fraction is 0.4, so growing gives 311.2 → 311 and shrinking gives 316.8
     * → 316.
     */
    public int calculateCardWidth(float percent, boolean isSelectedAnimator) {
        if (isSelectedAnimator) {
            return (int) (mMinCardWidth + (mMaxCardWidth - mMinCardWidth)
                    * transformPercent(true, percent));
        } else {
            return (int) (mMaxCardWidth - (mMaxCardWidth - mMinCardWidth)
                    * transformPercent(true, percent));
        }
    }

    /**
     * Same shape as calculateCardWidth over the 190–200dp height range.
     */
    public int calculateCardHeight(float percent, boolean isSelectedAnimator) {
        if (isSelectedAnimator) {
            return (int) (mMinCardHeight + (mMaxCardHeight - mMinCardHeight)
                    * transformPercent(true, percent));
        } else {
            return (int) (mMaxCardHeight - (mMaxCardHeight - mMinCardHeight)
                    * transformPercent(true, percent));
        }
    }

    /**
     * The later curve keeps elevation at its starting value through the first quarter, while the
     * card is still changing size.
     */
    public int calculateCardElevation(float percent, boolean isSelectedAnimator) {
        if (isSelectedAnimator) {
            return (int) (mMinCardElevation + (mMaxCardElevation - mMinCardElevation)
                    * transformPercent(false, percent));
        } else {
            return (int) (mMaxCardElevation - (mMaxCardElevation - mMinCardElevation)
                    * transformPercent(false, percent));
        }
    }

    /**
     * Not truncated, since scale is a float. At a fraction of 0.4, growing gives 1.0 + 0.25 × 0.4
     * = 1.1 and shrinking gives 1.15.
     */
    public float calculateCarIconScale(float percent, boolean isSelectedAnimator) {
        if (isSelectedAnimator) {
            return mMinCarIconScale + (mMaxCarIconScale - mMinCarIconScale) * transformPercent(false, percent);
        } else {
            return mMaxCarIconScale - (mMaxCarIconScale - mMinCarIconScale) * transformPercent(false, percent);
        }
    }

    /**
     * Selected models read the grow animator and all others read the shrink animator. A model that
     * is not the one being animated, or any model while that animator is not running, gets percent
     * 1, the final state. That is the maximum for a selected card and the minimum for others:
     * calculateCardWidth(1, false) returns mMinCardWidth.
     */
    public int getCardWidth(EstimateItemModel estimateItemModel) {
        boolean isSelected = estimateItemModel != null && estimateItemModel.isSelected;
        if (isSelected) {
            float percent = (float) mSelectedAnimator.getAnimatedValue();
            if (estimateItemModel != mSelectedItemModel || !mSelectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCardWidth(percent, true);
        } else {
            float percent = (float) mUnselectedAnimator.getAnimatedValue();
            if (estimateItemModel != mLastSelectedItemModel || !mUnselectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCardWidth(percent, false);
        }
    }

    /**
     * Follows the same selection and percent rules as getCardWidth, applied to height.
     */
    public int getCardHeight(EstimateItemModel estimateItemModel) {
        boolean isSelected = estimateItemModel != null && estimateItemModel.isSelected;
        if (isSelected) {
            float percent = (float) mSelectedAnimator.getAnimatedValue();
            if (estimateItemModel != mSelectedItemModel || !mSelectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCardHeight(percent, true);
        } else {
            float percent = (float) mUnselectedAnimator.getAnimatedValue();
            if (estimateItemModel != mLastSelectedItemModel || !mUnselectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCardHeight(percent, false);
        }
    }

    /**
     * Follows the same rules as getCardWidth. A card at rest that is not selected ends at
     * mMinCardElevation, which is 0.
     */
    public int getCardElevation(EstimateItemModel estimateItemModel) {
        boolean isSelected = estimateItemModel != null && estimateItemModel.isSelected;
        if (isSelected) {
            float percent = (float) mSelectedAnimator.getAnimatedValue();
            if (estimateItemModel != mSelectedItemModel || !mSelectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCardElevation(percent, true);
        } else {
            float percent = (float) mUnselectedAnimator.getAnimatedValue();
            if (estimateItemModel != mLastSelectedItemModel || !mUnselectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCardElevation(percent, false);
        }
    }

    /**
     * Follows the same rules as getCardWidth, so an idle selected card reports 1.25 and any idle
     * unselected card reports 1.0.
     */
    public float getCarIconScale(EstimateItemModel estimateItemModel) {
        boolean isSelected = estimateItemModel != null && estimateItemModel.isSelected;
        if (isSelected) {
            float percent = (float) mSelectedAnimator.getAnimatedValue();
            if (estimateItemModel != mSelectedItemModel || !mSelectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCarIconScale(percent, true);
        } else {
            float percent = (float) mUnselectedAnimator.getAnimatedValue();
            if (estimateItemModel != mLastSelectedItemModel || !mUnselectedAnimator.isRunning()) {
                percent = 1.0f;
            }
            return calculateCarIconScale(percent, false);
        }
    }

    /**
     * The size curve has finished by 0.25, so values past that count as out of range for it. The
     * other curve accepts the full range from 0 to 1.
     */
    private boolean isPercentInvalid(boolean isSizeCurve, float percent) {
        if (isSizeCurve) {
            return percent < 0 || percent > 0.25;
        } else {
            return percent < 0 || percent > 1;
        }
    }

    // The size curve completes within the first quarter; the other curve runs over the remaining three quarters.
    private float transformPercent(boolean isSizeCurve, float percent) {
        // Clamping keeps any value below 0 or above 1 from pushing properties past their
        // endpoints.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }

        if (isSizeCurve) {
            // Size example: percent 0.1 gives 0.4, and any percent of 0.25 or more gives 1.
            return percent < 0.25 ? 4 * percent : 1;
        } else {
            // At 0.25 this yields 0 and at 1 it yields 4 × 0.75 / 3 = 1, so the curve is
            // continuous across the split.
            return percent < 0.25 ? 0 : (float) (4 * (percent - 0.25) / 3f);
        }
    }

}
