/*
 * Builds and drives the home-screen destination panel. The constructor uses a cached layout or
 * inflates it, looks up the child views, and sends clicks on the pickup row, the pickup address
 * and the "where to" row to an IClickCallBack, which setPresenter fills with the presenter. The
 * recommendation RecyclerView is only created on the first setRecData call. Until then, showing,
 * hiding, clearing and the shown-check do nothing, and an item listener passed in earlier waits in
 * a field. The other setters pass text, color, size and visibility to the looked-up views, and
 * addFenceCard keeps one external card in the fence container.
 */
package com.didi.component.homedestination.newversion.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.component.homedestination.newversion.HomeDestinationNewRecAdapter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.async.AsyncLayoutFactory;
import com.didi.sdk.util.AppUtils;
import com.quavaro.R;

import java.util.List;

public class HomeDestinationNewPlanAView implements
        View.OnClickListener,
        View.OnTouchListener,
        IHomeDestinationPlantANewView<HomeDestinationNewPlanAPresenter> {
    private Context mContext;
    private View mView;
    private BusinessContext mBizContext;
    private FrameLayout mContentParentViewFl;
    private LinearLayout mContentParentViewLl;
    private LinearLayout mByCarParentLayout;
    private RecyclerView mRecyclerView;
    private HomeDestinationNewRecAdapter mRecAdapter;
    private ImageView mByCarIcon;
    private LinearLayout mByCarTextLayout;
    private TextView mByCarAddress;
    private TextView mByCarText;
    private View mWhereToLayout;
    private TextView mCouponTv;

    private boolean mIsShowCoupon = false;

    /**
     * Receives pickup and destination clicks. It stays null until setClickListener or setPresenter
     * runs, and until then onClick only records the tracking event.
     */
    private IClickCallBack mCallBack;

    /**
     * Kept from the constructor, but the layout is inflated without a parent and is not attached
     * to this group here.
     */
    private ViewGroup mRootParentView;

    private LinearLayout mSearchingAddressLayout;

    private LinearLayout mNoParkingZoneLayout;

    /**
     * Holds an item listener only while mRecAdapter does not exist yet; initRecycler passes it to
     * the new adapter.
     */
    private HomeDestinationNewRecAdapter.OnItemClickListener mOnItemClickListener;

    private HomeDestinationNewPlanAPresenter mHomeDestinationPresenter;

    private FrameLayout mFenceContainer;


    /**
     * The Android Context must be taken from the BusinessContext before initView, which needs it
     * for inflating and for the isBrazilApp check.
     */
    public HomeDestinationNewPlanAView(BusinessContext context,ViewGroup rootParentView) {
        this.mBizContext = context;
        mContext = context.getContext();
        this.mRootParentView = rootParentView;
        initView();
    }

    private FrameLayout mContentRoot;

    private void initView() {
        // Uses a view prebuilt by AsyncLayoutFactory when one is available; otherwise the same
        // layout is inflated on the spot with a null parent.
        View cacheView = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.global_home_destination_view_layout_new_ui_plan_a);
        mView = cacheView != null ? cacheView :
                LayoutInflater.from(mContext).inflate(R.layout.global_home_destination_view_layout_new_ui_plan_a, null);
        this.mContentParentViewFl = (FrameLayout) mView.findViewById(R.id.oc_home_destination_parent_fl_a);
        this.mContentParentViewLl = (LinearLayout) mView.findViewById(R.id.oc_home_destination_parent_ll_a);
        this.mByCarParentLayout = (LinearLayout) mView.findViewById(R.id.oc_home_destination_by_car_ll_a);
        this.mByCarIcon = (ImageView) mView.findViewById(R.id.oc_home_destination_by_car_dot_a);
        this.mByCarTextLayout = (LinearLayout) mView.findViewById(R.id.oc_home_destination_by_car_text_layout_a);
        this.mByCarAddress = (TextView) mView.findViewById(R.id.oc_home_destination_by_car_text_a);
        this.mByCarText = (TextView) mView.findViewById(R.id.oc_home_destination_by_car_tip_a);
        this.mWhereToLayout = mView.findViewById(R.id.oc_home_destination_where_to_layout_a);
        this.mCouponTv = (TextView) mView.findViewById(R.id.oc_home_destination_coupon_tv_a);
        this.mSearchingAddressLayout = (LinearLayout) mView.findViewById(R.id.searching_address_layout);
        this.mNoParkingZoneLayout = (LinearLayout) mView.findViewById(R.id.no_parking_zone_layout);
        this.mContentRoot = (FrameLayout) mView.findViewById(R.id.oc_home_destination_root_fl);
        mFenceContainer = (FrameLayout) mView.findViewById(R.id.oc_home_fence_container);
        mByCarParentLayout.setOnClickListener(this);
        mByCarAddress.setOnClickListener(this);
        mWhereToLayout.setOnClickListener(this);
        // When isBrazilApp reports false, the where-to dot gets a different drawable, given as a
        // raw resource id.
        if (!AppUtils.isBrazilApp(mContext)) {
            ImageView whereToIv = (ImageView) mView.findViewById(R.id.oc_home_where_to_dot_a);
            whereToIv.setImageResource(2131232601);
        }
        // Each time this view is constructed, the FormStore flag for intercepting abnormal
        // location is reset to false.
        FormStore.getInstance().setNeedInterceptLocationAbnormal(false);
    }

    /**
     * Called only from setRecData on its first use. The list starts out GONE, so loading data does
     * not show it; showRecList must be called afterwards.
     */
    private void initRecycler() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.oc_home_destination_recommend_rec_a);
        mRecyclerView.setVisibility(View.GONE);
        mRecAdapter = new HomeDestinationNewRecAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mRecAdapter);
        if (mOnItemClickListener != null){
            mRecAdapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        // The pickup row and its address text both lead to clickStartingPoint, while the where-to
        // row leads to clickDestination. A view id matches at most one of the two checks.
        if (view.getId() == R.id.oc_home_destination_by_car_ll_a
                || view.getId() == R.id.oc_home_destination_by_car_text_a) {
            if (mCallBack != null) {
                mCallBack.clickStartingPoint();
            }
        }

        if (view.getId() == R.id.oc_home_destination_where_to_layout_a) {
            if (mCallBack != null) {
                mCallBack.clickDestination();
            }
        }
    }

    @Override
    public void showCouponPerception(HomeCouponPerception perception) {

    }

    @Override
    public void hideCouponPerception() {

    }

    @Override
    public void setClickListener(IClickCallBack callback) {
        this.mCallBack = callback;
    }

    @Override
    public void setRecData(List<HomeCardModel> dataList) {
        // Example: the first call with three cards builds the RecyclerView and adapter, stores the
        // list and refreshes it, but the list stays hidden until showRecList.
        if (mRecyclerView == null) {
            initRecycler();
        }
        mRecAdapter.setDataList(dataList);
        mRecAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecList() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRecList() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearRecData() {
        // Before any setRecData call there is no adapter, so clearing does nothing.
        if (mRecAdapter != null) {
            mRecAdapter.cleanTheData();
            mRecAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断列表数据是否显示出来
     */
    @Override
    public boolean isRecListShown() {
        // Requiring a width above zero means a layout pass must have happened, so a list that was
        // just made VISIBLE but not yet measured counts as not shown.
        return mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE && mRecyclerView.getWidth() > 0;
    }

    @Override
    public void setGuessItemClickListener(HomeDestinationNewRecAdapter.OnItemClickListener mOnItemClickListener) {
        // If the adapter already exists, the listener goes straight to it; otherwise it is stored
        // for initRecycler to apply later.
        if (mRecAdapter != null) {
            mRecAdapter.setOnItemClickListener(mOnItemClickListener);
        } else {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, null);
    }

    @Override
    public void setVisibility(int visibility, Runnable runnable) {
        // Any value other than VISIBLE, GONE included, becomes INVISIBLE, so the panel keeps its
        // space in the layout. The runnable then runs synchronously on the calling thread.
        if (visibility == View.VISIBLE) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.INVISIBLE);
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public boolean isVisibility() {
        return mView.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(HomeDestinationNewPlanAPresenter presenter) {
        this.mHomeDestinationPresenter = presenter;
        // The presenter is also registered as the click callback, so the presenter type has to
        // implement IClickCallBack.
        setClickListener(presenter);
    }

    @Override
    public void setByCarAddress(String address, int color, int textSize) {
        if (mByCarAddress != null) {
            mByCarAddress.setText(address);
            mByCarAddress.setTextColor(color);
            // TextView.setTextSize with a single argument reads the value as scaled pixels (sp).
            mByCarAddress.setTextSize(textSize);
        }
    }

    @Override
    public void setByCarAddress(String address, ColorStateList colorStateList, int textSize) {
        if (mByCarAddress != null) {
            mByCarAddress.setText(address);
            mByCarAddress.setTextColor(colorStateList);
            mByCarAddress.setTextSize(textSize);
        }
    }

    @Override
    public void setByCarAddressVisible(int visibility) {
        if (mByCarAddress != null) {
            mByCarAddress.setVisibility(visibility);
        }
    }

    @Override
    public void setByCarText(String text, int color, int textSize) {
        if (mByCarText != null) {
            mByCarText.setText(text);
            mByCarText.setTextColor(color);
            mByCarText.setTextSize(textSize);
        }
    }

    @Override
    public void setByCarTextVisible(int visibility) {
        if (mByCarText != null) {
            mByCarText.setVisibility(visibility);
        }
    }

    @Override
    public void setSearchAddressVisible(int visibility) {
        if (mSearchingAddressLayout != null) {
            mSearchingAddressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setNoParkingZoneVisible(int visibility) {
        if (mNoParkingZoneLayout != null) {
            mNoParkingZoneLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setRootViewVisible(int visibility) {
        if (mContentRoot != null) {
            mContentRoot.setVisibility(visibility);
        }
    }

    @Override
    public void addFenceCard(View view) {
        // The container is made visible even when the card is already inside it. A card attached
        // elsewhere is detached first, because a View can have only one parent. Earlier cards are
        // then removed, so the container holds one card.
        if (view != null && mFenceContainer != null) {
            mFenceContainer.setVisibility(View.VISIBLE);
            // Returning early keeps a card that is already in place from being removed and added
            // again.
            if (view.getParent() != null && view.getParent() == mFenceContainer) {
                return;
            }
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            mFenceContainer.removeAllViews();
            mFenceContainer.addView(view);
        }
    }

    @Override
    public void setFenceCardVisible(int visible) {
        if (mFenceContainer != null) {
            mFenceContainer.setVisibility(visible);
        }
    }
}
