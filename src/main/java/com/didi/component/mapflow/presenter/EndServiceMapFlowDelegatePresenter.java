/*
 * Draws the map for an ended or cancelled trip. onAdd reads the current order and builds a
 * service-over parameter from the pick-up and drop-off points, their names, themed pin drawables
 * and the shared map-change listener. It then switches the map flow to a ServiceOverScene made
 * from that parameter. getSceneController returns that scene, or null until onAdd has switched
 * one.
 */
package com.didi.component.mapflow.presenter;

import android.os.Bundle;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.model.LatLng;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.flow.scene.order.serving.scene.ServiceOverScene;
import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

/** The end page's (1015) map: the ended (or cancelled) trip's pick-up and drop-off points. */
public class EndServiceMapFlowDelegatePresenter extends AbsAfterOrderMapFlowDelegatePresenter {

    /**
     * The scene the map flow switched to; it stays null when onAdd returns early.
     */
    private ServiceOverScene mScene;

    public EndServiceMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        CarOrder order = CarOrderHelper.getOrder();
        // Without an order, a pick-up address or a map view there is nothing to draw, so no scene
        // is switched and mScene stays null.
        if (order == null || order.startAddress == null || mView == null || mView.getMapFlowView() == null) {
            return;
        }
        Address start = order.startAddress;
        // An order with no drop-off uses the pick-up for both points, so the scene gets two pins
        // at the same place rather than a null address.
        Address end = order.endAddress != null ? order.endAddress : start;
        // The pin drawables come from theme attributes, so they follow the theme active for
        // mContext.
        ServiceOverParam param = new ServiceOverParam(new LatLng(start.getLatitude(), start.getLongitude()), start.getDisplayName(),
                DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon), 0.5f, 0.5f,
                new LatLng(end.getLatitude(), end.getLongitude()), end.getDisplayName(),
                DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon), 0.5f, 0.5f,
                mMapChangeListener);
        param.orderId = order.oid;
        // Status 2 or 6 becomes orderStatus 1 and every other status becomes 0; for example,
        // status 6 gives 1 and status 5 gives 0.
        param.orderStatus = order.status == 2 || order.status == 6 ? 1 : 0;
        mScene = mView.getMapFlowView().getPresenter().switch2Scene(
                new ServiceOverScene(param, mView.getMapFlowView().getMapViewHolder()));
    }

    @Override
    protected ISceneController getSceneController() {
        return mScene;
    }
}
