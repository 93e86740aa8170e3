package com.didi.component.mapflow.presenter;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.map.global.flow.scene.order.serving.scene.sctx.DrivingSctxScene;
import com.didi.map.global.flow.scene.order.serving.scene.sctx.InServiceSctxScene;
import com.didi.map.global.flow.scene.order.serving.scene.sctx.WaitingForDrivingSctxScene;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * The trip page's (1010) map: the driver coming to the pick-up point (scene 1014) until the
 * passenger is on board (sub-status 4006), then the car on its way to the destination (scene
 * 1015). The order's new statuses switch the scene; the time left on the scene's route goes out as
 * event_status_on_service_eta.
 */
public class OnServiceMapFlowDelegatePresenter extends AbsAfterOrderMapFlowDelegatePresenter {

    private DrivingSctxScene mScene;
    private boolean mOnBoard;

    public OnServiceMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        enterScene();
        subscribe("event_order_status_received", mStatusListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_status_received", mStatusListener);
    }

    private static boolean onBoard(CarOrder order) {
        return order.status == 4 && order.substatus >= 4006;
    }

    private void enterScene() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null || order.startAddress == null || mView == null || mView.getMapFlowView() == null) {
            return;
        }
        mOnBoard = onBoard(order);
        ServingParam param = new ServingParam();
        param.context = mContext;
        param.mapChangeListener = mMapChangeListener;
        param.etaEdaCallback = mEtaEdaCallback;
        param.orderParams = new OrderParams(order.oid, driverId(order), "");
        param.orderParams.productID = String.valueOf(order.productid);
        param.startEndMarkerModel = new StartEndMarkerModel();
        param.startEndMarkerModel.start = new LatLng(order.startAddress.getLatitude(), order.startAddress.getLongitude());
        param.startEndMarkerModel.startAddressName = order.startAddress.getDisplayName();
        if (order.endAddress != null) {
            param.startEndMarkerModel.end = new LatLng(order.endAddress.getLatitude(), order.endAddress.getLongitude());
            param.startEndMarkerModel.endAddressName = order.endAddress.getDisplayName();
        }
        mScene = mView.getMapFlowView().getPresenter().switch2Scene(mOnBoard
                ? new InServiceSctxScene(param, mView.getMapFlowView().getMapViewHolder())
                : new WaitingForDrivingSctxScene(param, mView.getMapFlowView().getMapViewHolder()));
        // The scene frames what it draws within the page's padding (the back button and the panel).
        mScene.setPadding(getCurrentPadding());
    }

    /** The driver's number in the driver's id ("d3" is 3); 0 without a driver. */
    private static long driverId(CarOrder order) {
        String digits = order.carDriver == null || order.carDriver.did == null ? "" : order.carDriver.did.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    protected ISceneController getSceneController() {
        return mScene;
    }

    /** The minutes and metres left on the route the scene draws, for the page's panel and status card. */
    private final IEtaEdaCallback mEtaEdaCallback = new IEtaEdaCallback() {
        @Override
        public void onEtaEdaChanged(EtaEda etaEda) {
            if (etaEda != null) {
                doPublish("event_status_on_service_eta", etaEda);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Object> mStatusListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object event) {
            CarOrder order = CarOrderHelper.getOrder();
            if (order != null && order.status == 4 && onBoard(order) != mOnBoard) {
                enterScene();
            }
        }
    };
}
