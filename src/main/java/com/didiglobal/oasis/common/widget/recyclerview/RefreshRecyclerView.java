package com.didiglobal.oasis.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
 * A list with header views, pull-down refresh and loading more at the end. A state view (skeleton
 * or empty page) stands below the headers in place of the rows while it is enabled. The listeners
 * run after their delay (ms), once per pull or per reaching the end.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -1001;
    private static final int TYPE_HEADER = -1002;
    private static final int TYPE_STATE = -1003;
    private static final int TYPE_FOOTER = -1004;

    /** Footer states. */
    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_END = 2;
    private static final int MORE_FAIL = 3;

    private final List<View> mHeaders = new ArrayList<>();
    private final WrapAdapter mWrap = new WrapAdapter();
    private Adapter mInner;
    private View mStateView;
    private boolean mStateViewEnabled;
    private boolean mRefreshEnabled;
    private boolean mRefreshing;
    private boolean mLoadMoreEnabled;
    private int mMoreState = MORE_IDLE;
    private int mFooterHeight;
    private OnRefreshListener mRefreshListener;
    private long mRefreshDelay;
    private OnLoadMoreListener mLoadMoreListener;
    private long mLoadMoreDelay;
    private float mDownY = -1;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            mWrap.notifyDataSetChanged();
        }
    };

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        super.setAdapter(mWrap);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInner != null) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
        mInner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mWrap.notifyDataSetChanged();
    }

    /** The list's own adapter (not the wrapper that adds headers and footer). */
    public Adapter getInnerAdapter() {
        return mInner;
    }

    public void addHeaderView(View header) {
        if (header != null && !mHeaders.contains(header)) {
            mHeaders.add(header);
            mWrap.notifyDataSetChanged();
        }
    }

    /** Sets the state view and shows it in place of the rows. */
    public void setStateView(View stateView) {
        mStateView = stateView;
        mStateViewEnabled = stateView != null;
        mWrap.notifyDataSetChanged();
    }

    public void setStateViewEnabled(boolean enabled) {
        mStateViewEnabled = enabled && mStateView != null;
        mWrap.notifyDataSetChanged();
    }

    /** Height (dp) of the footer that shows while more rows load. */
    public void setLoadingMoreBottomHeight(float dp) {
        mFooterHeight = (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mMoreState = MORE_IDLE;
        mWrap.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener, long delay) {
        mRefreshListener = listener;
        mRefreshDelay = delay;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, long delay) {
        mLoadMoreListener = listener;
        mLoadMoreDelay = delay;
    }

    /** Shows or hides the refresh indicator at the top; showing it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing != refreshing) {
            mRefreshing = refreshing;
            mWrap.notifyDataSetChanged();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** The page asked for has come; more may be loaded when the end is reached again. */
    public void loadMoreComplete() {
        mMoreState = MORE_IDLE;
        mWrap.notifyDataSetChanged();
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        mMoreState = MORE_END;
        mWrap.notifyDataSetChanged();
    }

    /** Loading failed; reaching the end again asks for the same page again. */
    public void loadMoreFail() {
        mMoreState = MORE_FAIL;
        mWrap.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshEnabled && !mRefreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = canScrollVertically(-1) ? -1 : e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDownY >= 0 && e.getY() - mDownY > mFooterHeight && !canScrollVertically(-1)) {
                        startRefresh();
                    }
                    mDownY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        setRefreshing(true);
        if (mRefreshListener != null) {
            postDelayed(() -> {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }, mRefreshDelay);
        }
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mMoreState == MORE_LOADING || mMoreState == MORE_END || mRefreshing
                || mLoadMoreListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= 0 && last == mWrap.getItemCount() - 1 && rowCount() > 0) {
            mMoreState = MORE_LOADING;
            post(mWrap::notifyDataSetChanged);
            postDelayed(() -> {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }, mLoadMoreDelay);
        }
    }

    private int rowCount() {
        return mStateViewEnabled || mInner == null ? 0 : mInner.getItemCount();
    }

    private boolean showFooter() {
        return mLoadMoreEnabled && rowCount() > 0 && mMoreState != MORE_IDLE;
    }

    private static ViewHolder holderOf(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new ViewHolder(view) {
        };
    }

    /** Refresh row, headers, state view or rows, footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        int refreshCount() {
            return mRefreshing ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return refreshCount() + mHeaders.size() + (mStateViewEnabled ? 1 : rowCount())
                    + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < refreshCount()) {
                return TYPE_REFRESH;
            }
            position -= refreshCount();
            if (position < mHeaders.size()) {
                return TYPE_HEADER - position * 10;
            }
            position -= mHeaders.size();
            if (mStateViewEnabled) {
                return position == 0 ? TYPE_STATE : TYPE_FOOTER;
            }
            if (position < rowCount()) {
                return mInner.getItemViewType(position);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH || viewType == TYPE_FOOTER) {
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
                ProgressBar progress = new ProgressBar(parent.getContext());
                box.addView(progress, new FrameLayout.LayoutParams(mFooterHeight / 2, mFooterHeight / 2, Gravity.CENTER));
                return holderOf(box);
            }
            if (viewType == TYPE_STATE) {
                return holderOf(mStateView);
            }
            if (viewType <= TYPE_HEADER && (TYPE_HEADER - viewType) % 10 == 0) {
                return holderOf(mHeaders.get((TYPE_HEADER - viewType) / 10));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int row = position - refreshCount() - mHeaders.size();
            int type = getItemViewType(position);
            if (type == TYPE_FOOTER) {
                holder.itemView.setVisibility(mMoreState == MORE_LOADING ? VISIBLE : INVISIBLE);
            } else if (!mStateViewEnabled && row >= 0 && row < rowCount()) {
                mInner.onBindViewHolder(holder, row);
            }
        }
    }
}
