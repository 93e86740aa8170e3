/*
 * Builds and drives the screen that lists trip matches while the user waits: a title bar, a header
 * with a notification-permission tip, a pull-to-refresh list, a floating new-matches label, a more
 * menu and bottom drawers. getView inflates the layouts once and calls initView, which wires every
 * listener and finally asks the subclass, through handleAdapter, to attach the list adapter. A
 * presenter set through setPresenter receives user actions and calls back into the show and hide
 * methods and the load-more callbacks, which keep the page counter in step. Every tracking helper
 * reads the presenter's role, so the presenter must be set before any click or status call
 * arrives.
 */
package com.didiglobal.vamos.matchlist.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.manager.IMManager;
import com.didi.component.common.util.UIUtils;
import com.didi.component.core.IViewContainer;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel1;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel2;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel4;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.global.globalgenerickit.utils.UIThreadHandler;
import com.didiglobal.oasis.common.model.VasPopUpOptions;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasCollectionUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.widget.recyclerview.RefreshRecyclerView;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.matchlist.model.VasEducationInfoData;
import com.didiglobal.vamos.matchlist.model.VasExpectInfoData;
import com.didiglobal.vamos.matchlist.model.VasHeadInfoData;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.didiglobal.vamos.matchlist.view.widget.VasMoreMenuAdapter;
import com.didiglobal.vamos.matchlist.view.widget.VasTitleBar;
import com.didiglobal.vamos.matchlist.view.widget.educationdrawer.VasNewEduAdapter;
import com.quavaro.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsMatchlistView<T extends OasBaseObject> implements IViewContainer, IMatchlistView<T> {

    /**
     * The remaining view fields stay null until getView runs initView, except mContext and
     * mContainer.
     */
    protected Context mContext;

    protected ViewGroup mContainer;

    protected ViewGroup mRootView;

    protected View mHeaderView;

    protected View mSkeletonView;

    protected AbsMatchlistPresenter mPresenter;

    protected VasTitleBar mTitleBar;

    protected RefreshRecyclerView mTripList;

    protected TextView mEmptyTextView;

    protected TextView mNewRefreshIcon;

    /**
     * Last data passed to showEmptyStatus or showNormalStatus.
     */
    protected T mData;

    /**
     * Last page number confirmed by onLoadMoreComplete; both status methods reset it to 0, and the
     * load-more listener requests the page after it.
     */
    protected int mCurrentPage = 0;

    protected GGKAbsDrawer mNewEduDrawer;

    protected GGKAbsDrawer mPreCancelDrawer;

    protected GGKAbsDrawer mViewMyTripsDrawer;

    /**
     * Kept between calls so showMoreMenu and hideMoreMenu can tell whether a popup is already
     * open.
     */
    protected VasMoreMenuView menuView;

    protected TextView mExpectInfoTv;

    protected TextView mViewMyRouteTv;

    protected TextView mMainTitleTv;

    protected LottieAnimationView mGifView;

    protected ViewGroup mNotifyPermissionInfo;


    public AbsMatchlistView(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    /**
     * Builds the view tree lazily on the first call and returns the same root afterwards. The
     * three layouts are inflated against the container without being attached, so they take its
     * layout params. initView runs only once, so fields it assigns are null until this method has
     * been called.
     */
    @Override
    public View getView() {
        if (mRootView == null) {
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.vas_match_list_main, mContainer, false);
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.vas_match_list_header, mContainer, false);
            mSkeletonView = LayoutInflater.from(mContext).inflate(R.layout.vas_match_loading_skeleton, mContainer, false);
            initView();
        }

        return mRootView;
    }


    /**
     * Picks the intent by API level: 8.0 and later use the platform package extra, 5.0 to 7.x pass
     * package name and uid as plain extras, and older releases open the app's details page through
     * a package: URI. Any exception, such as no activity handling the intent, is printed and
     * swallowed so the tap cannot crash the screen.
     */
    protected void openNotificationSetting() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0-7.0
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", mContext.getPackageName());
                intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            } else {
                // 其他
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the header, title bar and list, then calls handleAdapter last so the subclass finds
     * mTripList already configured. Click handlers call mPresenter directly, so setPresenter must
     * run before the user can tap.
     */
    protected void initView() {
        mNotifyPermissionInfo = mHeaderView.findViewById(R.id.notification_permission_tips);
        mNotifyPermissionInfo.findViewById(R.id.notification_permission_icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Only the day-of-year number (1 to 366) is stored as the closing day, with no
                // year attached.
                Calendar calendar = Calendar.getInstance();
                int date  = calendar.get(Calendar.DAY_OF_YEAR);
                OasSPUtil.setNotificationPermissionLastShowClosedDate(mContext, date);
                hideNotifyPermissionInfo();
                trackNotificationClose();
            }
        });
        mNotifyPermissionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                openNotificationSetting();
                trackNotificationClick();
            }
        });

        mMainTitleTv = mHeaderView.findViewById(R.id.tv_main_title);
        mViewMyRouteTv = mHeaderView.findViewById(R.id.tv_view_my_route);
        mExpectInfoTv = mHeaderView.findViewById(R.id.tv_expect_info);
        mGifView = mHeaderView.findViewById(R.id.gif_icon);

        mTitleBar = mRootView.findViewById(R.id.title_bar);
        // This string resource becomes the title bar's text.
        mTitleBar.setTitleText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_waiting_UNmX));
        mTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.back();
            }
        });

        mTitleBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                trackMoreMenuEvent();
                showMoreMenu();
            }
        });

        mTripList = mRootView.findViewById(R.id.trip_list);
        mTripList.setLoadingMoreBottomHeight(100f);
        mTripList.setStateView(mSkeletonView);
        // Load-more stays off until showNormalStatus turns it on, so the skeleton state cannot
        // trigger paging.
        mTripList.setLoadMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mTripList.setLayoutManager(layoutManager);
        mTripList.setRefreshEnabled(true);
        mTripList.addHeaderView(mHeaderView);

        mTripList.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last completed one: after showNormalStatus and two
                // completed loads, mCurrentPage is 2 and page 3 is requested.
                mPresenter.loadMoreData(mCurrentPage + 1);
            }
        }, 500);
        mTripList.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData();
            }
        }, 500);

        mNewRefreshIcon = mRootView.findViewById(R.id.new_refresh_icon);

        //init position of refresh icon
        layoutRefreshIconPosition(false);
        mTripList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrollAnimation();
            }
        });

        // Reports each list child as it attaches, with its view tag and adapter position, to the
        // subclass for show tracking.
        mTripList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder vh = mTripList.getChildViewHolder(view);
                if (vh != null) {
                    int position = vh.getAdapterPosition();
                    // A holder with no adapter position reports a negative value and is skipped.
                    if (position < 0) return;
                    try {
                        Object tag = view.getTag();
                        trackListItemShowEvent(tag, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        mViewMyRouteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.showTripDetail();
            }
        });

        // Subclass hook that must attach the adapter; it runs after the list and header are set
        // up.
        handleAdapter();
    }

    /**
     * Runs on every scroll. While the first visible position is anything but 1, the refresh icon
     * docks under the title bar. At position 1 the icon follows the header until the header's
     * bottom scrolls above the top, and the title bar gets the fraction of the header scrolled
     * off.
     */
    private void onScrollAnimation() {
        if (((LinearLayoutManager) mTripList.getLayoutManager()).findFirstVisibleItemPosition() != 1) {
            layoutRefreshIconPosition(true);
        } else {
            //when header is dock mode, refresh icon also should dock in location
            if(mHeaderView.getBottom() >= 0){
                layoutRefreshIconPosition(false);
            }else{
                layoutRefreshIconPosition(true);
            }
            int headerHeight = mHeaderView.getHeight();
            // Example: a header 300 tall with top at -150 gives 150 / 300 = 0.5.
            float scrollTime = Math.abs(mHeaderView.getTop()) * 1.0f / headerHeight;
            mTitleBar.onAnimation(scrollTime);
        }
    }

    /**
     * @param isDeckMode when is true the refresh icon follow page dock in title bar, position is on the left corner,
     *                   when is false follow the bottom of header.
     */
    private void layoutRefreshIconPosition(final boolean isDeckMode) {
        // Posted to the root view so it runs after the pending layout pass, when the header's
        // bottom is known.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                int titleHeight = (int) UIUtils.dip2px(mContext,78);
                // Example: if dip2px returns 156 for 78 and 82 for 41, padding is (int)(82 *
                // 0.445) = 36, and a header bottom of 400 gives an undocked top margin of 400 +
                // 156 - 36 = 520.
                int padding = (int)(UIUtils.dip2px(mContext,41) * 0.445);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNewRefreshIcon.getLayoutParams();
                if(isDeckMode){
                    layoutParams.setMargins(0,titleHeight,0,0);
                }else{
                    // Subtracting padding lifts the icon so it overlaps the header's lower edge.
                    int margin = mHeaderView.getBottom() + titleHeight - padding;
                    layoutParams.setMargins(0,margin,0,0);
                }
                mNewRefreshIcon.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void setPresenter(AbsMatchlistPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Passes the creator on only when a presenter is already set; if it is called before
     * setPresenter, the creator is dropped.
     */
    @Override
    public void setComponentCreator(IComponentCreator componentCreator) {
        if (mPresenter != null) {
            mPresenter.setComponentCreator(componentCreator);
        }
    }

    /**
     * Builds a fresh adapter and popup on each call, and returns early while one is open so
     * repeated taps cannot stack menus. Item 0 opens the chat list and clears the IM red dot. Item
     * 1 starts the cancel flow through the presenter. Any other position only dismisses the menu.
     */
    @Override
    public void showMoreMenu() {
        if (null != menuView && menuView.isShowing()) {
            return;
        }

        VasMoreMenuAdapter moreMenuAdapter = new VasMoreMenuAdapter(mContext);
        moreMenuAdapter.setData();

        menuView = new VasMoreMenuView(mContext, moreMenuAdapter);
        menuView.setOnItemClickedListener(new VasMoreMenuAdapter.onItemClickedListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        trackMessageItemEvent(mPresenter.params.role, moreMenuAdapter.hasUnReadMessage);
                        IMEngine.startChatListActivity(mContext);
                        IMManager.getInstance().clearIMRedDot();
                        break;
                    case 1:
                        trackCancelTrip(mPresenter.params.role);
                        mPresenter.preCancel();
                        break;
                }
                menuView.dismiss();
            }
        });

        // A negative x offset shifts the popup left of the right button by the dip2px value for
        // 98.
        float xoff = -UIUtils.dip2px(mContext, 98);
        menuView.showAsDropDown(mTitleBar.getRightBtn(), (int) xoff, 0);
        // Clears the title bar's message count once the menu opens; trackMoreMenuEvent runs before
        // this call, so it still reports the count shown before the clear.
        mTitleBar.showMsgCnt(0);
    }

    @Override
    public void hideMoreMenu() {
        if (null != menuView && menuView.isShowing()) {
            menuView.dismiss();
        }
    }

    @Override
    public void showNotifyPermissionInfo() {
        // Alpha and translation are reset because a previous hide leaves them at 0 and its width.
        mNotifyPermissionInfo.setAlpha(1.0f);
        mNotifyPermissionInfo.setTranslationX(0f);
        mNotifyPermissionInfo.setVisibility(View.VISIBLE);
        trackNotificationShow();
    }

    @Override
    public void hideNotifyPermissionInfo() {
        // Fades the tip out while sliding it right by its own width over 300, then removes it from
        // layout when the animation ends.
        mNotifyPermissionInfo.animate().alpha(0).translationX(mNotifyPermissionInfo.getWidth()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mNotifyPermissionInfo.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public void showPreCancelDrawer(final VasPreCancelModel preCancelModel) {

        //0:取消 1:继续取消
        if (preCancelModel == null || preCancelModel.popupInfo == null) {
            return;
        }

        String title = preCancelModel.popupInfo.title;
        String subTitle = preCancelModel.popupInfo.showMsg;
        if (OasCollectionUtil.isEmpty(preCancelModel.popupInfo.options) || TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)) {
            return;
        }

        GGKBtnTextAndCallback confirmBtnTextAndCallback = null;
        GGKBtnTextAndCallback backBtnTextAndCallback = null;
        for (VasPopUpOptions options : preCancelModel.popupInfo.options) {
            if (options.type == 1) {
                confirmBtnTextAndCallback = new GGKBtnTextAndCallback(options.text, new GGKOnAntiShakeClickListener() {
                    @Override
                    public void onAntiShakeClick(View v) {
                        // The callbacks read mPreCancelDrawer when clicked, so they dismiss the
                        // drawer assigned after it was shown below.
                        mPreCancelDrawer.dismiss();
                        mPresenter.cancel();
                        trackPreCancelPopupClickOk();
                    }
                });
            } else if (options.type == 0) {
                backBtnTextAndCallback = new GGKBtnTextAndCallback(options.text, new GGKOnAntiShakeClickListener() {
                    @Override
                    public void onAntiShakeClick(View v) {
                        mPreCancelDrawer.dismiss();
                        trackPreCancelPopupClickBack();
                    }
                });
            }
        }

        if (confirmBtnTextAndCallback == null || backBtnTextAndCallback == null) return;
        if (preCancelModel.linkInfo != null && preCancelModel.linkInfo.showLink == 1) {
            GGKDrawerModel4 drawerModel4 = new GGKDrawerModel4(preCancelModel.popupInfo.title, preCancelModel.linkInfo.title, new GGKOnAntiShakeClickListener() {
                        @Override
                        public void onAntiShakeClick(View v) {
                            mPresenter.openCancelLink(preCancelModel.linkInfo.link);
                            trackPreCancelPopupClickLink();
                        }
                    },
                    confirmBtnTextAndCallback, backBtnTextAndCallback);
            drawerModel4.setSubTitle(preCancelModel.popupInfo.showMsg);
            mPreCancelDrawer = GGKUICreator.showDrawerModel(mContext, drawerModel4);
        } else {
            GGKDrawerModel2 drawerModel2 = new GGKDrawerModel2(preCancelModel.popupInfo.title, confirmBtnTextAndCallback, backBtnTextAndCallback);
            drawerModel2.setSubTitle(preCancelModel.popupInfo.showMsg);
            mPreCancelDrawer = GGKUICreator.showDrawerModel(mContext, drawerModel2);
        }
    }

    /**
     * Hides the expectation line when data is null or its text is empty; otherwise shows the text.
     */
    protected void initExpectView(VasExpectInfoData data) {
        if (data != null) {
            if (TextUtils.isEmpty(data.getText())) {
                mExpectInfoTv.setVisibility(View.GONE);
            } else {
                mExpectInfoTv.setVisibility(View.VISIBLE);
                mExpectInfoTv.setText(data.getText());
            }
        } else {
            mExpectInfoTv.setVisibility(View.GONE);
        }
    }

    /**
     * Null data leaves the header views as they were, hidden or showing older content.
     */
    protected void initHeadView(VasHeadInfoData data) {
        if (data != null) {
            mMainTitleTv.setVisibility(View.VISIBLE);
            mMainTitleTv.setText(data.getTitle());
            mGifView.setVisibility(View.VISIBLE);
            mViewMyRouteTv.setVisibility(View.VISIBLE);
            mViewMyRouteTv.setText(data.getButtonText());
        }
    }

    /**
     * Swaps the list's state view from the skeleton to an empty view sized to the full screen
     * height, turns paging off, stops any refresh spinner and resets the page counter.
     */
    @Override
    public void showEmptyStatus(T data) {
        this.mData = data;
        mCurrentPage = 0;

        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.vas_match_list_empty_view, mContainer, false);
        // Inflating against the container gives the empty view layout params here, so setting
        // their height does not hit a null value.
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = UIUtils.getScreenHeight(mContext);
        mEmptyTextView = emptyView.findViewById(R.id.empty_text);
        mTripList.setStateView(emptyView);
        mTripList.setLoadMoreEnabled(false);
        mTripList.setRefreshing(false);
    }

    /**
     * Does nothing without data, a title, or at least one list entry. The list is inflated with no
     * parent, placed above the drawer's single button, and the presenter is told the drawer was
     * shown.
     */
    @Override
    public void showNewEduDrawer(VasEducationInfoData eduData) {
        if (eduData == null || TextUtils.isEmpty(eduData.getTitle()) || OasCollectionUtil.isEmpty(eduData.getList())) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.vas_match_new_education_drawer_layout, null);
        VasNewEduAdapter newEduAdapter = new VasNewEduAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        newEduAdapter.setData(eduData.getList());
        recyclerView.setAdapter(newEduAdapter);
        final GGKBtnTextAndCallback confirmBtnTextAndCallback = new GGKBtnTextAndCallback(mContext.getResources().getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_know_AZNe), new GGKOnAntiShakeClickListener() {

            @Override
            public void onAntiShakeClick(View v) {
                // After dismissal, a posted task opens the more menu and closes it 1000 later,
                // then records the tip as shown; the stored flag keeps this hint to one showing.
                mNewEduDrawer.dismiss();

                UIThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!OasSPUtil.isRightMoreMenuTipsShown(mContext)) {
                            showMoreMenu();

                            UIThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideMoreMenu();
                                    OasSPUtil.setRightMoreMenuTipsShown(mContext);
                                }
                            },1000);
                        }
                    }
                });
                trackNewEduPopupConfirm();
            }
        });
        GGKDrawerModel1 drawerModel1 = new GGKDrawerModel1(eduData.getTitle(), confirmBtnTextAndCallback);
        drawerModel1.setExtendedUpView(recyclerView);
        mNewEduDrawer = GGKUICreator.showDrawerModel(mContext, drawerModel1);
        mPresenter.newEduDrawerShowed();
        trackNewEduPopupShow();
    }

    /**
     * Hides the state view so the list shows, and enables paging from page 0.
     */
    @Override
    public void showNormalStatus(T data) {
        this.mData = data;
        mCurrentPage = 0;
        mTripList.setStateViewEnabled(false);
        mTripList.setLoadMoreEnabled(true);
    }

    /**
     * Shows or hides the label only; the count itself is not displayed. A positive count attaches
     * the click handler and tracks a show only when the label goes from GONE to visible, so
     * repeated positive counts while it is visible add nothing. A click starts a refresh and hides
     * the label again.
     */
    @Override
    public void showNewMatchCountLabel(int count) {
        if (count <= 0) {
            mNewRefreshIcon.setVisibility(View.GONE);
        } else {
            if (mNewRefreshIcon.getVisibility() == View.GONE) {
                mNewRefreshIcon.setVisibility(View.VISIBLE);

                trackUpdateShow();
                mNewRefreshIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        mTripList.setRefreshing(true);
                        mNewRefreshIcon.setVisibility(View.GONE);

                        trackUpdateClick();
                    }
                });
            }
        }
    }

    @Override
    public void onLoadMoreEnd() {
        mTripList.loadMoreEnd();
    }

    /**
     * Advancing the counter only here means a failed or ended load asks for the same page next
     * time.
     */
    @Override
    public void onLoadMoreComplete(T data) {
        mTripList.loadMoreComplete();
        mCurrentPage++;
    }

    @Override
    public void onLoadMoreFail() {
        mTripList.loadMoreFail();
    }

    /**
     * Null check allows calls before getView has built the list.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (mTripList != null) {
            mTripList.setRefreshing(refreshing);
        }
    }

    /**
     * Dismisses each drawer that has been created.
     */
    @Override
    public void hideAllDrawer() {
        if (mNewEduDrawer != null) {
            mNewEduDrawer.dismiss();
        }

        if (mPreCancelDrawer != null) {
            mPreCancelDrawer.dismiss();
        }

        if (mViewMyTripsDrawer != null) {
            mViewMyTripsDrawer.dismiss();
        }
    }

    /**
     * Must attach the adapter to mTripList; called at the end of initView.
     */
    protected abstract void handleAdapter();

    /**
     * Receives the attached view's tag and a non-negative adapter position; exceptions thrown here
     * are caught by the caller.
     */
    protected abstract void trackListItemShowEvent(Object trip, int position);

    /**
     * Reports the page's empty status and the title bar's message count. Role 0 sends the
     * passenger event, role 1 adds the driver uid to the driver event, and any other role sends
     * nothing.
     */
    private void trackMoreMenuEvent() {
        int role = mPresenter.params.role;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mPresenter.getPageEmptyStatus());
        params.put("number", mTitleBar.getShowMsgCnt());
        if (role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosTriplist_more_ck", params);
        } else if (role == 1) {
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("gd_vamosTriplist_more_ck", params);
        }
    }

    /**
     * The message flag is "1" when the menu adapter reported unread messages, else "0".
     */
    private void trackMessageItemEvent(int role, boolean hasUnRead) {
        String eventName = null;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mPresenter.getPageEmptyStatus());
        params.put("message", hasUnRead ? "1" : "0");
        if (role == 0) {
            eventName = "gp_vamosTriplist_more_message_ck";
        } else if (role == 1) {
            eventName = "gd_vamosTriplist_more_message_ck";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
        }
        VasOmegaUtil.trackEvent(eventName, params);
    }

    /**
     * Sends the page's empty status; role 1 also sends the driver uid.
     */
    private void trackCancelTrip(int role) {
        String eventName = null;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mPresenter.getPageEmptyStatus());
        if (role == 0) {
            eventName = "gp_vamosTriplist_more_canceltrip_ck";
        } else if (role == 1) {
            eventName = "gd_vamosTriplist_more_canceltrip_ck";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
        }
        VasOmegaUtil.trackEvent(eventName, params);
    }

    /**
     * Unlike the more-menu event, any role other than 0 goes to the driver branch with the driver
     * uid.
     */
    private void trackUpdateShow() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            String eventName = "gp_vamosUpdate_sw";
            VasOmegaUtil.trackEvent(eventName);
        } else {
            Map<String, Object> params = new HashMap<>();
            String eventName = "gd_vamosUpdate_sw";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent(eventName, params);
        }
    }

    private void trackUpdateClick() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            String eventName = "gp_vamosUpdate_ck";
            VasOmegaUtil.trackEvent(eventName);
        } else {
            Map<String, Object> params = new HashMap<>();
            String eventName = "gd_vamosUpdate_ck";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent(eventName, params);
        }
    }

    /**
     * Role 0 sends the passenger event with no params; any other role sends the driver event with
     * the uid.
     */
    private void trackNotificationShow() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosNotice_sw");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("gd_vamosNotice_sw", params);
        }
    }

    private void trackNotificationClick() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosNotice_ck");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("gd_vamosNotice_ck", params);
        }
    }

    private void trackNotificationClose() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosNotice_close_ck");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("gd_vamosNotice_close_ck", params);
        }
    }

    /**
     * Every cancel-popup event sends page "wait" and the trip order id; only the driver variant
     * adds the uid.
     */
    private void trackPreCancelPopupClickOk() {
        String eventName = null;
        Map<String, Object> params = new HashMap<>();
        params.put("page", "wait");
        //passenger event
        if (mPresenter.params.role == 0) {
            eventName = "gp_oasisCancelTrip_cancel_ck";
            params.put("trip_id", mPresenter.getTripOrderId());
        } else {
            eventName = "gd_oasisCancelTrip_cancel_ck";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("trip_id", mPresenter.getTripOrderId());
        }
        VasOmegaUtil.trackEvent(eventName, params);
    }

    private void trackPreCancelPopupClickBack() {
        String eventName = null;
        Map<String, Object> params = new HashMap<>();
        params.put("page", "wait");
        //passenger event
        if (mPresenter.params.role == 0) {
            eventName = "gp_oasisCancelTrip_back_ck";
            params.put("trip_id", mPresenter.getTripOrderId());
        } else {
            eventName = "gd_oasisCancelTrip_back_ck";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("trip_id", mPresenter.getTripOrderId());
        }
        VasOmegaUtil.trackEvent(eventName, params);
    }

    private void trackPreCancelPopupClickLink() {
        String eventName = null;
        Map<String, Object> params = new HashMap<>();
        params.put("page", "wait");
        //passenger event
        if (mPresenter.params.role == 0) {
            eventName = "gp_oasisCancelTrip_clause_ck";
            params.put("trip_id", mPresenter.getTripOrderId());
        } else {
            eventName = "gd_oasisCancelTrip_clause_ck";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("trip_id", mPresenter.getTripOrderId());
        }
        VasOmegaUtil.trackEvent(eventName, params);
    }

    /**
     * Role 0 sends the passenger show event; any other role adds the driver uid.
     */
    private void trackNewEduPopupShow() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosNewuser_popup_sw");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("gd_vamosNewuser_popup_sw", params);
        }
    }

    /**
     * Sent after the education drawer's confirm button dismisses it, alongside the one-time
     * more-menu hint.
     */
    private void trackNewEduPopupConfirm() {
        int role = mPresenter.params.role;
        //passenger event
        if (role == 0) {
            String eventName = "gp_vamosNewuser_popup_confrim_sw";
            VasOmegaUtil.trackEvent(eventName);
        } else {
            Map<String, Object> params = new HashMap<>();
            String eventName = "gd_vamosNewuser_popup_confrim_sw";
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent(eventName, params);
        }
    }
}
