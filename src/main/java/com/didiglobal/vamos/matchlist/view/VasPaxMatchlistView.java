/*
 * Passenger-side matchlist screen that lists driver trips from VasPaxMatchTripOrderData through a
 * PaxMatchListAdapter. When the presenter reports an order, onShowOrderDetail builds a drawer from
 * the trip, payment and coupon data. That drawer is stored in the shared mViewMyTripsDrawer field,
 * which its confirm button dismisses. showNormalStatus replaces the list, stops the refresh
 * spinner and ends paging when no pages remain, and onLoadMoreComplete appends later pages. This
 * screen has no reward area and does nothing on onShowTripDetail.
 */
package com.didiglobal.vamos.matchlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel1;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.utils.RichtextUtils;
import com.didiglobal.oasis.common.widget.AddressView;
import com.didiglobal.vamos.matchlist.model.VasHeadInfoData;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.model.VasTripOrderInfo;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.didiglobal.vamos.matchlist.view.widget.PaxMatchListAdapter;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VasPaxMatchlistView extends AbsMatchlistView<VasPaxMatchTripOrderData> {
    /**
     * Field initialisers run after the base constructor, so this uses mContext as the base class
     * left it.
     */
    private final PaxMatchListAdapter mAdapter = new PaxMatchListAdapter(mContext);

    public VasPaxMatchlistView(Context context, ViewGroup mainContainer) {
        super(context, mainContainer);
    }

    @Override
    public void setPresenter(AbsMatchlistPresenter presenter) {
        super.setPresenter(presenter);
        // The presenter is passed to the adapter both here and in handleAdapter, so the adapter
        // has it whichever of the two runs later.
        mAdapter.setPresenter(mPresenter);
    }

    @Override
    protected void handleAdapter() {
        mAdapter.setPresenter(mPresenter);
        this.mTripList.setAdapter(mAdapter);
    }

    @Override
    public ViewGroup getRewardContainer() {
        // The passenger screen has no reward area.
        return null;
    }

    @Override
    public void onShowTripDetail(VasTripOrderInfo tripInfo) {
    }

    @Override
    public void onShowOrderDetail(VasTripOrderInfo tripInfo, final VasPaxMatchTripOrderData.PayInfo payInfo, VasPaxMatchTripOrderData.CouponInfo couponInfo) {
        // Without trip data no drawer is built.
        if (tripInfo == null) {
            return;
        }
        // Inflated with no parent because the drawer hosts this view through setExtendedUpView
        // below.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.vas_match_pax_order_info_drawer, null);
        TextView timeView = (TextView) view.findViewById(R.id.time);
        TextView priceView = (TextView) view.findViewById(R.id.price);
        AddressView addressView = (AddressView) view.findViewById(R.id.address_view);
        TextView tagsView = (TextView) view.findViewById(R.id.tags);
        ImageView payWayImg = (ImageView) view.findViewById(R.id.pay_way_img);
        TextView payWayText = (TextView) view.findViewById(R.id.pay_way_text);
        TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
        timeView.setText(tripInfo.getDepartureTimeDisplay());
        addressView.setFromPoint(tripInfo.getStartAddress());
        addressView.setToPoint(tripInfo.getEndAddress());
        // The tags row is hidden when the trip has no extra tags.
        if (CollectionUtil.isEmpty(tripInfo.getExtraTags())) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            StringBuilder tagsBuilder = new StringBuilder();
            // Joins the tag texts with "、" and then drops the trailing separator. For tags A and
            // B, "A、B、" becomes "A、B". The list is non-empty on this branch, so there is always a
            // character to delete.
            for (VasTagData tag : tripInfo.getExtraTags()) {
                tagsBuilder.append(tag.getText());
                tagsBuilder.append("、");
            }
            tagsBuilder.deleteCharAt(tagsBuilder.length() - 1);
            tagsView.setText(tagsBuilder);
        }
        // 支付icon
        if (null != payInfo && null != payInfo.payVerifyInfo
                && !TextUtils.isEmpty(payInfo.payVerifyInfo.getIcon())) {
            // The icon is loaded only when payInfo, its verify info and the icon are all present.
            // Otherwise the image keeps its layout default.
            Glide.with(mContext).load(payInfo.payVerifyInfo.getIcon()).into(payWayImg);
        }

        if (null != payInfo && null != payInfo.payVerifyInfo
                && !TextUtils.isEmpty(payInfo.payVerifyInfo.getText())) {
            payWayText.setText(payInfo.payVerifyInfo.getText());
        }

        if (null != payInfo && !TextUtils.isEmpty(payInfo.amount)) {
            // The amount is shown through OasHighlightUtil with the ggk_color_000000 colour, and
            // the price view is left unchanged when the amount is empty.
            priceView.setText(OasHighlightUtil.highlight(mContext.getResources().getColor(R.color.ggk_color_000000), payInfo.amount));
        }

        // 优惠信息
        if (null != couponInfo && !RichtextUtils.isEmpty(couponInfo.richText)) {
            // The discount row is shown only when the coupon's rich text has content. The rich
            // text then binds itself to the view.
            discountView.setVisibility(View.VISIBLE);
            couponInfo.richText.bindTextView(discountView);
        } else {
            discountView.setVisibility(View.GONE);
        }

        GGKBtnTextAndCallback textAndCallback = new GGKBtnTextAndCallback(
                mContext.getResources().getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_know_AZNe), new GGKOnAntiShakeClickListener() {
            @Override
            public void onAntiShakeClick(View view) {
                // Refers to the field assigned just below, which is set before the drawer can be
                // clicked.
                mViewMyTripsDrawer.dismiss();
            }
        });
        // Shows a titled drawer with the inflated detail view above the confirm button, and stores
        // it in the shared field so the button can close it.
        mViewMyTripsDrawer = GGKUICreator.showDrawerModel(mContext,
                new GGKDrawerModel1(mContext.getResources().getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Trip_wyDC), textAndCallback).setExtendedUpView(view));
    }

    @Override
    protected void initView() {
        super.initView();
        mMainTitleTv.setText(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_By_the_lDiG);
    }

    @Override
    protected void trackListItemShowEvent(Object trip, int rank) {
        // Only Trip items are reported. Unlike the driver event, this one carries the route id as
        // trip_id, has no order or passenger id, and sends no business_type.
        if (trip instanceof VasPaxMatchTripOrderData.Trip) {
            VasPaxMatchTripOrderData.Trip paxTrip = (VasPaxMatchTripOrderData.Trip) trip;
            Map<String, Object> tripParams = new HashMap<>();
            tripParams.put("trip_id", paxTrip.getRouteInfo().getRouteId());
            tripParams.put("driver_id", paxTrip.getDriverInfo().getDriverId());
            tripParams.put("match", paxTrip.getMatchDegree());
            tripParams.put("rank", rank);
            tripParams.put("rec_id", mPresenter.getRecId());
            VasOmegaUtil.trackEvent("gp_vamosTriplist_trip_sw", tripParams);
        }

    }

    @Override
    protected void initHeadView(VasHeadInfoData headInfo) {
        super.initHeadView(headInfo);
        mGifView.setAnimation("vas_match_pax_invite_drv_gif.json");
        mGifView.playAnimation();
    }

    /**
     * 展示空页面
     */
    @Override
    public void showEmptyStatus(VasPaxMatchTripOrderData tripOrderInfo) {
        super.showEmptyStatus(tripOrderInfo);
        // An empty typed list clears any trips shown before.
        mAdapter.setData(new ArrayList<VasPaxMatchTripOrderData.Trip>());
        String educationText = mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_oasis_rvbH);
        // The education text is put into the formatted empty-state message.
        mEmptyTextView.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_education_GlobalRider_By_the_HmKW, educationText));
        initHeadView(tripOrderInfo.getHeadInfo());
        initExpectView(tripOrderInfo.getExpectInfo());
    }

    /**
     * 展示普通页面
     */
    @Override
    public void showNormalStatus(VasPaxMatchTripOrderData tripInfo) {
        super.showNormalStatus(tripInfo);
        initHeadView(tripInfo.getHeadInfo());
        initExpectView(tripInfo.getExpectInfo());
        mAdapter.setData(tripInfo.getListInfo().getTrips());
        // Stops the pull-to-refresh spinner once new data is in place.
        mTripList.setRefreshing(false);
        // With no further pages, paging is closed right away.
        if (!tripInfo.getListInfo().hasMore())
            onLoadMoreEnd();
    }

    @Override
    public void showNewMatchCountLabel(int groupCount) {
        super.showNewMatchCountLabel(groupCount);
        String countText = String.valueOf(groupCount);
        // Puts the new-match count into the passenger wording of the label.
        mNewRefreshIcon.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_By_the_UQet, countText));
    }

    @Override
    public void onLoadMoreComplete(VasPaxMatchTripOrderData tripInfo) {
        super.onLoadMoreComplete(tripInfo);
        // Appends the page's trips after the ones already listed.
        mAdapter.addData(tripInfo.getListInfo().getTrips());
    }
}
