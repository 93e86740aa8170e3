/*
 * RecyclerView adapter for the route editor's ordered waypoint list, with drag-to-reorder. Each
 * row is a WayPointContentView that shares the presenter, the action listener and a single
 * GlobalTipsContainer. A touch-down on a row's drag handle puts every remembered row into drag
 * mode and asks the drag listener to start. onItemMove swaps entries, and dragEnd ends drag mode
 * and then renumbers the types through updateDataType, which also rebuilds the presenter's stop
 * list. setPresenter must come before any holder is created, because each holder copies the
 * presenter when it is built.
 */
package com.didi.component.framework.template.routeditor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.framework.base.constructor.impl.AbsRouteEditorFragmentPresenter;
import com.didi.component.framework.template.routeditor.view.IRouterEditorItemTouchHelperAdapter;
import com.didi.component.framework.template.routeditor.view.RouterEditorOnStartDragListener;
import com.didi.component.framework.template.routeditor.view.WayPointContentView;
import com.didi.sdk.address.address.entity.WayPoint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteAddressAdapter extends RecyclerView.Adapter implements IRouterEditorItemTouchHelperAdapter {

    /**
     * Holders are added on every bind and never removed, so a rebound holder can appear more than
     * once and cleared references stay in the list; the drag loops skip null entries.
     */
    private List<WeakReference<RouterAddressViewHolder>> mViewHolderCacheList;

    private List<WayPoint> mDataList;
    private RouterEditorOnStartDragListener mRouterEditorOnStartDragListener;
    private WayPointContentView.OnActionListener mOnActionListener;
    private AbsRouteEditorFragmentPresenter mPresenter;
    private GlobalTipsContainer globalTipsContainer;

    public RouteAddressAdapter() {
        mDataList = new ArrayList<>();
        mViewHolderCacheList = new ArrayList<>();
    }

    public void setPresenter(AbsRouteEditorFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void clearGuideView() {
        if (globalTipsContainer != null) {
            globalTipsContainer.clearAllTips();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The swap happens only if the target index is inside the list and the waypoint there is
        // editable; for example, dropping onto a start point that is not editable leaves the list
        // unchanged.
        if (mDataList != null && mDataList.size() > toPosition && mDataList.get(toPosition).isEditable()) {
            Collections.swap(mDataList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void updateDataType() {

        // The stop list is rebuilt from scratch: it is cleared here and each middle entry is added
        // again in list order.
        mPresenter.clearStopPoints();
        WayPoint waypoint = null;

        for (int i = 0; i < mDataList.size(); i++) {
            WayPoint wayPoint = mDataList.get(i);

            // 1: start, 2: intermediate stop, 3: destination
            if (i == 0) {
                // The first entry is forced to type 1 and recorded as changed only if its type was
                // different; a one-entry list gets only this branch and has no destination.
                if (wayPoint.getWayPointType() != 1) {
                    wayPoint.setWayPointType(1);
                    if (mOnActionListener != null) {
                        mOnActionListener.addToChangedWayPoints(wayPoint);
                    }
                }
            } else if (i == mDataList.size() - 1) {
                if (wayPoint.getWayPointType() != 3) {
                    wayPoint.setWayPointType(3);
                    if (mOnActionListener != null) {
                        mOnActionListener.addToChangedWayPoints(wayPoint);
                    }
                    // Set only when the last entry's type actually changed, so canAdd is refreshed
                    // only then; in [A, B, C] with C already type 3 it is left as it was.
                    waypoint = wayPoint;
                }
            } else {
                // Middle entries are always retyped, reported as changed and added as stops, even
                // if they were already type 2.
                wayPoint.setWayPointType(2);
                if (mOnActionListener != null) {
                    mOnActionListener.addToChangedWayPoints(wayPoint);
                }
                mPresenter.addToStopPoints(wayPoint);
            }
        }

        if (waypoint != null) {
            // Called after the loop, once all middle entries have been added back as stops.
            waypoint.setCanAdd(mPresenter.canAddStop());
        }
        notifyDataSetChanged();
    }

    @Override
    public RouterAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type and a new WayPointContentView.
        return new RouterAddressViewHolder(new WayPointContentView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RouterAddressViewHolder) {
            RouterAddressViewHolder viewHolder = (RouterAddressViewHolder) holder;
            viewHolder.onBindData(mDataList.get(position));
            mViewHolderCacheList.add(new WeakReference<>(viewHolder));
        }
    }

    public void setOnActionListener(WayPointContentView.OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    public void setOnStartDragListener(RouterEditorOnStartDragListener OnStartDragListener) {
        this.mRouterEditorOnStartDragListener = OnStartDragListener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(List<WayPoint> dataList) {
        // Null becomes an empty list; a non-null list is kept by reference, so later swaps and
        // retyping change the caller's list as well.
        if (dataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList = dataList;
        }
    }

    public void dragEnd() {
        // Rows leave drag mode and dividers are turned back on before the types are recomputed and
        // every row is rebound.
        onDragEnd();
        updateDataType();
        if (mOnActionListener != null) {
            mOnActionListener.dragEnd();
        }
    }

    private void onDragStart() {
        // If nothing has been bound yet, the shared divider flag is left untouched.
        if (mViewHolderCacheList.size() == 0) {
            return;
        }
        // Static flag read by RouteListItemDecoration; dividers stay hidden for as long as a drag
        // lasts.
        RouteListItemDecoration.IS_DRAW_DIVIDER = false;
        for (WeakReference<RouterAddressViewHolder> cacheViewHolder : mViewHolderCacheList) {
            if (cacheViewHolder != null && cacheViewHolder.get() != null) {
                cacheViewHolder.get().mWayPointContentView.onStartDrag();
            }
        }
    }

    private void onDragEnd() {
        if (mViewHolderCacheList.size() == 0) {
            return;
        }
        RouteListItemDecoration.IS_DRAW_DIVIDER = true;
        for (WeakReference<RouterAddressViewHolder> cacheViewHolder : mViewHolderCacheList) {
            if (cacheViewHolder != null && cacheViewHolder.get() != null) {
                cacheViewHolder.get().mWayPointContentView.onEndDrag();
            }
        }
    }

    class RouterAddressViewHolder extends RecyclerView.ViewHolder {

        public WayPointContentView mWayPointContentView;

        public RouterAddressViewHolder(WayPointContentView wayPointContentView) {
            super(wayPointContentView);
            this.mWayPointContentView = wayPointContentView;
            // The presenter is captured here, so a later setPresenter does not reach holders that
            // already exist.
            this.mWayPointContentView.setPresenter(mPresenter);
            // The first holder creates the shared tips container from its context, which must be
            // an Activity; later holders reuse it, and clearGuideView clears it.
            if (globalTipsContainer == null) {
                globalTipsContainer = new GlobalTipsContainer((Activity) itemView.getContext());
            }
            this.mWayPointContentView.setGlobalTipsContainer(globalTipsContainer);
        }

        public void onBindData(final WayPoint wayPoint) {
            if (wayPoint != null) {
                mWayPointContentView.update(wayPoint);
                mWayPointContentView.setActionListener(mOnActionListener);
                mWayPointContentView.setDragTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Only a touch-down starts a drag, and only once a drag listener has been
                        // set.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mRouterEditorOnStartDragListener != null) {
                                onDragStart();
                                mWayPointContentView.onSelfStartDrag();
                                mRouterEditorOnStartDragListener.onStartDrag(RouterAddressViewHolder.this);//请求拖拽
                            }
                        }
                        // Returning false leaves the touch event unconsumed.
                        return false;
                    }
                });

            }
        }

    }
}
