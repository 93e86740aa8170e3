/*
 * Base adapter for lists of trip cards. It keeps a card-click listener and a presenter that
 * callers set, and subclasses hand both to each view holder they create. A holder keeps the values
 * it got at construction, so the setters must run before holders are created for those holders to
 * see them. The nested ViewHolder looks up the card's shared child views once, in its constructor,
 * and tags the root view with the bound item on every bind. Subclasses fill those views and may
 * override the two empty button-state hooks.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.oasis.common.widget.AddressMinView;
import com.didiglobal.oasis.common.widget.RewardTipView;
import com.didiglobal.oasis.common.widget.recyclerview.BaseAdapter;
import com.didiglobal.oasis.common.widget.recyclerview.BaseViewHolder;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.quavaro.R;

import java.util.List;

/**
 * 订单卡片列表Adapter抽象类
 * @param <T> 卡片数据类型
 * @see com.didiglobal.vamos.matchlist.view.widget.DrvTripsViewAdapter
 */
public abstract class AbsTripViewAdapter<T> extends BaseAdapter<T, AbsTripViewAdapter.ViewHolder<T>> {

    /**
     * Read by subclasses only when they create a holder, so replacing it later does not reach
     * holders that already exist.
     */
    protected OnTripCardClickListener mListener;
    /**
     * Like the listener, this is copied into each new holder at creation time.
     */
    protected AbsMatchlistPresenter mPresenter;

    /**
     * Implemented by the list owner, and called by the driver holder from both the card and its
     * accept button with the same arguments.
     */
    public interface OnTripCardClickListener {
        /**
         * 订单卡片点击事件回调
         * @param orderId 订单id
         * @param recId 服务器匹配记录id
         * @param rankItem 列表第几个
         */
        void onClick(String orderId, String recId, int rankItem);
    }

    /**
     * Call before the list first lays out rows, because holders capture the listener when they are
     * built.
     */
    public void setOnTripCardClickListener(OnTripCardClickListener listener) {
        mListener = listener;
    }

    public void setPresenter(AbsMatchlistPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 列表配置入口
     * @param data 列表数据
     */
    public void setData(List<T> data) {
        // Only delegates: the list is passed straight to the base adapter with no filtering here.
        setNewData(data);
    }

    /**
     * 作为子类ViewHolder的基类，初始化一些共有的控件
     * @param <T> 卡片数据类型
     */
    public static abstract class ViewHolder<T> extends BaseViewHolder<T> {

        protected TextView mStartTime;
        protected View mIsNew;
        protected View mMsgBarBg;
        protected TextView mMsgBarTv;
        protected TextView mMatchDegree;
        protected ImageView mAvatar;
        protected TextView mPayType;
        protected TextView mNickname;
        protected TextView mScore;
        protected AddressMinView mAddressView;
        protected TextView mTripMoney;
        protected TextView mRiderCount;
        protected TextView mVasTripCount;
        protected TextView mNormalTripCount;
        protected LinearLayout mVerifyLayout;
        protected TextView mAcceptBtn;
        protected RewardTipView mRewardTipView;

        protected OnTripCardClickListener mListener;
        protected AbsMatchlistPresenter mPresenter;

        protected Context mContext;


        /**
         * Every child reference is resolved here once rather than on each bind. findViewById
         * returns null for an id the inflated layout lacks, and each cast requires the layout to
         * use the matching widget type there.
         */
        public ViewHolder(View itemView, OnTripCardClickListener listener, AbsMatchlistPresenter presenter) {
            super(itemView);

            mContext = itemView.getContext();

            mStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            mMatchDegree = (TextView) itemView.findViewById(R.id.tv_match_degree);
            mIsNew = itemView.findViewById(R.id.new_flag);
            mMsgBarBg = itemView.findViewById(R.id.v_msg_bar_bg);
            mMsgBarTv = itemView.findViewById(R.id.tv_msg_bar_info);
            mAddressView = (AddressMinView) itemView.findViewById(R.id.address_info_container);
            mTripMoney = (TextView) itemView.findViewById(R.id.tv_trip_money);
            mRewardTipView = (RewardTipView) itemView.findViewById(R.id.reward_tip_view);
            mPayType = (TextView) itemView.findViewById(R.id.pay_type);
            mRiderCount = (TextView) itemView.findViewById(R.id.tv_extra_tag); //乘车人数有关的部分
            mNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mScore = (TextView) itemView.findViewById(R.id.tv_score);
            mVasTripCount = (TextView) itemView.findViewById(R.id.tv_vamos_trip_count);
            mNormalTripCount = (TextView) itemView.findViewById(R.id.tv_normal_trip_count);
            mVerifyLayout = (LinearLayout) itemView.findViewById(R.id.verify_tag_layout);
            mAcceptBtn = (TextView) itemView.findViewById(R.id.tv_accept_btn);

            mListener = listener;
            mPresenter = presenter;
        }

        @Override
        protected void onBindView(T data, int position) {
            // Storing the item as the root view's tag lets code that holds only the view recover
            // its data. DrvViewHolder calls this first on every bind.
            itemView.setTag(data);
        }

        /**
         * 初始化已接受列表的按钮状态（子类需要根据不同的list实现不同的UI）
         */
        protected void initAcceptedBtnStatus() {

        }

        /**
         * 初始化邀请按钮的状态（子类需要根据不同的list实现不同的UI）
         */
        protected void initInvitedBtnStatus() {

        }

    }
}
