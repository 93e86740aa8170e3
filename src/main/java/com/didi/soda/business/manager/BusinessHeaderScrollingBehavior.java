/*
 * Keeps a RecyclerView attached below a BusinessHomeHeaderView inside a CoordinatorLayout. During
 * touch drags, scroll distance moves the header's animated Y instead of the list. The scroll
 * direction recorded in pre-scroll and pre-fling decides, when the scroll stops, whether the
 * header collapses or expands. The header is held weakly and set only in layoutDependsOn, so every
 * later callback assumes that call ran and the header is still reachable.
 */
package com.didi.soda.business.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.soda.business.widget.BusinessHomeHeaderView;
import com.didi.soda.business.widget.IBusinessHeaderAnimator;
import com.didi.soda.customer.foundation.log.util.LogUtil;

import java.lang.ref.WeakReference;

public class BusinessHeaderScrollingBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    private static final String TAG = "BusinessHeaderScrollingBehavior";
    private static final int SCROLL_DIRECTION_UP = 1;
    private static final int SCROLL_DIRECTION_DOWN = 2;
    /**
     * 快速下拉动画控制
     */
    private static final int FLING_MAX_VELOCITY = 6000;
    private static final float HEADER_VIEW_AUTO_COLLAPSE_FACTOR_SCROLL_DOWN = 1;
    private static final float HEADER_VIEW_AUTO_COLLAPSE_FACTOR_SCROLL_UP = 0;

    private WeakReference<BusinessHomeHeaderView> mDependentView;

    private int mScrollDirection = 0;

    public BusinessHeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        if (dependency instanceof BusinessHomeHeaderView) {
            BusinessHomeHeaderView dependentHeaderView = (BusinessHomeHeaderView) dependency;
            mDependentView = new WeakReference<>(dependentHeaderView);

            // Any change the animator reports is forwarded as a dependency change, so
            // onDependentViewChanged re-runs adjustRecyclerView.
            dependentHeaderView.getHeaderAnimator().setDependentViewChangedCallback(() -> parent.dispatchDependentViewsChanged(dependency));
            return true;
        }

        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, RecyclerView child, int layoutDirection) {
        // Returning false lets CoordinatorLayout still perform its default layout of the list.
        adjustRecyclerView(child, parent);

        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {

        adjustRecyclerView(child, parent);

        return true;
    }


    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int axes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dx, int dy, int[] consumed, int type) {
        // Non-touch (fling-driven) scrolling never moves the header; only finger drags do.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }
        if (dy > 0) {
            mScrollDirection = SCROLL_DIRECTION_UP;
        } else if (dy < 0) {
            mScrollDirection = SCROLL_DIRECTION_DOWN;
        }

        // On a downward drag the list scrolls itself until it reaches its top; only then does the
        // header start moving.
        if (dy <= 0 && child.canScrollVertically(-1)) {
            return;
        }
        IBusinessHeaderAnimator animator = getDependentAnimator();

        float animatedY = animator.getAnimatedY();

        animatedY -= dy;
        // The new value is accepted only if it is above getMaxAnimatedY() and at most 0. For
        // example, -50 with dy 20 gives -70, which is accepted if the maximum is -100. A step that
        // would cross either bound is handed entirely to the list, without clamping.
        if (animatedY <= animator.getMaxAnimatedY() || animatedY > 0) {
            return;
        }
        animator.setAnimatedY(animatedY);
        // Reporting dy as consumed stops the list from scrolling by the same distance.
        consumed[1] = dy;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float vx, float vy) {
        if (vy > 0) {
            mScrollDirection = SCROLL_DIRECTION_UP;
        } else if (vy < 0) {
            mScrollDirection = SCROLL_DIRECTION_DOWN;
        }
        // A downward fling faster than 6000, for example vy -7000, jumps the list to position 0
        // and consumes the fling.
        if (vy < 0 && Math.abs(vy) > FLING_MAX_VELOCITY) {
            child.scrollToPosition(0);
            return true;
        }

        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int type) {
        IBusinessHeaderAnimator animator = getDependentAnimator();

        float offset = animator.getAnimatedProgress();

        // Upward movement collapses the header unless the progress is already 0, and downward
        // movement expands it unless the progress is already 1.
        switch (mScrollDirection) {
            case SCROLL_DIRECTION_UP:
                if (offset > HEADER_VIEW_AUTO_COLLAPSE_FACTOR_SCROLL_UP) {
                    animator.collapseHeader();
                }
                break;
            case SCROLL_DIRECTION_DOWN:
                if (offset < HEADER_VIEW_AUTO_COLLAPSE_FACTOR_SCROLL_DOWN) {
                    animator.expandHeader();
                }
                break;
            default:
                break;
        }
        // Clearing the direction means a later stop with no recorded movement takes no action.
        resetScrollDirection();
    }

    private void resetScrollDirection() {
        mScrollDirection = 0;
    }

    private BusinessHomeHeaderView getDependentView() {
        return mDependentView.get();
    }

    private IBusinessHeaderAnimator getDependentAnimator() {
        return mDependentView.get().getHeaderAnimator();
    }

    private void adjustRecyclerView(RecyclerView tabs, View parent) {
        // The list starts at the header height minus the shadow height, so the shadow overlaps the
        // list's top. For example, 300 - 20 = 280.
        int shadowHeightOffset = getDependentView().getHeight() - getDependentAnimator().getShadowHeight();

        tabs.setTranslationY(shadowHeightOffset + getDependentAnimator().getAnimatedY());

        ViewGroup.LayoutParams layoutParams = tabs.getLayoutParams();

        // Growing the height by |animatedY| keeps the list's bottom at the parent's bottom. With
        // offset 280 and animatedY -100, the translation is 180 and the height is parentHeight -
        // 180.
        layoutParams.height = (int) (parent.getHeight() - shadowHeightOffset + Math.abs(getDependentAnimator().getAnimatedY()));
        tabs.setLayoutParams(layoutParams);

    }

    /**
     * Debug logger.
     */
    private void log(String logMsg) {
        LogUtil.d(TAG, logMsg);
    }
}
