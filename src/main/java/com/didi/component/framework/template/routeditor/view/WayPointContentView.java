/*
 * Renders one row of the route editor: a dot, an address text, an optional drag handle and a
 * right-hand add or delete icon, styled by the WayPoint's type and editable flag. The owner must
 * call setPresenter and setGlobalTipsContainer before update, because update uses both without
 * null checks. update then derives the visibility and click behaviour from the WayPoint and the
 * presenter's stop-point state, and clicks are forwarded through OnActionListener. During a
 * reorder, onStartDrag and onEndDrag are meant for every row, while onSelfStartDrag and
 * onSelfEndDrag mark the row actually being moved.
 */
package com.didi.component.framework.template.routeditor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.framework.base.constructor.impl.AbsRouteEditorFragmentPresenter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;
import com.quavaro.R;

public class WayPointContentView extends FrameLayout {

    /**
     * 中间点内容区布局view
     */
    private TextView mContentView;

    /**
     * 中间点向右动作视图(分两种状态:加号和减号)
     */
    private ImageView mRightActionView;

    /**
     * 删除视图自身的动作事件或者添加停靠点动作监听类
     */
    private OnActionListener mActionListener;

    /**
     * dot图标
     */
    private ImageView mPoint;

    private Context mContext;

    private WayPoint wayPoint;

    /**
     * Set by onSelfStartDrag and cleared by onSelfEndDrag; onEndDrag reads it so the moved row
     * loses its shadow even if onSelfEndDrag was never called directly.
     */
    private boolean mSelfOnDrag = false;

    /**
     * True between onStartDrag and onEndDrag; the posted drag guide checks it so the tip is not
     * shown while a reorder is in progress.
     */
    private boolean mAllOnDrag = false;

    /**
     * Saved by onStartDrag and restored by onEndDrag; if onEndDrag runs without a prior
     * onStartDrag it still holds 0, which is View.VISIBLE.
     */
    private int mRightActionViewVisible;

    /**
     * Copied from WayPoint.isEditable in update before setEditorType runs, because setEditorType
     * reads it to decide whether a stop's icon gets a delete listener.
     */
    private boolean mIsEditable;

    private View mLayout;

    private ImageView mDragImage;

    private View mRootView;

    private GlobalTipsContainer mGlobalTipsContainer;

    private AbsRouteEditorFragmentPresenter mPresenter;

    public WayPointContentView(Context context) {
        super(context);
        init(context);
    }

    public WayPointContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WayPointContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setPresenter(AbsRouteEditorFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void setGlobalTipsContainer(GlobalTipsContainer tipsContainer) {
        this.mGlobalTipsContainer = tipsContainer;
    }

    public void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout directly under this FrameLayout, so
        // the lookups below find this row's own children.
        mRootView = LayoutInflater.from(context).
                inflate(R.layout.global_routeditor_way_point_content_layout, this);
        mLayout = mRootView.findViewById(R.id.global_waypoint_point_layout);
        mContentView = (TextView) mRootView.findViewById(R.id.global_waypoint_address);
        mRightActionView = (ImageView) mRootView.findViewById(R.id.global_waypoint_right_action);
        mDragImage = (ImageView) mRootView.findViewById(R.id.global_waypoint_drag);
        mPoint = (ImageView) mRootView.findViewById(R.id.global_waypoint_point);
        mContentView.setText("");

        // Each row is full width and 44dp tall.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                UiUtils.dip2px(context, 44.0F));
        setLayoutParams(marginLayoutParams);
    }

    /**
     * 设置编辑器类型
     *
     * @param type 点类型
     */
    private void setEditorType(int type) {
        // Only types 1, 2 and 3 are handled; any other value leaves the views as they were. Type 3
        // sets neither the drag handle nor a click listener here, because update sets both
        // afterwards from the presenter's state.
        switch (type) {
            case 1:
                // 起点
                mRightActionView.setVisibility(INVISIBLE);
                mDragImage.setVisibility(GONE);
                mPoint.setImageResource(R.drawable.global_report_green_dot);
                mContentView.setHint(R.string.global_sug_to_departure);
                break;
            case 3:
                // 设置目的地image,以及样式
                mRightActionView.setVisibility(VISIBLE);
                mRightActionView.setImageResource(R.drawable.global_waypoint_icon_add_stop);
                mPoint.setImageResource(R.drawable.global_report_brown_dot);
                mContentView.setHint(R.string.global_sug_to_go);
                break;
            case 2:
                // 停靠点
                mRightActionView.setVisibility(View.VISIBLE);
                mRightActionView.setImageResource(R.drawable.global_waypoint_icon_delete_stop);
                mPoint.setImageResource(R.drawable.global_report_black_dot);
                mDragImage.setVisibility(VISIBLE);
                mContentView.setHint(R.string.global_waypoint_to_stop);
                // A non-editable stop gets its listener cleared, so a row bound earlier to an
                // editable stop loses its delete action.
                if (mIsEditable) {
                    mRightActionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackHelper.trackViewOnClick(v);
                            if (mActionListener != null) {
                                mActionListener.onDeleteSelf(wayPoint);
                            }
                        }
                    });
                } else {
                    mRightActionView.setOnClickListener(null);
                }
                break;
        }
    }

    /**
     * 展示拖拽提示框
     */
    private void showDragGuideView(final View target) {
        // The guide appears only while the stored flag allows it; once the user touches the tips
        // container or clicks the tip, the flag is recorded and later calls return here.
        if (!GlobalSPUtil.isShowWayPointDragGuide(getContext())) {
            return;
        }
        mGlobalTipsContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGlobalTipsContainer.clearAllTips();
                GlobalSPUtil.hashShowWayPointDragGuide(getContext());
                return true;
            }
        });
        // Posting defers the tip until the handle has been laid out; the conditions are checked at
        // run time because the suggestion page or a drag may have started in between.
        target.post(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null && !mPresenter.isShowingSug() && !mAllOnDrag) {
                    mGlobalTipsContainer.showWithLocationBinded(
                            getContext().getResources().getString(R.string.global_waypoint_drag_guide_text),
                            target,
                            2,
                            4,
                            UiUtils.dip2px(getContext(), 15.0F), 0, new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AutoTrackHelper.trackViewOnClick(view);
                                    mGlobalTipsContainer.clearAllTips();
                                    GlobalSPUtil.hashShowWayPointDragGuide(getContext());
                                }
                            });
                }
            }
        });
    }

    /**
     * 设置OnActionListener
     *
     * @param listener callback
     */
    public void setActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    /**
     * 设置拖拽手势监听器
     *
     * @param listener callback
     */
    public void setDragTouchListener(OnTouchListener listener) {
        // A null listener is ignored, so this cannot remove a touch listener set earlier.
        if (mDragImage != null && listener != null) {
            mDragImage.setOnTouchListener(listener);
        }
    }

    /**
     * 更新view
     *
     * @param wayPoint 中间点数据
     */
    public void update(final WayPoint wayPoint) {
        if (wayPoint == null) {
            return;
        }
        // Clears any drag guide left from an earlier binding before the row is restyled;
        // showDragGuideView may add it again below.
        mGlobalTipsContainer.clearAllTips();
        this.wayPoint = wayPoint;
        mContentView.setVisibility(View.VISIBLE);
        // Reset to visible first because later branches only hide it in specific cases; without
        // this a row hidden by an earlier binding would stay hidden.
        mRightActionView.setVisibility(View.VISIBLE);
        mIsEditable = wayPoint.isEditable();
        setEditorType(wayPoint.getWayPointType());
        Address address = wayPoint.getAddress();
        // Text falls back from name to address to empty; for example an Address with an empty name
        // and a non-empty address shows the address.
        if (address != null) {
            if (!TextUtils.isEmpty(address.getName())) {
                mContentView.setText(address.getName());
            } else if (!TextUtils.isEmpty(address.getAddress())) {
                mContentView.setText(address.getAddress());
            } else {
                mContentView.setText("");
            }
        } else {
            mContentView.setText("");
        }
        // A disabled TextView does not perform clicks, so the onSelectAddress listener set below
        // fires only for editable points.
        mContentView.setEnabled(mIsEditable);
        // For the destination row, with editable stops the handle is shown and the icon is add or
        // delete depending on canAddStop; with none the handle is hidden and the icon appears only
        // when a stop can be added.
        if (wayPoint.getWayPointType() == 3) {
            if (mPresenter.hasEditableStopPoint()) {
                mDragImage.setVisibility(View.VISIBLE);
                showDragGuideView(mDragImage);
                if (mPresenter.canAddStop()) {
                    mRightActionView.setImageResource(R.drawable.global_waypoint_icon_add_stop);
                } else {
                    mRightActionView.setImageResource(R.drawable.global_waypoint_icon_delete_stop);
                }
            } else {
                mDragImage.setVisibility(View.INVISIBLE);
                if (mPresenter.canAddStop()) {
                    mRightActionView.setImageResource(R.drawable.global_waypoint_icon_add_stop);
                    mRightActionView.setVisibility(View.VISIBLE);
                } else {
                    mRightActionView.setVisibility(View.INVISIBLE);
                }
            }
            mRightActionView.setEnabled(true);
            mRightActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    if (mActionListener != null) {
                        // The action is chosen by the WayPoint's isCanAdd flag at click time, not
                        // by the icon picked above.
                        if (wayPoint.isCanAdd()) {
                            mActionListener.onAddNewStop();
                        } else {
                            mActionListener.onDeleteSelf(wayPoint);
                        }
                    }
                }
            });
        } else if (wayPoint.getWayPointType() == 2) {
            // Stops keep the delete listener from setEditorType; a non-editable stop hides both
            // the icon and the handle and disables the icon.
            mRightActionView.setEnabled(mIsEditable);
            if (mIsEditable) {
                mDragImage.setVisibility(VISIBLE);
            } else {
                mRightActionView.setVisibility(View.INVISIBLE);
                mDragImage.setVisibility(View.INVISIBLE);
            }
        }
        // Editable rows use the no-shadow background, the same one onSelfEndDrag restores after a
        // drag.
        if (wayPoint.isEditable()) {
            mLayout.setBackground(getContext().getResources().getDrawable(R.drawable.global_waypoint_item_no_shadow_bg));
        } else {
            mLayout.setBackground(getContext().getResources().getDrawable(R.drawable.global_waypoint_item_common_bg));
        }
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                if (mActionListener != null) {
                    mActionListener.onSelectAddress(wayPoint);
                }
            }
        });
    }

    /**
     * 开始排序
     */
    public void onStartDrag() {
        mAllOnDrag = true;
        // Saves the visibility chosen by update before hiding the icon, so onEndDrag can restore
        // exactly that state.
        mRightActionViewVisible = mRightActionView.getVisibility();
        mRightActionView.setVisibility(View.INVISIBLE);
        mPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * 结束排序，如果此点在移动
     */
    public void onEndDrag() {
        mAllOnDrag = false;
        mRightActionView.setVisibility(mRightActionViewVisible);
        mPoint.setVisibility(View.VISIBLE);
        // Lets a single onEndDrag call also finish the moved row's own drag state and reset its
        // background.
        if (mSelfOnDrag) {
            onSelfEndDrag();
        }
    }

    /**
     * 此点开始移动
     */
    public void onSelfStartDrag() {
        mSelfOnDrag = true;
        // The shadow background marks the row being moved; onSelfEndDrag swaps it back.
        mLayout.setBackground(getContext().getResources().getDrawable(R.drawable.global_waypoint_item_has_shadow_bg));
    }

    /**
     * 结束排序，若此点正在移动
     */
    public void onSelfEndDrag() {
        mSelfOnDrag = false;
        mLayout.setBackground(getContext().getResources().getDrawable(R.drawable.global_waypoint_item_no_shadow_bg));
    }

    /**
     * 事件回调
     */
    public interface OnActionListener {

        /**
         * 删除当前view对应的替换点
         *
         * @param waypoint
         */
        void onDeleteSelf(WayPoint waypoint);

        /**
         * 生成新的点
         */
        void onAddNewStop();

        /**
         * 选择地址逻辑
         *
         * @param waypoint
         */
        void onSelectAddress(WayPoint waypoint);

        /**
         * drag end
         */
        void dragEnd();

        /**
         * 将更改的点记录下来
         *
         * @param waypoint
         */
        void addToChangedWayPoints(WayPoint waypoint);
    }
}
