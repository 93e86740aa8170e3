/*
 * Shared base for lists of nearby-order cards. It has an adapter that is generic over the row
 * item, an abstract holder that looks up every card view once, and a two-method click callback
 * interface. The adapter keeps a click listener and a presenter. The holder receives both through
 * its constructor, so a subclass's onCreateViewHolder decides which values each row captures.
 * Subclasses fill the views in onBindView after calling the base version, which tags the row with
 * its item. They also override the two button-status hooks, which do nothing here.
 */
package com.didiglobal.vamos.comp.nearbyorders.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.oasis.common.widget.AddressMinView;
import com.didiglobal.oasis.common.widget.RewardTipView;
import com.didiglobal.oasis.common.widget.recyclerview.BaseAdapter;
import com.didiglobal.oasis.common.widget.recyclerview.BaseViewHolder;
import com.didiglobal.vamos.comp.nearbyorders.presenter.AbsNearbyOrdersPresenter;
import com.quavaro.R;

import java.util.List;

public abstract class AbsNearbyViewAdapter<T> extends BaseAdapter<T, AbsNearbyViewAdapter.ViewHolder<T>> {

    protected OnTripCardClickListener mListener;

    protected AbsNearbyOrdersPresenter mPresenter;

    public AbsNearbyViewAdapter() {

    }

    /**
     * Only holders created after this call see the new listener, because each holder copies the
     * reference in its constructor.
     */
    public void setOnTripCardClickListener(OnTripCardClickListener listener) {
        this.mListener = listener;
    }

    public void setPresenter(AbsNearbyOrdersPresenter presenter){
        this.mPresenter = presenter;
    }

    /**
     * Public entry for replacing the rows; it only forwards the list to setNewData.
     */
    public void setData(List<T> tripOrders) {
       setNewData(tripOrders);
    }



    /**
     * Holds the card views shared by the nearby-order layouts; subclasses fill them from the bound
     * item.
     */
    public static abstract class ViewHolder<T> extends BaseViewHolder<T> {

        protected Context mContext;

        protected TextView mStartTime;
        protected View mIsNew;
        protected View mMsgBarBg;
        protected TextView  mMsgBarTv;
        protected AddressMinView mAddressView;

        protected TextView mTripMoney;

        protected RewardTipView mRewardTipView;

        protected TextView mPayType;

        protected TextView mRiderCount;

        protected TextView mNickname;
        protected ImageView mAvatar;
        protected TextView mScore;
        protected TextView mVasTripCount;
        protected TextView mNormalTripCount;

        protected LinearLayout mVerifyLayout;

        protected TextView mAcceptBtn;

        protected AbsNearbyViewAdapter.OnTripCardClickListener mListener;

        protected AbsNearbyOrdersPresenter mPresenter;

        /**
         * Looks up each card view by id once, so binding does not search the view tree again. An
         * id missing from the inflated layout leaves that field null. The listener and presenter
         * are kept as given for the click and tracking code in subclasses.
         */
        public ViewHolder(View itemView, AbsNearbyViewAdapter.OnTripCardClickListener listener, AbsNearbyOrdersPresenter presenter) {
            super(itemView);
            mContext = itemView.getContext();
            mStartTime = itemView.findViewById(R.id.tv_start_time);
            mIsNew = itemView.findViewById(R.id.new_flag);
            mMsgBarBg = itemView.findViewById(R.id.v_msg_bar_bg);
            mMsgBarTv = itemView.findViewById(R.id.tv_msg_bar_info);
            mAddressView = itemView.findViewById(R.id.address_info_container);

            mTripMoney = itemView.findViewById(R.id.tv_trip_money);
            mRewardTipView = itemView.findViewById(R.id.reward_tip_view);
            mPayType = itemView.findViewById(R.id.pay_type);
            mRiderCount = itemView.findViewById(R.id.tv_extra_tag);

            mNickname = itemView.findViewById(R.id.tv_nickname);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mScore = itemView.findViewById(R.id.tv_score);
            mVasTripCount = itemView.findViewById(R.id.tv_vamos_trip_count);
            mNormalTripCount = itemView.findViewById(R.id.tv_normal_trip_count);
            mVerifyLayout = itemView.findViewById(R.id.verify_tag_layout);
            mAcceptBtn = itemView.findViewById(R.id.tv_accept_btn);
            mListener = listener;
            mPresenter = presenter;
        }

        @Override
        protected void onBindView(T t, int position) {
            // Tagging the row with its item lets code that only has the view recover which item it
            // shows.
            itemView.setTag(t);
       }

        /**
         * Hooks for the accept button's look that leave the button unchanged here.
         * DrvNearbyViewAdapter calls one or the other from onBindView, depending on whether the
         * order is invited.
         */
        protected void initInvitedBtnStatus() {

        }

        protected void initAcceptedBtnStatus() {

        }
    }

    /**
     * Receives card taps: onClick with the order id and bound position, and onAvatarClick with the
     * passenger's user id as well.
     */
    public interface OnTripCardClickListener {
        void onClick(String orderId, int position);

        void onAvatarClick(String userId, String orderId, int position);
    }

}
