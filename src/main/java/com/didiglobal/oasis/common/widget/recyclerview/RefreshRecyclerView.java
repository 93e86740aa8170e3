/*
 * Wraps the caller's adapter in WrapAdapter, the only adapter RecyclerView ever sees. Rows run as
 * headers, then either one state row or the inner items, then a progress footer when load more is
 * on. Every inner change is forwarded as a full data change, since all inner positions are shifted
 * by the header count. Pull-to-refresh comes from touch handling and load more from scroll
 * callbacks; each posts its listener after the configured delay and sets a flag that blocks repeat
 * requests until the caller reports back through setRefreshing(false) or the loadMore methods.
 */
package com.didiglobal.oasis.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with header rows, a state view (skeleton or empty view) shown instead of the items while
 * it is enabled, pull-down refresh and a loading row at its end that asks for the next page when
 * it is reached. Adapter positions count the header rows.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Header i gets type -1000 - i, so -1000 down to -1999 marks headers, and the state and footer
     * types lie outside that band.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_STATE = -2000;
    private static final int TYPE_FOOTER = -3000;

    private final List<View> mHeaders = new ArrayList<>();
    private final WrapAdapter mWrap = new WrapAdapter();
    private Adapter mInner;
    private View mStateView;
    private boolean mStateViewEnabled = true;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshEnabled;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnd;
    private float mLoadingMoreBottomHeight;
    private OnRefreshListener mRefreshListener;
    private long mRefreshDelay;
    private OnLoadMoreListener mLoadMoreListener;
    private long mLoadMoreDelay;
    /**
     * The Y of an ACTION_DOWN taken at the top of the list; -1 means no pull is being tracked.
     */
    private float mDownY = -1;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Inner positions differ from wrapper positions by the header count, so every change
            // is sent as a full refresh.
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrap.notifyDataSetChanged();
        }
    };

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installs the wrapper through super, so the overridden setAdapter below never replaces
        // it.
        super.setAdapter(mWrap);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll, so reaching the footer row is what asks for the next page.
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only the inner adapter changes; the previous one stops forwarding changes to the
        // wrapper.
        if (mInner != null) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
        mInner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mWrap.notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        mWrap.notifyDataSetChanged();
    }

    public void setStateView(View stateView) {
        mStateView = stateView;
        mWrap.notifyDataSetChanged();
    }

    public void setStateViewEnabled(boolean enabled) {
        mStateViewEnabled = enabled;
        mWrap.notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // Toggling load more clears the no-more-pages mark, so loading can start over.
        mLoadMoreEnd = false;
        mWrap.notifyDataSetChanged();
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    /** Height of the loading row at the end, in dp. */
    public void setLoadingMoreBottomHeight(float heightDp) {
        // Read when the footer row is created; with the default 0 the footer is 0 px tall.
        mLoadingMoreBottomHeight = heightDp;
    }

    public void setOnRefreshListener(OnRefreshListener listener, long delayMillis) {
        mRefreshListener = listener;
        mRefreshDelay = delayMillis;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, long delayMillis) {
        mLoadMoreListener = listener;
        mLoadMoreDelay = delayMillis;
    }

    /** Starting to refresh asks the listener (after its delay) to load the list again. */
    public void setRefreshing(boolean refreshing) {
        // Only a switch from false to true posts a request, so the caller must call
        // setRefreshing(false) before another pull can refresh.
        boolean start = refreshing && !mRefreshing;
        mRefreshing = refreshing;
        if (start && mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again when the delay ends, so one cleared in the
                    // meantime is not called.
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            }, mRefreshDelay);
        }
    }

    /** The page asked for has come; the end may ask for the next one. */
    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    /** There are no more pages. */
    public void loadMoreEnd() {
        mLoadingMore = false;
        mLoadMoreEnd = true;
    }

    /** The page asked for did not come; reaching the end asks for it again. */
    public void loadMoreFail() {
        mLoadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshEnabled) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Arms a pull only when the list cannot scroll further up, i.e. sits at its top.
                mDownY = canScrollVertically(-1) ? -1 : e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0) {
                float pulled = e.getY() - mDownY;
                mDownY = -1;
                // A release more than 64 dp below the armed down point counts as a pull; at
                // density 3 that is 192 px.
                if (pulled > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics())) {
                    setRefreshing(true);
                }
            }
        }
        // Every touch still reaches RecyclerView, so scrolling is unchanged.
        return super.onTouchEvent(e);
    }

    private boolean showsState() {
        return mStateViewEnabled && mStateView != null;
    }

    private int innerCount() {
        return mInner == null ? 0 : mInner.getItemCount();
    }

    private void checkLoadMore() {
        // Skips when a request is pending, after loadMoreEnd, while the state view is shown, or
        // with a layout manager that lacks findLastVisibleItemPosition.
        if (!mLoadMoreEnabled || mLoadingMore || mLoadMoreEnd || mLoadMoreListener == null || showsState()
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The last wrapper position is the footer, so this fires once the footer becomes visible.
        if (last >= mWrap.getItemCount() - 1) {
            // Set before posting, so further scrolls during the delay queue no more requests.
            mLoadingMore = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
            }, mLoadMoreDelay);
        }
    }

    private static View detached(View view) {
        // A header or state view is a single instance; before a new holder can take it, it must
        // leave its old parent or adding it would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private final class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // E.g. 2 headers, 5 items, load more on and no state view gives 2 + 5 + 1 = 8 rows;
            // with the state view shown it is 2 + 1 and no footer.
            return mHeaders.size() + (showsState() ? 1 : innerCount()) + (mLoadMoreEnabled && !showsState() ? 1 : 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                return TYPE_HEADER - position;
            }
            int inner = position - mHeaders.size();
            if (showsState()) {
                return TYPE_STATE;
            }
            // Past the inner items only the footer remains.
            if (inner >= innerCount()) {
                return TYPE_FOOTER;
            }
            return mInner.getItemViewType(inner);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_STATE) {
                view = detached(mStateView);
            } else if (viewType == TYPE_FOOTER) {
                FrameLayout footer = new FrameLayout(parent.getContext());
                footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, mLoadingMoreBottomHeight, parent.getResources().getDisplayMetrics())));
                view = footer;
            } else if (viewType <= TYPE_HEADER && viewType > TYPE_STATE) {
                view = detached(mHeaders.get(TYPE_HEADER - viewType));
            } else {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            // Empty subclass because ViewHolder is abstract.
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Header, state and footer rows carry fixed views with nothing to bind.
            if (type == TYPE_STATE || type == TYPE_FOOTER || (type <= TYPE_HEADER && type > TYPE_STATE)) {
                return;
            }
            // Shifts by the header count: with 2 headers, wrapper position 3 binds inner item 1.
            mInner.onBindViewHolder(holder, position - mHeaders.size());
        }
    }
}
