/*
 * Builds the in-trip travel detail list from two sources and pushes it to the attached view. On
 * add it subscribes to carpool info updates and waypoint change events, then at once renders the
 * current order's start, waypoints and end. A waypoint change rebuilds that address list, while a
 * carpool update replaces it with rows taken from the server messages. Both paths write to the
 * same view, so whichever runs last decides what is shown. The subscriptions are undone in
 * onRemove.
 */
package com.didi.component.traveldetail.impl;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.traveldetail.AbsTravelDetailPresenter;
import com.didi.component.traveldetail.model.TravelDetailItem;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.FlierCarPoolDetail;
import com.didi.travel.psnger.model.response.TravelInfoMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情
 */
public class OnServiceTravelDetailPresenter extends AbsTravelDetailPresenter {

    public OnServiceTravelDetailPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_car_pool_people_infos_update", mCarPoolPeopleListener);
        subscribe("event_way_point_changed_received", wayPointChanedListener);
        // Called after subscribing so the order's addresses show immediately, without waiting for
        // an event.
        initData();
    }

    private BaseEventPublisher.OnEventListener<FlierCarPoolDetail> mCarPoolPeopleListener = new BaseEventPublisher.OnEventListener<FlierCarPoolDetail>() {
        @Override
        public void onEvent(String key, FlierCarPoolDetail object) {
            if (object != null) {
                List<TravelInfoMsg> travelInfoMsgList = object.travelInfoMsgList;
                // A null or empty message list is ignored, leaving the current rows on screen.
                convertTravelInfoMsgList(travelInfoMsgList);
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> wayPointChanedListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent object) {
            initData();
        }
    };


    protected void initData() {
        CarOrder order = CarOrderHelper.getOrder();
        // Without an order, or with neither address, nothing is pushed and the view keeps its
        // previous rows.
        if (order == null) return;
        if (order.startAddress == null && order.endAddress == null)
            return;

        // 1、起点 2、途经点 3、终点
        List<TravelDetailItem> list = new ArrayList<>();
        if (order.startAddress != null) {
            TravelDetailItem item1 = new TravelDetailItem();
            item1.title = order.startAddress.displayName;
            // View types here are 1 for the start, 2 for each waypoint and 3 for the end; an order
            // with start A, waypoint X, a waypoint with no address and end B yields [A/1, X/2,
            // B/3].
            item1.viewType = 1;
            list.add(item1);
        }

        if (order.wayPointList != null && order.wayPointList.size() > 0) {
            for (WayPoint wayPoint : order.wayPointList) {
                if (wayPoint.getAddress() != null) {
                    TravelDetailItem item2 = new TravelDetailItem();
                    item2.title = wayPoint.getAddress().displayName;
                    item2.viewType = 2;
                    list.add(item2);
                }
            }
        }

        if (order.endAddress != null) {
            TravelDetailItem item3 = new TravelDetailItem();
            item3.title = order.endAddress.displayName;
            item3.viewType = 3;
            list.add(item3);
        }

        if (mView != null) {
            mView.setTravelDetailData(list);
        }
    }

    private void convertTravelInfoMsgList(List<TravelInfoMsg> infoMsgList) {
        if (infoMsgList != null && infoMsgList.size() > 0) {
            List<TravelDetailItem> list = new ArrayList<>();
            for (TravelInfoMsg infoMsg : infoMsgList) {
                if (infoMsg == null) continue;

                // On these order scenes the type 0 row is dropped; if every message is type 0, an
                // empty list is still pushed and the view is cleared.
                if (CarOrderHelper.getOrder() != null &&
                        (CarOrderHelper.getOrder().isTwoPriceScene() || CarOrderHelper.getOrder().isMatchToGo()
                                || CarOrderHelper.getOrder().isCarpoolNotMatch())
                        && infoMsg.type == 0)
                    continue; // type == 0 为拼车起点，过滤掉～

                TravelDetailItem item = new TravelDetailItem();
                // The message type is passed through unchanged as the row view type, and status
                // and content become status and subtitle.
                item.viewType = infoMsg.type;
                item.status = infoMsg.status;
                item.title = infoMsg.title;
                item.subTitle = infoMsg.content;

                list.add(item);
            }

            if (mView != null) {
                mView.setTravelDetailData(list);
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_car_pool_people_infos_update", mCarPoolPeopleListener);
        unsubscribe("event_way_point_changed_received", wayPointChanedListener);
    }

}
