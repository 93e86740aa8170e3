/*
 * Driver-side matchlist screen that fills the shared base layout with passenger orders from
 * VasDrvMatchTripOrderData through a DrvTripsViewAdapter. handleAdapter links the adapter to the
 * presenter and sends card taps to mPresenter.toTripDetailPage. The presenter then calls
 * onShowTripDetail, which opens a VasOrderInfoDrawer. showNormalStatus replaces the list and ends
 * paging when the response has no more pages, and onLoadMoreComplete appends each later page. Each
 * order shown is also reported as an exposure event.
 */
package com.didiglobal.vamos.matchlist.view;

import android.content.Context;
import android.view.ViewGroup;

import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.vamos.matchlist.model.VasDrvMatchTripOrderData;
import com.didiglobal.vamos.matchlist.model.VasHeadInfoData;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.model.VasTripOrderInfo;
import com.didiglobal.vamos.matchlist.view.widget.AbsTripViewAdapter;
import com.didiglobal.vamos.matchlist.view.widget.DrvTripsViewAdapter;
import com.didiglobal.vamos.matchlist.view.widget.VasOrderInfoDrawer;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VasDrvMatchlistView extends AbsMatchlistView<VasDrvMatchTripOrderData> {

    /**
     * Built once with the screen. Unlike the passenger screen, it receives the presenter only in
     * handleAdapter, not in setPresenter.
     */
    private DrvTripsViewAdapter adapter = new DrvTripsViewAdapter();

    public VasDrvMatchlistView(Context context, ViewGroup mainContainer) {
        super(context, mainContainer);
    }

    @Override
    protected void handleAdapter() {
        adapter.setPresenter(mPresenter);
        adapter.setOnTripCardClickListener(new AbsTripViewAdapter.OnTripCardClickListener() {
            @Override
            public void onClick(String tripOrderId, String stOrderId, int currCardPos) {
                // Passes both order ids and the tapped card's position, so the presenter knows
                // which card was opened.
                mPresenter.toTripDetailPage(tripOrderId, stOrderId, currCardPos);
            }
        });
        this.mTripList.setAdapter(adapter);
    }

    @Override
    public void onShowOrderDetail(VasTripOrderInfo tripInfo, VasPaxMatchTripOrderData.PayInfo payInfo, VasPaxMatchTripOrderData.CouponInfo couponInfo) {

    }

    @Override
    public void onShowTripDetail(VasTripOrderInfo tripInfo) {
        // A new drawer is built on every call and overwrites the shared mViewMyTripsDrawer
        // reference.
        mViewMyTripsDrawer = new VasOrderInfoDrawer(mContext, tripInfo);
        mViewMyTripsDrawer.show();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView so that it overrides whatever padding the base setup gave the
        // header.
        mHeaderView.setPadding(0, 0, 0, 0);
        mMainTitleTv.setText(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_By_the_FwfH);
    }

    @Override
    protected void trackListItemShowEvent(Object trip, int rank) {
        // Only Order items are reported. Any other object passed in sends no event.
        if (trip instanceof VasDrvMatchTripOrderData.Order) {
            VasDrvMatchTripOrderData.Order drvTrip = (VasDrvMatchTripOrderData.Order) trip;
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", drvTrip.getOrderInfo().getOrderId());
            params.put("passenger_id", drvTrip.getOrderInfo().getPassengerId());
            // trip_id is the driver's own trip taken from the presenter, and driver_id is the
            // current user id, not a field of the order.
            params.put("trip_id", mPresenter.getTripOrderId());
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("match", drvTrip.getMatchDegree());
            params.put("rank", rank);
            params.put("rec_id", mPresenter.getRecId());
            params.put("business_type", "0");
            VasOmegaUtil.trackEvent("gd_vamosTriplist_trip_sw", params);
        }
    }

    @Override
    protected void initHeadView(VasHeadInfoData headInfo) {
        super.initHeadView(headInfo);
        // Loads the driver-specific animation asset and restarts it each time the header is
        // rebuilt, which happens on both the empty and the normal path.
        mGifView.setAnimation("vas_match_drv_invite_pax_gif.json");
        mGifView.playAnimation();
    }

    /**
     * 展示空页面
     */
    @Override
    public void showEmptyStatus(VasDrvMatchTripOrderData tripOrderInfo) {
        super.showEmptyStatus(tripOrderInfo);
        // Clears any earlier orders by giving the adapter an empty list.
        adapter.setNewData(new ArrayList<>());
        mEmptyTextView.setText(R.string.Global_Rider_Oasis_before_boarding0112_drive_expect_GlobalRider_By_the_Salp);
        // The head and expect sections are still filled from the response even when the list is
        // empty.
        initHeadView(tripOrderInfo.getHeadInfo());
        initExpectView(tripOrderInfo.getExpectInfo());
    }

    /**
     * 展示普通页面
     */
    @Override
    public void showNormalStatus(VasDrvMatchTripOrderData tripInfo) {
        super.showNormalStatus(tripInfo);
        initHeadView(tripInfo.getHeadInfo());
        initExpectView(tripInfo.getExpectInfo());
        adapter.setData(tripInfo.getListInfo().getOrders());
        // If the response reports no further pages, paging is closed right away so the list stops
        // asking for more.
        if (!tripInfo.getListInfo().hasMore())
            onLoadMoreEnd();
    }

    @Override
    public void showNewMatchCountLabel(int groupCount) {
        super.showNewMatchCountLabel(groupCount);
        String countText = String.valueOf(groupCount);
        mNewRefreshIcon.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_By_the_xIzp, countText));
    }

    @Override
    public void onLoadMoreComplete(VasDrvMatchTripOrderData tripInfo) {
        super.onLoadMoreComplete(tripInfo);
        // Appends the new page after the orders already shown instead of replacing them.
        adapter.addData(tripInfo.getListInfo().getOrders());
    }

    @Override
    public ViewGroup getRewardContainer() {
        // Looks the container up in the header on every call.
        return (ViewGroup) mHeaderView.findViewById(R.id.reward_container);
    }
}
