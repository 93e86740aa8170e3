/*
 * Base ViewHolder for a list header whose "float view" is detached from its own parent once the
 * header scrolls up to a sticky line. The threshold is float height + offset + shadow. While the
 * float view is away, a placeholder of matching height holds its slot, and
 * OnFloatListener.onEnterFloating is handed the float view. attachRecycleView installs a scroll
 * listener: on each scroll, the first visible holder decides whether to float or to return the
 * view. intoFloating scrolls the list to that line on demand. mAcceptScroll pauses this handling
 * until the user next starts a drag.
 */
package com.didi.soda.home.topgun.binder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.customer.foundation.log.util.LogUtil;
import com.didi.soda.customer.foundation.util.ViewSafeHelper;

/**
 * 支持吸顶的HoldView
 */
@SuppressWarnings("unchecked")
public abstract class HeaderFloatHolder<T> extends ItemViewHolder<T> {

    /**
     * Created by initFloatView; the parent it has at construction is kept in mFloatViewParent as
     * the place it returns to.
     */
    private View mFloatView;
    private ViewGroup mFloatViewParent;

    /**
     * While false, onScrolled does nothing. It is set back to true when a drag starts, when
     * intoFloating starts its animated scroll, or by acceptScrollEvent.
     */
    private boolean mAcceptScroll = true;

    /**
     * Inserted into mFloatViewParent while the float view is away; isFloating is simply whether it
     * is currently attached.
     */
    private View mPlaceView;

    /* header floating*/
    public interface OnFloatListener {
        /**
         * 进入吸顶
         */
        void onEnterFloating(HeaderFloatHolder holder, View floatView, int offset);

        /**
         * 吸顶移除
         */
        void onExitFloating(HeaderFloatHolder holder, View floatView, int offset);

        /**
         * 吸顶滚动位置完成
         */
        void onIntoFloatingCompleted(HeaderFloatHolder holder);

        /**
         * 绑定HeaderFloat
         */
        void attach(HeaderFloatHolder holder);
    }

    /**
     * 默认FloatListener
     */
    public static class SimpleOnFloatListener implements OnFloatListener {
        @Override
        public void onEnterFloating(HeaderFloatHolder holder, View floatView, int offset) {
        }

        @Override
        public void onExitFloating(HeaderFloatHolder holder, View floatView, int offset) {
        }

        public void onIntoFloatingCompleted(HeaderFloatHolder holder) {
        }

        @Override
        public void attach(HeaderFloatHolder holder) {
        }
    }

    /**
     * initFloatView runs inside this constructor, before any subclass field initializers, and its
     * result must already have a parent for mFloatViewParent to be usable.
     */
    public HeaderFloatHolder(View itemView) {
        super(itemView);
        mFloatView = initFloatView();
        mFloatViewParent = (ViewGroup) mFloatView.getParent();
        mPlaceView = new View(itemView.getContext());
    }

    protected abstract View initFloatView();

    /**
     * 可用此方法绑定RecyclerView
     *
     * @param recyclerView
     * @param listener
     */
    public void attachRecycleView(RecyclerView recyclerView, final OnFloatListener listener) {
        // A null list returns here, but listener.attach is then called without a null check, so
        // the listener must be non-null.
        if (recyclerView == null) {
            return;
        }
        listener.attach(this);
        // Dereferences the adapter, so the adapter must be set before this call.
        addDataObserver(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mAcceptScroll) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The layout manager must be a LinearLayoutManager. If the top item is a
                // HeaderFloatHolder, that holder decides with this listener. Otherwise this header
                // is treated as scrolled past and floats.
                RecyclerView.ViewHolder viewHolder =
                        recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
                if (viewHolder instanceof HeaderFloatHolder) {
                    ((HeaderFloatHolder) viewHolder).doScroll(listener);
                } else {
                    internalIntoFloat(listener);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag re-enables scroll handling; other state changes are
                // just logged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 恢复onScroll事件
                    mAcceptScroll = true;
                }
                LogUtil.i("TAG", "recyclerView state ===" + newState);
            }
        });
    }

    /**
     * 是否已经进入吸顶
     *
     * @return
     */
    public boolean isIntoFloat() {
        LogUtil.d("Float", " float height == " + getFloatViewHeight());
        LogUtil.d("Float", " offset height == " + getFloatOffset());
        LogUtil.d("Float", " Shadow height == " + getShadowHeight());
        LogUtil.d("Float", " visible height == " + getVisibleHeight());
        // For example, a 48px float view with offset 0 and a 4px shadow gives a 52px threshold, so
        // an item with 50px still visible counts as floating.
        return getVisibleHeight() <= getIntoFloatValue();
    }

    public boolean isFloating() {
        // Tests the placeholder rather than the float view, since the placeholder is attached only
        // while floating.
        return mPlaceView.getParent() != null;
    }

    /**
     * 智能上浮
     * <p>
     * 1 可见度大于吸顶线，直接scrollBy(dy)
     * 2 可见度小于吸顶值，infloat
     * 3 可见度在临界值的中间，处理相对麻烦（吸顶也会出现，不吸顶也会出现）
     *
     * @param recyclerView
     * @param listener
     */
    public void intoFloating(final RecyclerView recyclerView, @Nullable final OnFloatListener listener) {
        // When at or below the threshold, the item floats at once. When strictly below it but
        // still partly visible, the list first scrolls back by getFloatDistanceOffset, which is 0
        // unless overridden. Otherwise the list smooth-scrolls by visible minus threshold; for
        // example 300 - 52 moves it 248px. A one-shot listener then floats the item and reports
        // completion when scrolling goes idle.
        int visibleHeight = getVisibleHeight();
        int intoFloatHeight = mFloatView.getHeight() + getFloatOffset() + getShadowHeight();
        LogUtil.d("Float", visibleHeight + "/" + intoFloatHeight);
        if (visibleHeight <= intoFloatHeight) {// 已吸顶
            if (visibleHeight > 0) {
                if (visibleHeight < intoFloatHeight) {// 临界点
                    recyclerView.scrollBy(0, -getFloatDistanceOffset());
                }
            }
            internalIntoFloat(listener);
            if (listener != null) {
                listener.onIntoFloatingCompleted(this);
            }
        } else { // 未吸顶
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        internalIntoFloat(listener);
                        if (listener != null) {
                            listener.onIntoFloatingCompleted(HeaderFloatHolder.this);
                        }
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            });
            // Re-enabled so the animated scroll's onScrolled events keep the float state in step.
            mAcceptScroll = true;
            recyclerView.smoothScrollBy(0, visibleHeight - intoFloatHeight, new AccelerateInterpolator());
        }
    }


    /**
     * 获取吸顶值
     *
     * @return
     */
    public int getIntoFloatValue() {
        return getFloatViewHeight() + getFloatOffset() + getShadowHeight();
    }

    /**
     * update viewHolder when in float
     */
    protected void updateWhenFloating() {
        //do nothing
    }

    /**
     * 对外接口，是否接受滚动事件
     *
     * @param accept
     */
    public void acceptScrollEvent(boolean accept) {
        mAcceptScroll = accept;
    }


    /**
     * For example, with a 48px float view and a 4px shadow, a positive dy gives 48 and zero or a
     * negative dy gives 52.
     */
    public int getAnchorOffsetDistance(int dy) {
        return dy <= 0 ? getFloatViewHeight() + getFloatOffset() + getShadowHeight()
                : getFloatViewHeight() + getFloatOffset();
    }

    /**
     * Sum of two overridable hooks, both 0 by default.
     */
    public int getFloatContentOffset() {
        return getFloatDistance() + getFloatDistanceOffset();
    }

    /**
     * @return to float layout
     */
    public boolean isFilterLayoutShow() {
        return false;
    }

    public int getFloatDistance() {
        return 0;
    }

    /**
     * FloatDistanceOffset
     *
     * @return 抬高距离
     */
    public int getFloatDistanceOffset() {
        // With the default 0, the partial-visibility scrollBy in intoFloating moves nothing.
        return 0;
    }

    /**
     * Float Offset
     *
     * @return 距离顶部偏移
     */
    protected int getFloatOffset() {
        return 0;
    }


    /**
     * floatView height
     */
    protected int getFloatViewHeight() {
        return mFloatView.getHeight();
    }

    /**
     * 占位ViewHolder的高度
     *
     * @return
     */
    protected int getPlaceHolderHeight() {
        // The placeholder defaults to the float view's height, so the parent keeps the same space
        // while the view is away.
        return getFloatViewHeight();
    }

    /**
     * 吸顶阴影
     *
     * @return
     */
    protected int getShadowHeight() {
        return 0;
    }

    /**
     * 绑定事件
     *
     * @return
     */
    protected int getBindPosition() {
        // The default NO_POSITION matches no change range, so updateWhenFloating runs only when a
        // subclass returns a real position.
        return RecyclerView.NO_POSITION;
    }

    /**
     * Above the threshold, the float view is returned and the exit callbacks fire on every scroll
     * event, not just on the transition. Progress is 1 - (visible - threshold) / (item height -
     * threshold). For example, a 400px item with a 52px threshold and 226px visible gives 1 -
     * 174/348 = 0.5, rising toward 1 as the item nears the line.
     */
    private void doScroll(OnFloatListener listener) {
        if (isIntoFloat()) {
            internalIntoFloat(listener);
        } else {
            addFloatView();
            onExitFloatEvent(mFloatView, getFloatOffset());
            if (listener != null) {
                listener.onExitFloating(this, mFloatView, getFloatOffset());
            }
            float progress = 1 - (getVisibleHeight() - getIntoFloatValue()) * 1.0f / (itemView.getHeight() - getIntoFloatValue());
            onFloatScroll(false, progress);
        }
    }

    private void addDataObserver(final RecyclerView recyclerView) {
        // Reacts only to range changes whose start equals getBindPosition; other changes, inserts
        // and removals are ignored.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                if (positionStart == getBindPosition()) {
                    updateWhenFloating();
                }
            }
        });
    }

    /**
     * The view moves only if it is still in its original parent, but onEnterFloating and
     * onFloatScroll(true, 1) fire on every call, including calls made while already floating.
     */
    private void internalIntoFloat(OnFloatListener listener) {
        removeFloatView();
        if (listener != null) {
            listener.onEnterFloating(this, mFloatView, getFloatOffset());
        }
        onFloatScroll(true, 1);
    }

    /**
     * onFloat Listener
     *
     * @param isFloating 是否吸顶
     * @param progress   滚动进度，只在吸顶才有回调
     */
    protected void onFloatScroll(boolean isFloating, float progress) {

    }

    protected void onExitFloatEvent(View floatView, int offset) {
        //do nothing
    }

    private int getVisibleHeight() {
        LogUtil.d("Float", itemView.isShown() + "/" + itemView.getHeight());
        // A hidden item reports 0, which is at or below any threshold, so it counts as floating.
        if (itemView.isShown()) {
            Rect rect = new Rect();
            itemView.getLocalVisibleRect(rect);
            return rect.height();
        }
        return 0;
    }

    /**
     * The float view is taken from whatever parent it now has. The placeholder is swapped out and
     * the view re-added only if that removal reports success.
     */
    private void addFloatView() {
        if (!isContainFloatView()) {
            View floatView = mFloatView;
            ViewGroup floatParent = (ViewGroup) floatView.getParent();
            if (ViewSafeHelper.safeRemoveView(floatParent, floatView)) {
                ViewSafeHelper.safeRemoveView(mFloatViewParent, mPlaceView);
                ViewSafeHelper.safeAddView(mFloatViewParent, floatView);
            }
        }
    }

    private View removeFloatView() {
        if (isContainFloatView()) {
            View floatView = mFloatView;
            if (ViewSafeHelper.safeRemoveView(mFloatViewParent, floatView)) {
                // The placeholder is 1px wide and takes getPlaceHolderHeight, keeping the parent's
                // layout height unchanged.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, getPlaceHolderHeight());
                mPlaceView.setLayoutParams(layoutParams);
                ViewSafeHelper.safeAddView(mFloatViewParent, mPlaceView);
                return floatView;
            }
        }
        return null;
    }

    private boolean isContainFloatView() {
        // indexOfChild returns -1 unless the float view is a direct child of its original parent.
        return mFloatViewParent.indexOfChild(mFloatView) >= 0;
    }
}
