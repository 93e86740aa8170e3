/*
 * Shows the fence page: a MapFlowView map under a draggable sheet holding a card area. Fragment
 * lifecycle callbacks are forwarded to the MapFlowView. The map is requested asynchronously on
 * start, and once it arrives the presenter is told to enter the main-page map scene. The presenter
 * then pushes either a ready-made fence card or a departure address, which is turned into a pickup
 * card. Whichever card is shown goes into the card container, and its height is published as
 * "event_show_fence_best_view". The nav icon, a completed drag, or the presenter's closeFencePage
 * all play one exit animation, then finish the activity with RESULT_OK and FormStore's
 * fence-to-home address.
 */
package com.didi.component.framework.template.fencepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.common.map.Map;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.sugpage.newui.ViewDragLayout;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.global.component.departure.view.DepartureSetPickupSpotCardView;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.env.RoleType;
import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

public class FencePageTemplateFragment extends AbsNormalFragment<FencePageTemplatePresenter> implements View.OnClickListener, OnMapReadyCallBack, IFencePageTemplateView, ViewDragLayout.OnDragCompleteListener {
    /**
     * Set when the exit animation starts and never cleared, so the exit animation and activity
     * finish run at most once per fragment.
     */
    private boolean isBackAnimating;
    //地图
    private Map mDIDIMap;
    private MapFlowView mMapFlowView;
    protected View mRootView;
    private ImageView mNavIcon;
    private FrameLayout mFenceCardContainer;
    private FrameLayout mFenceContainer;
    private ViewDragLayout sug_bg_layout;
    private CardView sug_bg_container;
    /**
     * Built on the first normal address and then reused; later addresses only update its text.
     */
    private DepartureSetPickupSpotCardView mDepartureNormalCardView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.global_fragment_fence_page_new_ui, container, false);
        // initViews reads from mRootView, so it must run after the inflate; it also starts the
        // sheet's enter animation.
        initViews();
        //设置乘客端
        PaxEnvironment.getInstance().setRoleType(RoleType.PASSENGER);
        return mRootView;
    }

    /**
     * 开始初始化地图
     */
    public void startInitMap() {
        // The request is skipped once onMapReady has stored the map, so later onStart calls do not
        // ask again. It is also skipped when the map view is not available.
        if (mDIDIMap == null && mMapFlowView != null && mMapFlowView.getMapView() != null) {
            mMapFlowView.getMapView().getMapAsync(this);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //MapFlowView的生命周期方法
        if (mMapFlowView != null) {
            // Forwarded here rather than in onCreate because mMapFlowView only exists after
            // onCreateViewImpl has run initViews.
            mMapFlowView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        mRootView = null;
        //释放MapFlowView资源
        if (mMapFlowView != null) {
            // mMapFlowView keeps its reference after onDestroy.
            mMapFlowView.onDestroy();
        }
    }

    @Override
    protected void onPauseImpl() {
        //MapFlowView的生命周期方法
        if (mMapFlowView != null) {
            // The map is paused before the fragment's own pause and resumed after its resume, so
            // the map sits inside the fragment's active period.
            mMapFlowView.onPause();
        }
        super.onPauseImpl();
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        //MapFlowView的生命周期方法
        if (mMapFlowView != null) {
            mMapFlowView.onResume();
        }
    }

    @Override
    protected void onStopImpl() {
        //MapFlowView的生命周期方法
        if (mMapFlowView != null) {
            mMapFlowView.onStop();
        }
        super.onStopImpl();
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        //MapFlowView的生命周期方法
        if (mMapFlowView != null) {
            mMapFlowView.onStart();
        }
        // Runs after the map's onStart, so the map view is started before the async request.
        startInitMap();
    }

    /**
     * 获取地图是否已加载
     */
    public boolean isReadyMap() {
        return mDIDIMap != null;
    }

    @Override
    public MapFlowView getMapFlowView() {
        return mMapFlowView;
    }


    @Override
    public void onMapReady(Map map) {
        // Storing the map makes isReadyMap true and stops startInitMap from requesting again.
        mDIDIMap = map;
        if (mTopPresenter != null) {
            mTopPresenter.enterMainPageMapScene();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapFlowView != null) {
            mMapFlowView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapFlowView != null) {
            mMapFlowView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.global_fence_nav_icon) {
            hideAnim();
        }
    }

    private void refreshXpanelCardView(View cardView) {
        if (mFenceCardContainer != null) {
            if (cardView != null) {
                // A null card is ignored and the current card stays. A non-null card replaces
                // whatever the container held.
                mFenceCardContainer.removeAllViews();
                mFenceCardContainer.addView(cardView);
                // The height is read in a posted runnable, after the new card has been laid out;
                // reading it right away would give the previous card's height.
                mFenceCardContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        int visibleH = mFenceCardContainer.getHeight();
                        BaseEventPublisher.getPublisher().publish("event_show_fence_best_view", visibleH);
                    }
                });

            }
        }
    }

    @Override
    public void showFenceCard(View cardView) {
        refreshXpanelCardView(cardView);
    }

    @Override
    public void showNormalCardView(DepartureAddress address) {
        // Nothing is shown when the address or its inner Address is null.
        if (address != null && address.getAddress() != null) {
            createOrRefreshNormalCardView(address);
            refreshXpanelCardView(mDepartureNormalCardView);
        }
    }

    @Override
    protected int currentPageId() {
        return 2005;
    }

    private void createOrRefreshNormalCardView(DepartureAddress address) {
        // Listeners and the card feature are set only when the view is first created.
        if (mDepartureNormalCardView == null) {
            mDepartureNormalCardView = new DepartureSetPickupSpotCardView(getActivity());
            mDepartureNormalCardView.requestPoiSelectCardFeature(1);
            mDepartureNormalCardView.setButtonOnClickListener(setPickupPointClickListener);
            mDepartureNormalCardView.setSearchOnClickListener(departureCardViewClickListener);
        }
        Address addr = address.getAddress();
        // The display name and sub-notice title each fall back to an empty string when missing or
        // empty, so the card never gets null text.
        String addressT = "";
        if (!TextUtils.isEmpty(addr.getDisplayName())) {
            addressT = addr.getDisplayName();
        }
        String subTile = "";
        if (address.getExtendInfo() != null && !TextUtils.isEmpty(address.getExtendInfo().getSubNoticeTitle())) {
            subTile = address.getExtendInfo().getSubNoticeTitle();
        }
        mDepartureNormalCardView.setAddress(addressT);
        mDepartureNormalCardView.setSubTitle(subTile);
    }

    private void initViews() {
        mMapFlowView = mRootView.findViewById(R.id.global_fence_map);
        mNavIcon = mRootView.findViewById(R.id.global_fence_nav_icon);
        mFenceCardContainer = mRootView.findViewById(R.id.fence_card_container);
        mFenceContainer = mRootView.findViewById(R.id.fence_fragment_container);
        sug_bg_container = mRootView.findViewById(R.id.sug_bg_container);
        sug_bg_layout = mRootView.findViewById(R.id.sug_bg_layout);
        mNavIcon.setOnClickListener(this);
        sug_bg_layout.setOnDragCompleteListener(this);
        // The sheet is made visible and animated in as soon as the views are found.
        showFenceContainer();
    }

    public void showFenceContainer() {
        // Only mFenceContainer is null-checked; sug_bg_container and sug_bg_layout are assumed
        // found as well.
        if (mFenceContainer != null) {
            mFenceContainer.setVisibility(View.VISIBLE);
            sug_bg_container.setVisibility(View.VISIBLE);
            sug_bg_layout.setVisibility(View.VISIBLE);
            showAnim();
        }
    }

    @Override
    public void closeFencePage() {
        hideAnim();
    }

    private void showAnim() {
        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.fence_act_enter);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished enter animation leaves the sheet at its normal layout
                // position.
                animation.cancel();
                sug_bg_container.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sug_bg_container.startAnimation(enterAnimation);
    }

    private void hideAnim() {

        // Repeated triggers from the nav icon, drag or presenter are dropped while an exit is
        // under way.
        if (isBackAnimating) {
            return;
        }

        Animation exitAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.fence_act_exit);
        // fillAfter holds the sheet at the animation's end state, so it does not jump back before
        // it is hidden.
        exitAnimation.setFillAfter(true);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                sug_bg_container.clearAnimation();
                sug_bg_container.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("fence_to_home_address", FormStore.getInstance().getFenceToHomeAddress());
                // This assumes the fragment is still attached when the animation ends;
                // getActivity() is used without a null check.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // The flag is set before the animation starts, so a second call made before the first
        // animation ends is already blocked.
        isBackAnimating = true;
        sug_bg_container.startAnimation(exitAnimation);
    }

    @Override
    public void onDragComplete() {
        hideAnim();
    }

    @Override
    protected FencePageTemplatePresenter onCreateTopPresenter() {
        return new FencePageTemplatePresenter(getBusinessContext(), getArguments());
    }

    @Override
    protected int currentBID() {
        return 0x7538;
    }

    private View.OnClickListener departureCardViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            if (mTopPresenter != null) {
                // A tap on the card's search area opens the sug page with 1 and records EDIT as
                // the map-select operation; nothing happens without a presenter.
                mTopPresenter.openSugPage(1);
                FormStore.getInstance().setMapSelectOper(AddressParam.MapSelectOper.EDIT);
            }

        }
    };

    private View.OnClickListener setPickupPointClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            if (mTopPresenter != null) {
                // The card's button opens the sug page with 2 and leaves the map-select operation
                // unchanged.
                mTopPresenter.openSugPage(2);
            }
        }
    };

}
