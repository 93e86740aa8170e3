/*
 * Shows the map for an order whose service has ended. When the component is added, onAdd reads the
 * "from_cancel" flag from the bundle. enterEndScene then takes the current order, turns its detail
 * into a ServiceOverParam through buildParam, and switches the map to the service-over scene,
 * keeping the returned controller for getSceneController. The cancel flag changes the param in two
 * ways: it hides the route line and sets orderStatus to 1 instead of 0.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.passenger;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.sdk.util.SystemUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.quavaro.R;

public class PaxEndServiceMapFlowDelegatePresenter extends AbsPaxMapFlowDelegatePresenter {
    private ISceneController mSceneController;
    private boolean mIsFromCancelScene = false;

    public PaxEndServiceMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // This must be read before enterEndScene, because buildParam reads mIsFromCancelScene; a
        // bundle without the key gives false.
        mIsFromCancelScene = bundle.getBoolean("from_cancel");
        enterEndScene();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected ISceneController getSceneController() {
        return mSceneController;
    }

    private void enterEndScene() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // Without an order, its detail or its order info, no scene is built and getSceneController
        // keeps returning null.
        if (order == null || order.orderDetailModel == null || order.orderDetailModel.orderInfo == null) {
            return;
        }
        ServiceOverParam param = buildParam(order.orderDetailModel);
        mSceneController = transform2ServiceOverScene(param);
        // The location marker is hidden only once a scene has been built; the map is then reset
        // around it.
        mView.setLocationMarkerVisible(false);
        resetMap();
    }

    private ServiceOverParam buildParam(PsngerOrderDetailModel orderDetailModel) {
        LatLng start = new LatLng(orderDetailModel.orderInfo.startLat, orderDetailModel.orderInfo.startLng);
        LatLng end = new LatLng(orderDetailModel.orderInfo.destLat, orderDetailModel.orderInfo.destLng);
        // The start and end markers use the themed pickup and dropoff drawables, centred on their
        // points by the 0.5 anchors, with empty address names.
        ServiceOverParam param = new ServiceOverParam(start, "",
                DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon), 0.5f, 0.5f,
                end, "", DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon), 0.5f, 0.5f,
                mMapChangeListener);
        param.driverId = orderDetailModel.orderInfo.driverId;
        param.biztype = orderDetailModel.orderInfo.productId;
        param.startTime = orderDetailModel.orderInfo.beginChargeTimestamp;
        param.endTime = orderDetailModel.orderInfo.finishedTimestamp;
        param.clientVersion = SystemUtil.getVersionName(mContext);
        param.token = OasNationComponentDataUtil.getToken();
        param.passengerPhoneNumber = OasNationComponentDataUtil.getPhone();
        String imei = SystemUtil.getIMEI();
        // A missing IMEI becomes an empty string, so the param never carries null here.
        param.imei = TextUtils.isEmpty(imei) ? "" : imei;
        // A normal end draws the route line; an end reached from the cancel scene leaves it
        // hidden.
        param.showRouteLine = !mIsFromCancelScene;
        param.orderId = orderDetailModel.orderInfo != null ? orderDetailModel.orderInfo.orderId : "";
        // Example: from_cancel true gives orderStatus 1 and no route line; false gives 0 and the
        // route line shown.
        param.orderStatus = mIsFromCancelScene ? 1 : 0;

        return param;
    }
}
