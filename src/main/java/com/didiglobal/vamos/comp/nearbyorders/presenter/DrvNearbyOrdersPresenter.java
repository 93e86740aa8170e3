/*
 * Drives a driver-side list of nearby orders with region and sort filters and paging. onAdd takes
 * the starting filters from its arguments when the "clear_cache" extra is true, wiping NearbyStore
 * first. Otherwise it takes them from what NearbyStore holds. It then labels the filter buttons
 * and may inflate a reward component. loadData and loadMoreData send the filters to the
 * "oasis/dPullOrders" BFF endpoint. The first page goes through setData, which picks the empty or
 * normal view, marks the chosen region and sort, and logs a show event. Picking a filter only
 * updates state and sets the view refreshing, while opening a trip detail saves the filters to
 * NearbyStore.
 */
package com.didiglobal.vamos.comp.nearbyorders.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.nearbyorders.cache.NearbyStore;
import com.didiglobal.vamos.comp.nearbyorders.model.VasDrvNearbyOrderData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasRegionInfoData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasSortTypeData;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:司机端每日行程页
 */

public class DrvNearbyOrdersPresenter extends AbsNearbyOrdersPresenter<VasDrvNearbyOrderData> {

    /**
     * Read once at construction; the "clear_cache" extra must be present, since unboxing a null
     * Boolean throws.
     */
    private final boolean isClearCache;
    private String source;
    private String inType;
    /**
     * regionId through sortName are the current filter state; every page request sends them, and
     * toTripDetailPage saves them to NearbyStore.
     */
    private String regionId;
    private String regionName;
    private String sortType;
    private String sortName;
    /**
     * Replaced by each full load in setData and passed to trip details as "rec_id"; loadMoreData
     * leaves it unchanged.
     */
    private String mRecId;

    public DrvNearbyOrdersPresenter(ComponentParams params) {
        super(params);
        isClearCache = (Boolean) params.getExtra("clear_cache");
    }

    @Override
    protected void onAdd(Bundle args) {
        super.onAdd(args);

        inType = args.getString("in_type");
        source = args.getString("source");
        // With clearing on, stored filters are dropped and the arguments supply new ones. Without
        // it, the values that toTripDetailPage last wrote to NearbyStore are restored.
        if (isClearCache) {
            NearbyStore.getInstance().clearAll();
            regionId = args.getString("region_id");
            regionName = args.getString("region_name");
            sortType = args.getString("sort_type");
            sortName = args.getString("sort_name");
        } else {
            regionId = NearbyStore.getInstance().getRegionId();
            regionName = NearbyStore.getInstance().getRegionName();
            sortType = NearbyStore.getInstance().getSortType();
            sortName = NearbyStore.getInstance().getSortName();
        }

        // Empty or missing names fall back to placeholder strings rather than a blank label.
        mView.setDistrictTv(TextUtil.isEmpty(regionName) ? mContext.getString(R.string.GRider_order_Choice_of_Ykwk) : regionName);
        mView.setSortByTv(TextUtil.isEmpty(sortName) ? mContext.getString(R.string.GRider_order_Select_Sorting_murZ) : sortName);

        if (mComponentCreator != null) {
            inflateComponent("vas_xpanel", mView.getRewardContainer(), null);
        }

    }

    @Override
    public void back() {
        super.back();
        trackTripListBack();
    }

    @Override
    public void loadData() {
        Map<String, Object> param = new HashMap<>();
        // Page 0 is the first page; later pages come from loadMoreData with the page number the
        // view passes in.
        param.put("page_no", 0);
        param.put("region_id", regionId);
        param.put("region_name", regionName);
        param.put("sort_type", sortType);
        param.put("source", source);

        OasBffUtil.requestBff(mContext, param, new OasResponseListener<VasDrvNearbyOrderData>() {
            @Override
            public void onSuccess(VasDrvNearbyOrderData data) {
                setData(data);
            }

            // Failure and error responses still go through setData, so a response without orders
            // shows the empty state; a toast appears only when errmsg is non-empty.
            @Override
            public void onFail(VasDrvNearbyOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                setData(data);
            }

            @Override
            public void onError(VasDrvNearbyOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                setData(data);
            }
        }, "oasis/dPullOrders");
    }

    @Override
    public void loadMoreData(final int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("page_no", page);
        param.put("region_id", regionId);
        param.put("region_name", regionName);
        param.put("sort_type", sortType);
        param.put("source", source);

        OasBffUtil.requestBff(mContext, param, new OasResponseListener<VasDrvNearbyOrderData>() {
            @Override
            public void onSuccess(VasDrvNearbyOrderData data) {
                // Orders present are appended, and hasMore false ends paging; both can happen
                // together. For example, a page of 5 orders with hasMore false appends 5, then
                // shows the end footer. An empty page with hasMore true calls neither.
                if (data.getListInfo() != null) {
                    if (!data.getListInfo().getOrders().isEmpty()) {
                        mView.onLoadMoreComplete(data);
                    }
                    if (!data.getListInfo().isHasMore()) {
                        //没有更多数据，显示底部提示
                        mView.onLoadMoreEnd();
                    }
                } else {
                    mView.onLoadMoreEnd();
                }
            }

            @Override
            public void onFail(VasDrvNearbyOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                //加载更多失败
                mView.onLoadMoreFail();
            }
        }, "oasis/dPullOrders");
    }

    @Override
    public void setData(VasDrvNearbyOrderData data) {
        super.setData(data);

        int orderNum = 0;
        // Null list info or an empty order list counts as empty, leaving orderNum at 0. Otherwise
        // the count logged comes from getOrderCount, not the list size.
        if (data.getListInfo() == null || data.getListInfo().getOrders().isEmpty()) {
            isPageEmpty = true;
            mView.showEmptyStatus(data);
        } else {
            isPageEmpty = false;
            orderNum = data.getListInfo().getOrderCount();
            mView.showNormalStatus(data);
        }

        mView.showWhereToFloatingView(data.getGuideInfo());

        // Overwritten on every full load, including from a failure response.
        mRecId = data.getRecId();
        // Marks only the first region whose id equals regionId, so the list later handed to
        // showDistrict carries the selection; a null regionId marks none.
        if (data.getRegion() != null && data.getRegion().size() > 0 && regionId != null) {
            for (VasRegionInfoData regionInfo : data.getRegion()) {
                if (regionId.equals(regionInfo.getRegionId())) {
                    regionInfo.setChoose(true);
                    break;
                }
            }
        }
        // Same matching for sort types against sortType, for the list later handed to showSortBy.
        if (data.getSortType() != null && data.getSortType().size() > 0 && sortType != null) {
            for (VasSortTypeData sortInfo : data.getSortType()) {
                if (sortType.equals(sortInfo.getType())) {
                    sortInfo.setChoose(true);
                    break;
                }
            }
        }
        // Logged after each full load, using the isPageEmpty value just set above.
        trackTripListShow(orderNum, inType);
    }

    @Override
    public void toPersonCenterPage(String driverId, String driverName, int orderState) {
        // Only the driver id and name are passed on; orderState is not used.
        PersonalCenter.enterVisit(mContext, 0 ,driverId, driverName, null);
    }

    @Override
    public void toTripDetailPage(String oid, int rank) {
        // Saved so that a later onAdd without clearing restores these same filters.
        NearbyStore.getInstance().setRegionAndSort(regionId, regionName, sortType, sortName);
        Bundle args=new Bundle();
        args.putString("bundle_extra_order_id", oid);
        args.putString("rec_id", mRecId);
        args.putString("rank", String.valueOf(rank));
        args.putString("from_source", source);
        // The login uid is a digit string; an empty or odd one is sent as 0.
        String uid = OasNationComponentDataUtil.getUid();
        args.putLong("bundle_extra_driver_id", uid == null || uid.isEmpty() || !android.text.TextUtils.isDigitsOnly(uid) ? 0 : Long.parseLong(uid));
        args.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        args.putBoolean("back_visibility", true);
        forward(10601, args, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
    }

    @Override
    public void gotoSug(){
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_extra_role", 1);
        forward(10002,bundle);
    }

    @Override
    public void showDistrict() {
        trackShowDistrict();
        // Relies on mData from an earlier load, whose regions setData has already marked; mData is
        // null until the first response arrives.
        mView.showDistrict(mData.getRegion());
    }

    @Override
    public void selectDistrictAndRefresh(String regionId, String regionName) {
        // No request is sent here; the new filters reach the server on the next loadData or
        // loadMoreData call.
        this.regionId = regionId;
        this.regionName = regionName;
        trackDistrictClick(regionName);
        mView.setDistrictTv(regionName);
        mView.setRefreshing(true);
    }

    @Override
    public void showSortBy() {
        trackShowSortBy();
        mView.showSortBy(mData.getSortType());
    }

    @Override
    public void selectSortByAndRefresh(String sortType, String sortName) {
        // As with districts, only state, the label and the refreshing indicator change here.
        this.sortType = sortType;
        this.sortName = sortName;
        trackSortClick(sortName);
        mView.setSortByTv(sortName);
        mView.setRefreshing(true);
    }

    @Override
    public String getRecId() {
        return mRecId;
    }

    /**
     * The "type" value is "2" for an empty page and "1" otherwise, taken from getPageEmptyStatus.
     */
    private void trackTripListShow(int orderNum, String inType) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("type", getPageEmptyStatus());
        params.put("order_num", orderNum);
        params.put("in_type", inType);
        params.put("source", source);
        VasOmegaUtil.trackEvent("gd_vamosTriplist_sw", params);
    }

    private void trackTripListBack() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", getPageEmptyStatus());
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("business_type", "1");
        params.put("source", source);
        VasOmegaUtil.trackEvent("gd_vamosTriplist_back", params);
    }

    //司机筛选-区域筛选展示
    private void trackShowDistrict() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("source", source);
        VasOmegaUtil.trackEvent("ibt_gd_vamostriplist_filter_popup_sw", params);
    }

    //司机筛选-区域筛选-点击
    private void trackDistrictClick(String filterName) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("filter_name", filterName);
        params.put("source", source);
        VasOmegaUtil.trackEvent("ibt_gd_vamostriplist_filter_popup_ck", params);
    }

    //司机筛选-排序筛选展示
    private void trackShowSortBy() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("source", source);
        VasOmegaUtil.trackEvent("ibt_gd_vamostriplist_sort_popup_sw", params);
    }

    //司机筛选-排序筛选-点击
    private void trackSortClick(String sortName) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("sort_name", sortName);
        params.put("source", source);
        VasOmegaUtil.trackEvent("ibt_gd_vamostriplist_sort_popup_ck", params);
    }
}
