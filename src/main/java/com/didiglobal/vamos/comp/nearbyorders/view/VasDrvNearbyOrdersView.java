/*
 * Builds the driver's nearby-orders screen: a title bar, a dismissable guide banner and a
 * refreshable list whose header holds the title and the district and sort filters. User actions
 * such as back, banner taps, refresh, load-more, card and avatar clicks and filter picks are
 * forwarded to the presenter. The presenter calls back through the INearbyOrdersView methods to
 * swap between the skeleton, empty and normal states or to append pages. A page counter decides
 * which page the next load-more asks for: each first-page result resets it and each completed
 * load-more advances it. Item impressions and banner actions are reported as tracking events.
 */
package com.didiglobal.vamos.comp.nearbyorders.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.util.UIUtils;
import com.didi.component.core.IViewContainer;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.dialog.CommonListDialog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.widget.recyclerview.RefreshRecyclerView;
import com.didiglobal.vamos.comp.nearbyorders.model.VasDrvNearbyOrderData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasGuideInfoData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasRegionInfoData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasSortTypeData;
import com.didiglobal.vamos.comp.nearbyorders.presenter.AbsNearbyOrdersPresenter;
import com.didiglobal.vamos.comp.nearbyorders.view.widget.AbsNearbyViewAdapter;
import com.didiglobal.vamos.comp.nearbyorders.view.widget.DrvNearbyViewAdapter;
import com.didiglobal.vamos.comp.nearbyorders.view.widget.VasNearbyTitleBar;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【共乘】司机附近订单列表
 */
public class VasDrvNearbyOrdersView implements IViewContainer, INearbyOrdersView<VasDrvNearbyOrderData> {

    /**
     * Inflation context, and the parent whose layout params the inflated layouts use; nothing is
     * attached to it here because attach is false.
     */
    private final Context mContext;
    private final ViewGroup mContainer;
    /**
     * Null until the first getView; that null check is what makes inflation and initView run only
     * once.
     */
    private ViewGroup mRootView;

    private AbsNearbyOrdersPresenter<VasDrvNearbyOrderData> mPresenter;

    private VasNearbyTitleBar mTitleBar;
    private CardView mGuideBanner;
    private ImageView mGuideClose;
    private TextView mGuideContent;
    private ImageView mGuideLeftImg;

    private View mHeaderView;
    private TextView mMainTitleTv;
    private TextView mDistrictTv;
    private TextView mSortByTv;

    private TextView mEmptyTv;
    /**
     * Index of the last page shown: 0 after a first-page result and incremented by each
     * onLoadMoreComplete; load-more requests this value plus one.
     */
    private int mCurrentPage = 0;

    /**
     * Loading placeholder set as the list's state view at setup; showEmptyStatus replaces it with
     * the empty view and showNormalStatus disables the state view.
     */
    private View mSkeletonView;

    private RefreshRecyclerView mTripList;

    /**
     * Created with the view, but its presenter is set only once, in initView, from whatever
     * mPresenter holds at that moment.
     */
    private final DrvNearbyViewAdapter adapter = new DrvNearbyViewAdapter();

    public VasDrvNearbyOrdersView(Context context, ViewGroup container) {
        this.mContext = context;
        this.mContainer = container;
    }

    @Override
    public View getView() {
        // Header and skeleton are inflated separately and later handed to the list, so all three
        // must exist before initView looks up their children.
        if (mRootView == null) {
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.vas_nearby_orders_main, mContainer, false);
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.vas_nearby_orders_header, mContainer, false);
            mSkeletonView = LayoutInflater.from(mContext).inflate(R.layout.vas_match_loading_skeleton, mContainer, false);

            initView();
        }

        return mRootView;
    }

    /**
     * Wires every child view to the presenter. The click and list listeners read mPresenter when
     * they fire, but adapter.setPresenter copies it now. So setPresenter must come before the
     * first getView for the adapter to receive a non-null presenter.
     */
    protected void initView() {
        //title
        mMainTitleTv = mHeaderView.findViewById(R.id.tv_main_title);
        mDistrictTv = mHeaderView.findViewById(R.id.tv_district);
        mSortByTv = mHeaderView.findViewById(R.id.tv_sort_by);
        mTitleBar = mRootView.findViewById(R.id.title_bar);
        mTitleBar.setTitleText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_waiting_UNmX));
        mTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.back();
            }
        });

        //guide banner
        mGuideBanner = mRootView.findViewById(R.id.cv_guide_banner);
        mGuideBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.gotoSug();
                trackNearbyBannerCk();
            }
        });
        mGuideClose = mRootView.findViewById(R.id.iv_close);
        mGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Closing only hides the banner locally; a later showWhereToFloatingView with
                // guide text makes it visible again.
                mGuideBanner.setVisibility(View.GONE);
                trackNearbyBannerCloseCk();
            }
        });
        mGuideContent = mRootView.findViewById(R.id.tv_guide_content);
        mGuideLeftImg = mRootView.findViewById(R.id.iv_left_img);

        //list 
        mTripList = mRootView.findViewById(R.id.rv_trip_list);
        mTripList.setLoadingMoreBottomHeight(100);
        mTripList.setStateView(mSkeletonView);

        mTripList.addHeaderView(mHeaderView);

        // Load-more stays off until showNormalStatus enables it, so the skeleton state cannot
        // trigger page requests.
        mTripList.setLoadMoreEnabled(false);
        adapter.setPresenter(mPresenter);
        adapter.setOnTripCardClickListener(new AbsNearbyViewAdapter.OnTripCardClickListener() {
            @Override
            public void onClick(String orderId, int rank) {
                mPresenter.toTripDetailPage(orderId, rank);
            }

            @Override
            public void onAvatarClick(String passengerId, String channel, int rank) {
                mPresenter.toPersonCenterPage(passengerId, channel, rank);
            }
        });
        mTripList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTripList.setLayoutManager(layoutManager);

        mTripList.setRefreshEnabled(true);
        mTripList.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown. For example, after the first page
                // and two completed load-mores mCurrentPage is 2, so page 3 is requested. A failed
                // load-more leaves the counter unchanged, so the retry asks for the same page.
                mPresenter.loadMoreData(mCurrentPage + 1);
            }
        }, 500);
        //正常数据List埋点
        mTripList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = mTripList.getChildViewHolder(view);
                if (holder != null) {
                    int position = holder.getAdapterPosition();
                    // A negative position means the holder is not bound to an adapter position
                    // yet, so no impression is reported.
                    if (position < 0) {
                        return;
                    }
                    // Tracking reads nested order fields from the tag; any exception is caught and
                    // printed so one item cannot break the attach callback.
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
        // Pull-to-refresh calls loadData; both first-page state methods below reset the page
        // counter to 0.
        mTripList.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData();
            }
        }, 500);
        mTripList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step; the title bar is updated only in the case checked
                // inside.
                onScrollAnimation();
            }
        });
        mDistrictTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.showDistrict();
            }
        });
        mSortByTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.showSortBy();
            }
        });
    }

    /**
     * Drives the title bar animation from how far the header has scrolled out of view. It acts
     * only while adapter position 1 is the first visible item; otherwise the title bar is not
     * updated. Example: a header height of 300 with top at -150 gives a ratio of 0.5.
     */
    private void onScrollAnimation() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mTripList.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (firstVisibleItem == 1) {
            int height = mHeaderView.getHeight();
            View headerTopView = mHeaderView;
            float ratio = Math.abs(headerTopView.getTop()) * 1.0f / height;
            mTitleBar.onAnimation(ratio);
        }
    }

    @Override
    public void showEmptyStatus(VasDrvNearbyOrderData data) {
        mCurrentPage = 0;
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.vas_nearby_orders_empty_view, mContainer, false);
        emptyView.getLayoutParams().height = UIUtils.getScreenHeight(mContext);
        adapter.setNewData(new ArrayList<VasDrvNearbyOrderData.Order>());
        mTripList.setStateView(emptyView);
        mTripList.setLoadMoreEnabled(false);
        mTripList.setRefreshing(false);
        mDistrictTv.setVisibility(View.GONE);
        mSortByTv.setVisibility(View.GONE);
        mEmptyTv = emptyView.findViewById(R.id.empty_text);
        if (null != data.getHeadInfo()) {
            mMainTitleTv.setText(data.getHeadInfo().getTitle());
            mEmptyTv.setText(data.getHeadInfo().getSubTitle());
        }
    }

    @Override
    public void showNormalStatus(VasDrvNearbyOrderData data) {
        mCurrentPage = 0;
        mTripList.setStateViewEnabled(false);
        mTripList.setLoadMoreEnabled(true);
        if (null != data.getListInfo()) {
            adapter.setData(data.getListInfo().getOrders());
        }
        if (null == data.getListInfo() || !data.getListInfo().isHasMore()) {
            onLoadMoreEnd();
        }
        // A non-empty server title wins; otherwise the title shows the order count, capped for
        // display: 37 is passed as a number, while 250 becomes the string 200+.
        if (null != data.getHeadInfo() && !TextUtil.isEmpty(data.getHeadInfo().getTitle())) {
            mMainTitleTv.setText(data.getHeadInfo().getTitle());
        } else {
            int count = data.getListInfo() == null ? 0 : data.getListInfo().getOrderCount();
            mMainTitleTv.setText(mContext.getString(R.string.GRider_order__order_oOcT,
                    count > 200 ? "200+" : count));
        }
        mDistrictTv.setVisibility(View.VISIBLE);
        mSortByTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWhereToFloatingView(VasGuideInfoData data) {
        if (data == null || TextUtils.isEmpty(data.getGuideText())) {
            mGuideBanner.setVisibility(View.GONE);
        } else {
            if (!TextUtil.isEmpty(data.getImgUrl())) {
                Glide.with(mContext).load(Uri.parse(data.getImgUrl())).into(mGuideLeftImg);
            }
            mGuideContent.setText(data.getGuideText());
            mGuideContent.setTextColor(ColorUtils.parseColorSafely(data.getTextColor(), Color.parseColor("#FFFFFF")));
            mGuideBanner.setCardBackgroundColor(ColorUtils.parseColorSafely(data.getBackground(), Color.parseColor("#519CFF")));

            mGuideBanner.setVisibility(View.VISIBLE);
            trackNearbyBannerSw();
        }
    }

    @Override
    public void onLoadMoreComplete(VasDrvNearbyOrderData data) {
        mTripList.loadMoreComplete();
        mCurrentPage++;
        if (null != data.getListInfo()) {
            adapter.addData(data.getListInfo().getOrders());
        }
    }

    @Override
    public void onLoadMoreEnd() {
        mTripList.loadMoreEnd();
    }

    @Override
    public void onLoadMoreFail() {
        mTripList.loadMoreFail();
    }

    @Override
    public void setDistrictTv(String text) {
        mDistrictTv.setText(text);
    }

    @Override
    public void setSortByTv(String text) {
        mSortByTv.setText(text);
    }

    @Override
    public void showDistrict(List<VasRegionInfoData> data) {
        new CommonListDialog.Builder(mContext, data)
                .setTitle(R.string.GRider_order_Choice_of_Ykwk)
                .setRightActionClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AutoTrackHelper.trackViewOnClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .setItemClickListener(new CommonListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommonListDialog dialog, CommonListDialog.ItemEntity item, View view) {
                        dialog.dismiss();
                        if (item instanceof VasRegionInfoData) {
                            mPresenter.selectDistrictAndRefresh(((VasRegionInfoData) item).getRegionId(), ((VasRegionInfoData) item).getRegionName());
                        }
                    }
                })
                .setItemViewHolder(new CommonListDialog.ItemHolder() {

                    @Override
                    public boolean onBindItemView(View itemView, CommonListDialog.ItemEntity item) {
                        CheckedTextView tv = itemView.findViewById(R.id.dialogListItemTv);
                        tv.setText(Html.fromHtml(TextUtil.getBigTxt(item.getDisplayStr())));
                        tv.setChecked(item.isChoose());
                        return true;
                    }
                })
                .show();
    }

    @Override
    public void showSortBy(List<VasSortTypeData> data) {
        new CommonListDialog.Builder(mContext, data)
                .setTitle(R.string.GRider_order_Select_Sorting_murZ)
                .setRightActionClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AutoTrackHelper.trackViewOnClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .setItemClickListener(new CommonListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommonListDialog dialog, CommonListDialog.ItemEntity item, View view) {
                        dialog.dismiss();
                        if (item instanceof VasSortTypeData) {
                            mPresenter.selectSortByAndRefresh(((VasSortTypeData) item).getType(), ((VasSortTypeData) item).getName());
                        }
                    }
                })
                .show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mTripList.setRefreshing(refreshing);
    }

    @Override
    public void setPresenter(AbsNearbyOrdersPresenter<VasDrvNearbyOrderData> presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setComponentCreator(IComponentCreator componentCreator) {
        if (mPresenter != null) {
            mPresenter.setComponentCreator(componentCreator);
        }
    }

    @Override
    public ViewGroup getRewardContainer() {
        ViewGroup rewardContainer = mHeaderView.findViewById(R.id.reward_container);
        return rewardContainer;
    }

    /**
     * Reports one impression per attached row whose tag is an Order, with the adapter position as
     * rank and the presenter's rec id. Other tags report nothing.
     */
    private void trackListItemShowEvent(Object item, int index) {
        if (item instanceof VasDrvNearbyOrderData.Order) {
            VasDrvNearbyOrderData.Order o = (VasDrvNearbyOrderData.Order) item;
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", o.getOrderInfo().getOrderId());
            map.put("passenger_id", o.getOrderInfo().getPassengerId());
            map.put("driver_id", OasNationComponentDataUtil.getUid());
            map.put("rank", index);
            map.put("rec_id", mPresenter.getRecId());
            map.put("business_type", "1");

            VasOmegaUtil.trackEvent("gd_vamosTriplist_trip_sw", map);
        }
    }

    /**
     * The three banner events share the driver id, the page tags and the current adapter row count
     * as type; they differ only in the k/v action pair and the event name.
     */
    private void trackNearbyBannerSw() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", OasNationComponentDataUtil.getUid());
        map.put("k", "show");
        map.put("v", "banner");
        map.put("type", adapter.getData().size());
        map.put("tab", "hitchgd_tonearbybanner");
        map.put("pretab", "gd_hitch_nearby_page");

        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_nearbybanner_sw", map);
    }

    private void trackNearbyBannerCloseCk() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", OasNationComponentDataUtil.getUid());
        map.put("k", "click");
        map.put("v", "toclose");
        map.put("type", adapter.getData().size());
        map.put("tab", "hitchgd_tonearbybanner");
        map.put("pretab", "gd_hitch_nearby_page");

        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_nearbybannerclose_ck", map);
    }

    private void trackNearbyBannerCk() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", OasNationComponentDataUtil.getUid());
        map.put("k", "click");
        map.put("v", "skip_to_nearby");
        map.put("type", adapter.getData().size());
        map.put("tab", "hitchgd_tonearbybanner");
        map.put("pretab", "gd_hitch_nearby_page");

        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_nearbybannerskip_ck", map);
    }
}
