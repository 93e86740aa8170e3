/*
 * Base of the home filter bar's panels. attach stores the filter's own model as the background
 * model, binds a copy for the panel to edit, and places the lazily built root view in the
 * container. Confirmed choices are written by id into the background model, and the
 * OnFilterPanelEvent listener is told about them. Opening and closing drive a vertical slide and
 * pass its progress to the OnFilterAnimatorListener. Subclasses supply the root view and show
 * type, and they call updateBackgroundFilterModel before doConfirm.
 */
package com.didi.soda.home.topgun.component.filter.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.soda.home.topgun.model.FilterModel;

/**
 * One panel of the home filter bar. It edits a copy of its filter and writes confirmed choices
 * back to the filter's own model (the background model); it slides in and out, telling the
 * layout how far the animation is.
 */
public abstract class FilterPanel {

    /**
     * Slide length in milliseconds, used for both opening and closing.
     */
    private static final long ANIMATION_DURATION = 200;

    public interface OnFilterPanelEvent {
        /** The panel confirmed; isSelectChanged when its choice changed, isSelected when one is made. */
        void onConfirm(FilterPanel panel, boolean isSelectChanged, boolean isSelected);
    }

    public interface OnFilterAnimatorListener {
        void onAnimationStart(FilterPanel panel, boolean isOpen);

        void onAnimationUpdateListener(FilterPanel panel, boolean isOpen, float fraction);

        void onAnimationEnd(FilterPanel panel, boolean isOpen);
    }

    private final Context mContext;
    private View mRootView;
    private FilterModel mFilterModel;
    private FilterModel mBackgroundFilterModel;
    private OnFilterPanelEvent mPanelEvent;
    private OnFilterAnimatorListener mAnimatorListener;

    public FilterPanel(@NonNull Context context) {
        mContext = context;
    }

    public abstract View createRootView(Context context);

    public abstract int getShowType();

    public Context getContext() {
        return mContext;
    }

    public View getView() {
        if (mRootView == null) {
            // The view is built once and reused on every later attach.
            mRootView = createRootView(mContext);
        }
        return mRootView;
    }

    /** The copy the panel shows and edits. */
    public FilterModel getFilterModel() {
        return mFilterModel;
    }

    public void bindData(FilterModel filterModel) {
        mFilterModel = filterModel;
    }

    /** The filter's own model, which confirmed choices are written to. */
    public void attachBackgroundFilterModel(FilterModel filterModel) {
        mBackgroundFilterModel = filterModel;
    }

    public void setOnFilterPanelEvent(OnFilterPanelEvent event) {
        mPanelEvent = event;
    }

    public void setOnFilterAnimatorListener(OnFilterAnimatorListener listener) {
        mAnimatorListener = listener;
    }

    /** Shows the panel for the filter; it slides in unless another panel was open already. */
    public void attach(ViewGroup container, FilterModel filterModel, boolean animator, boolean hasOpenPanel) {
        attachBackgroundFilterModel(filterModel);
        // Binding a copy means edits made before confirming leave the filter's own model
        // untouched.
        bindData(filterModel.copy());
        View view = getView();
        // The reused view may still be inside an earlier container, and a view can have only one
        // parent, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // When another panel is already open, the new one appears without sliding, and the
        // listener gets the end values at once.
        animate(true, animator && !hasOpenPanel);
    }

    public void detach(ViewGroup container, boolean animator) {
        animate(false, animator);
    }

    /** Marks the choice with the id in the background model. */
    protected void updateBackgroundFilterModel(String itemId, boolean isSelected) {
        // Nothing is written until attach has stored a background model.
        if (mBackgroundFilterModel == null) {
            return;
        }
        // Every choice whose id matches is updated, across all groups; choices with a null id
        // never match.
        for (FilterModel.FilterComponent component : mBackgroundFilterModel.mFilterComponent) {
            for (FilterModel.FilterItemRvModel item : component.mItems) {
                if (item.mId != null && item.mId.equals(itemId)) {
                    item.mIsSelected = isSelected;
                }
            }
        }
    }

    protected void doConfirm(boolean isSelectChanged, boolean isSelected) {
        if (mPanelEvent != null) {
            mPanelEvent.onConfirm(this, isSelectChanged, isSelected);
        }
    }

    /**
     * Listeners always receive start, then one or more updates, then end. Fraction 1 means fully
     * open and 0 means closed.
     */
    private void animate(final boolean isOpen, boolean animator) {
        final View view = getView();
        if (mAnimatorListener != null) {
            mAnimatorListener.onAnimationStart(this, isOpen);
        }
        if (!animator) {
            // A jump skips the slide and leaves the view in place, whether opening or closing;
            // only the fraction reported tells the two apart.
            view.setTranslationY(0);
            if (mAnimatorListener != null) {
                mAnimatorListener.onAnimationUpdateListener(this, isOpen, isOpen ? 1f : 0f);
                mAnimatorListener.onAnimationEnd(this, isOpen);
            }
            return;
        }
        // Opening runs the fraction from 0 to 1 and closing from 1 to 0, so both directions share
        // one translation formula.
        ValueAnimator valueAnimator = isOpen ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // With a 300px view and fraction 0.25, the offset is -225px. The panel sits above its
            // place at fraction 0 and rests at 0 once the fraction reaches 1.
            view.setTranslationY(-(1f - fraction) * view.getHeight());
            if (mAnimatorListener != null) {
                mAnimatorListener.onAnimationUpdateListener(FilterPanel.this, isOpen, fraction);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimatorListener != null) {
                    mAnimatorListener.onAnimationEnd(FilterPanel.this, isOpen);
                }
            }
        });
        valueAnimator.start();
    }
}
