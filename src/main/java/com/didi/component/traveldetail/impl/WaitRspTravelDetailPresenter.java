/*
 * Builds a travel detail list of start, walk-to-pickup and end rows and pushes it to the attached
 * view. It renders once on add and again on each order-created event, so the addresses switch from
 * the form to the new order. The subscription is removed in onRemove.
 */
package com.didi.component.traveldetail.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.traveldetail.AbsTravelDetailPresenter;
import com.didi.component.traveldetail.model.TravelDetailItem;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情
 */
public class WaitRspTravelDetailPresenter extends AbsTravelDetailPresenter {

    public WaitRspTravelDetailPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_order_created", mOnOrderCreated);
        initData();
    }

    private BaseEventPublisher.OnEventListener<String> mOnOrderCreated = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String object) {
            initData();
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_created",mOnOrderCreated);
    }

    protected void initData() {
        Address startAddress;
        Address endAddress;
        // 没有订单时，取表单的起点和终点
        CarOrder order = CarOrderHelper.getOrder();
        // An existing order wins even if its addresses are null; the form is read only when there
        // is no order, so a null order start shows the pin-location text rather than the form's
        // start.
        if (order != null) {
            startAddress = order.startAddress;
            endAddress = order.endAddress;
        } else {
            startAddress = FormStore.getInstance().getStartAddress();
            endAddress = FormStore.getInstance().getEndAddress();
        }

        String startAddrName = (startAddress != null) ? startAddress.displayName : "";
        if (TextUtils.isEmpty(startAddrName)) {
            // The fallback also covers a non-null address whose display name is empty.
            startAddrName = ResourcesHelper.getString(mContext, R.string.global_travel_detail_pin_location);
        }

        TravelDetailItem startPointItem = new TravelDetailItem();
        // View types here are 0, 1 and 3; no type 2 row is built.
        startPointItem.viewType = 0;
        startPointItem.title = startAddrName;

        TravelDetailItem walkToPickupPointItem = new TravelDetailItem();
        walkToPickupPointItem.viewType = 1;
        walkToPickupPointItem.title = ResourcesHelper.getString(mContext, R.string.global_travel_detail_walk_to_pickup_point);
        walkToPickupPointItem.subTitle = ResourcesHelper.getString(mContext, R.string.global_travel_detail_pickup_point_shown_in_map);
        // In the match-to-go case the pickup row takes the start name with no subtitle and the
        // start row is left out below, giving [pickup, end] instead of [start, walk, end].
        if (FormStore.getInstance().isMatchToGo()) {
            walkToPickupPointItem.title = startAddrName;
            walkToPickupPointItem.subTitle = "";
        }

        TravelDetailItem endPointItem = new TravelDetailItem();
        endPointItem.viewType = 3;
        // A missing end address gives an empty title rather than dropping the row.
        endPointItem.title = endAddress != null ? endAddress.displayName : "";

        List<TravelDetailItem> list = new ArrayList<>();

        if(!FormStore.getInstance().isMatchToGo()) {
            list.add(startPointItem);
        }
        list.add(walkToPickupPointItem);
        list.add(endPointItem);

        if (mView != null) {
            mView.setTravelDetailData(list);
        }
    }
}
