/*
 * Shows the route editor as a RecyclerView of waypoints and reports each edit back through a
 * presenter built by RouteEditorProductPresenterFactory. The presenter calls the add, remove and
 * update methods, and each one reports its outcome through UpdateCallback. Those methods change
 * mWayPointList, the list handed to RouteAddressAdapter, and then send adapter notifications.
 * onCreateViewImpl must run first, because it creates the adapter and views those methods use.
 * During a drag, onStartDrag flags every waypoint as dragging and disables submit after saving its
 * state, and the listener's dragEnd clears the flags and restores that state.
 */
package com.didi.component.framework.template.routeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.addressold.util.ViewUtils;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.common.dialog.GlobalDialog;
import com.didi.component.common.util.GLog;
import com.didi.component.framework.base.constructor.factory.RouteEditorProductPresenterFactory;
import com.didi.component.framework.base.constructor.impl.AbsRouteEditorFragmentPresenter;
import com.didi.component.framework.template.routeditor.view.RouterEditorItemTouchHelperCallback;
import com.didi.component.framework.template.routeditor.view.RouterEditorOnStartDragListener;
import com.didi.component.framework.template.routeditor.view.WayPointContentView;
import com.didi.sdk.address.address.entity.WayPoint;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class RouteEditorTemplateFragment extends AbsNormalFragment<AbsRouteEditorFragmentPresenter> implements View.OnClickListener, IRouteEditorTemplateView, RouterEditorOnStartDragListener {
    private GlobalDialog mDialog;

    private View mRootView;

    /**
     * 上车点信息
     */
    private List<WayPoint> mWayPointList = new ArrayList<WayPoint>();
    /**
     * Filled in initListView, which also attaches the drag helper to it.
     */
    private RecyclerView mAddressListView;
    /**
     * 是否使用动画
     */
    private boolean mIsUseAnimator;
    /**
     * 正在执行添加点动画
     */
    private boolean mIsAnimating;
    /**
     * 上车点视图，状态切换通知接口，主要是需要进行事件的相应是否需要响应
     */
    private WayPointContentView.OnActionListener mOnActionListener = new WayPointContentView.OnActionListener() {

        @Override
        public void onDeleteSelf(WayPoint wayPoint) {
            // Deletes are dropped while mIsAnimating is set, and the presenter is only asked when
            // it exists.
            if (mIsAnimating) {
                return;
            }
            if (mTopPresenter != null) {
                mTopPresenter.deleteWayPoint(wayPoint);
            }
        }

        @Override
        public void onAddNewStop() {
            // New stops are refused under the same mIsAnimating check as deletes.
            if (mIsAnimating) {
                return;
            }
            if (mTopPresenter != null) {
                mTopPresenter.createStop();
            }
        }

        @Override
        public void onSelectAddress(WayPoint wayPoint) {
            if (mTopPresenter != null) {
                mTopPresenter.doSearchAddress(wayPoint);
            }
        }

        @Override
        public void addToChangedWayPoints(WayPoint wayPoint) {
            if (mTopPresenter != null) {
                mTopPresenter.addToChangedWayPoints(wayPoint);
            }
        }

        @Override
        public void dragEnd() {
            // Clears the dragging flag that onStartDrag set on every waypoint, then restores the
            // submit state saved before the drag.
            for (WayPoint wayPoint : mWayPointList) {
                wayPoint.setDraging(false);
            }
            enableSubmit(mRecordSubmitBtnStatus);
        }
    };
    /**
     * 适配器
     */
    private RouteAddressAdapter mAdapter;
    /**
     * 加载中提示
     */
    private View mLoadingGroup;
    /**
     * 提交上车点按钮
     */
    private View mBtnSubmit;
    /**
     * dialog关闭按钮
     */
    private View mBtnClose;
    /**
     * Set false in onCreateViewImpl and true in onDestroyViewImpl; addWayPoint and onClick refuse
     * work while it is true.
     */
    private boolean mIsDestroyed;

    /**
     * 上车点描述文字信息，动画过程中需要更新文字
     */
    private TextView mIllustrationTitle;
    /**
     * 上车点对应的描述内容，图片动画过程中需要更新图片
     */
    private ImageView mIllustrationImage;
    /**
     * 上车点详细描述信息
     */
    private TextView mIllustrationDesc;

    /**
     * Submit's enabled state saved by onStartDrag; it starts true, so a dragEnd with no earlier
     * onStartDrag enables submit.
     */
    private boolean mRecordSubmitBtnStatus = true;

    private ItemTouchHelper mItemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new GlobalDialog();
    }

    @Override
    protected AbsRouteEditorFragmentPresenter onCreateTopPresenter() {
        // The presenter is chosen from the business id, business context and fragment arguments.
        return RouteEditorProductPresenterFactory.createPresenter(currentBID(), getBusinessContext(), getArguments());
    }

    @Override
    public int getAddressSelectLayoutId() {
        return R.id.global_routeditor_address;
    }

    @Override
    protected int currentPageId() {
        return 2003;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.global_fragment_routeditor, container, false);
        View waypoints = mRootView.findViewById(R.id.global_routeditor_waypoints);
        // Must follow the inflate, since it looks its spacer up in mRootView.
        initStatusBarHeightView();
        initWayPointViews(waypoints);
        initListView(waypoints);
        // Reset so a recreated view accepts adds and clicks again after an earlier
        // onDestroyViewImpl.
        mIsDestroyed = false;
        return mRootView;
    }

    /**
     * 初始化上车点视图
     *
     * @param container
     */
    private void initWayPointViews(View container) {
        mLoadingGroup = container.findViewById(R.id.global_waypoint_progressbar_layout);
        mBtnClose = container.findViewById(R.id.global_waypoint_btn_close);
        mBtnClose.setOnClickListener(this);

        View contentView = container.findViewById(R.id.global_routeditor_content);
        initContentViews(contentView);
    }

    /**
     * 初始化上车点提示说明信息
     *
     * @param container
     */
    private void initContentViews(View container) {
        mIllustrationImage = (ImageView) container.findViewById(R.id.global_waypoint_illustration);
        mIllustrationTitle = (TextView) container.findViewById(R.id.global_waypoint_title);
        mIllustrationDesc = (TextView) container.findViewById(R.id.global_waypoint_desc);
        mBtnSubmit = container.findViewById(R.id.global_waypoint_btn_confirm);
        mBtnSubmit.setOnClickListener(this);
    }


    public void initStatusBarHeightView() {
        View statusBarView = mRootView.findViewById(R.id.global_status_bar);
        int statusHeight = ViewUtils.getStatusBarHeight(getContext());
        // Sizes the spacer to the status bar height; the LinearLayout.LayoutParams type implies
        // its parent is a LinearLayout.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
    }

    private void initListView(View view) {
        mAddressListView = (RecyclerView) view.findViewById(R.id.address_listview);
        mAdapter = new RouteAddressAdapter();
        // The adapter receives whatever mTopPresenter holds at the moment the view is built.
        mAdapter.setPresenter(mTopPresenter);
        mAdapter.setOnActionListener(mOnActionListener);
        mAdapter.setOnStartDragListener(this);
        // This is the list that insertWayPoint and removeWayPoint change before sending their
        // notify calls.
        mAdapter.setDataList(mWayPointList);
        mAddressListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAddressListView.addItemDecoration(new RouteListItemDecoration(getContext()));
        mAddressListView.setAdapter(mAdapter);
        // The touch callback wraps the adapter, and the helper is kept so onStartDrag can start
        // drags on it.
        ItemTouchHelper.Callback callback = new RouterEditorItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mAddressListView);
    }

    /**
     * 按类型插入路线点：1 起点放在首位，2 途经点放在终点之前，3 终点放在末尾
     */
    private int insertWayPoint(WayPoint wayPoint) {
        // Returns the insert index, or -1 for null. It assumes an existing origin sits at index 0
        // and a destination at the end. Example: for [origin, dest], adding type 2 gives index 1
        // and [origin, stop, dest]. Adding type 1 replaces index 0, so the size stays the same.
        if (wayPoint == null) {
            return -1;
        }
        boolean hasOrigin = false;
        boolean hasDest = false;
        for (WayPoint item : mWayPointList) {
            if (item.getWayPointType() == 1) {
                hasOrigin = true;
            } else if (item.getWayPointType() == 3) {
                hasDest = true;
            }
        }
        // A type other than 1, 2 or 3 matches no case, so the list is untouched and -1 is
        // returned.
        int index = -1;
        switch (wayPoint.getWayPointType()) {
            case 1:
                index = 0;
                if (hasOrigin) {
                    mWayPointList.remove(0);
                }
                mWayPointList.add(index, wayPoint);
                break;
            case 2:
                if (hasDest) {
                    index = mWayPointList.size() - 1;
                } else {
                    index = mWayPointList.size();
                }
                mWayPointList.add(index, wayPoint);
                break;
            case 3:
                if (hasDest) {
                    mWayPointList.remove(mWayPointList.size() - 1);
                }
                // After any old destination is dropped, the new one goes at the end; for [origin,
                // dest], the index is 1.
                index = mWayPointList.size();
                mWayPointList.add(mWayPointList.size(), wayPoint);
                break;
        }
        return index;
    }

    @Override
    public void addWayPoint(WayPoint wayPoint, UpdateCallback callback) {
        if (wayPoint == null || mIsAnimating || mIsDestroyed) {
            if (callback != null) {
                callback.callback(wayPoint, false);
            }
            return;
        }
        // Comparing against oldSize tells a replaced origin or destination (item changed) from a
        // real insertion (item inserted).
        int oldSize = mWayPointList.size();
        int index = insertWayPoint(wayPoint);
        if (index >= 0) {
            mAdapter.clearGuideView();
            if (mWayPointList.size() == oldSize) {
                mAdapter.notifyItemChanged(index);
            } else {
                mAdapter.notifyItemInserted(index);
            }
        }
        // The callback reports true whenever the guard passes, including when insertWayPoint
        // returned -1.
        if (callback != null) {
            callback.callback(wayPoint, true);
        }
    }

    @Override
    public void removeWayPoint(WayPoint wayPoint, UpdateCallback callback) {
        if (wayPoint == null || mIsAnimating || !mWayPointList.contains(wayPoint)) {
            if (callback != null) {
                callback.callback(wayPoint, false);
            }
            return;
        }

        if (mWayPointList.contains(wayPoint)) {
            // contains and indexOf match by equals, so the first equal element is the one removed
            // and its position is sent to the adapter.
            int index = mWayPointList.indexOf(wayPoint);
            mWayPointList.remove(index);
            mAdapter.clearGuideView();
            mAdapter.notifyItemRemoved(index);
            if (callback != null) {
                callback.callback(wayPoint, true);
            }
        } else {
            if (callback != null) {
                callback.callback(wayPoint, false);
            }
        }
    }

    @Override
    public void updateWayPoint(WayPoint wayPoint, UpdateCallback callback) {
        if (wayPoint == null) {
            if (callback != null) {
                callback.callback(wayPoint, false);
            }
            return;
        }

        // No list change happens here; the whole list is rebound so edits already made to the
        // stored object become visible.
        if (mWayPointList.contains(wayPoint)) {
            mAdapter.clearGuideView();
            mAdapter.notifyDataSetChanged();
            if (callback != null) {
                callback.callback(wayPoint, true);
            }
        } else {
            if (callback != null) {
                callback.callback(wayPoint, false);
            }
        }
    }

    @Override
    public void updatePageContent() {
        // Switches the illustration image, title and description to their allow variants.
        mIllustrationImage.setImageResource(R.drawable.global_waypoint_illustration_for_allow);
        mIllustrationTitle.setText(R.string.global_waypoint_title_for_allow);
        mIllustrationDesc.setText(R.string.global_waypoint_desc_for_allow);
        mIsUseAnimator = true;
    }

    @Override
    public void enableSubmit(boolean enable) {
        mBtnSubmit.setEnabled(enable);
    }

    @Override
    public void resetWayPointList() {
        mAdapter.clearGuideView();
        mAdapter.updateDataType();
    }

    @Override
    public void showInterceptOptionView(String title, String message, GlobalDialog.IButtonAction... actions) {
        // A dialog with no actions is never shown.
        if (actions.length == 0) {
            return;
        }
        // One GlobalDialog is reused; it is rebuilt and shown only when it is hidden or already on
        // its way out, so two copies never show at once.
        if (mDialog.isPendingDismiss() || !mDialog.isVisible()) {
            mDialog
                    .build()
                    .title(title)
                    .content(message)
                    .actions(actions)
                    .show(getFragmentManager(), "route_editor_dialog");
        }
    }

    @Override
    public void hideInterceptOptionView() {
        if (mDialog.isVisible()) {
            mDialog.dismiss();
        }
    }

    @Override
    public View getFallbackView() {
        return mLoadingGroup;
    }

    @Override
    public void updateAddStopEnterVisible(WayPoint wayPoint, boolean enterVisible) {
        // The flag is set on the stored element that equals the argument, which need not be the
        // same instance.
        if (mWayPointList.contains(wayPoint)) {
            mWayPointList.get(mWayPointList.indexOf(wayPoint)).setCanAdd(enterVisible);
            mAdapter.clearGuideView();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Clicks arriving after the view was destroyed are logged and dropped.
        if (mIsDestroyed) {
            GLog.e("RouteEditorTemplateFragment has destroy!");
            return;
        }
        // Both buttons share this listener, so view ids decide whether to submit or close.
        if (v.getId() == mBtnSubmit.getId()) {
            mTopPresenter.doSubmitWayPoints();
        } else if (v.getId() == mBtnClose.getId()) {
            mTopPresenter.onlyCloseRouteEditor();
        }

    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        if(mAdapter!=null){
            // The adapter may be null if the view was never built.
            mAdapter.clearGuideView();
        }
        mIsDestroyed = true;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // startDrag runs first. Submit's state is then saved before it is disabled, so dragEnd can
        // put it back.
        mItemTouchHelper.startDrag(viewHolder);
        for (WayPoint wayPoint : mWayPointList) {
            wayPoint.setDraging(true);
        }
        mRecordSubmitBtnStatus = mBtnSubmit.isEnabled();
        enableSubmit(false);
    }
}
