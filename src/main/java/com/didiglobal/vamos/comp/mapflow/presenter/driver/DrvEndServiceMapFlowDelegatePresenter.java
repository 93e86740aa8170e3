/*
 * Shows the driver's finished-ride map for the current cached order. On add it reads whether the
 * ride ended through cancellation and builds ServiceOverParam from the order's start and
 * destination and the client details. It then switches to the service-over scene, hides the
 * location marker and resets the map. If there is no current order or no order info, no scene is
 * entered and getSceneController returns null.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.driver;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.sdk.util.SystemUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsDrvMapFlowDelegatePresenter;
import com.quavaro.R;

/**
 * 司机侧下车完成页地图Presenter
 */
public class DrvEndServiceMapFlowDelegatePresenter extends AbsDrvMapFlowDelegatePresenter {

    private ISceneController mSceneController;
    /**
     * Read from the bundle in onAdd before the param is built; it decides the route line and the
     * order status.
     */
    private boolean mIsFromCancelScene = false;

    public DrvEndServiceMapFlowDelegatePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The bundle must be non-null; a missing key reads as false.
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
        DrvOrderDetail orderDetail = DrvOrderCache.getInstance().getCurrentOrder();
        if (orderDetail != null && orderDetail.order_info != null) {
            ServiceOverParam serviceOverParam = buildParam(orderDetail);
            mSceneController = transform2ServiceOverScene(serviceOverParam);
            mView.setLocationMarkerVisible(false);
            resetMap();
        }
    }

    private ServiceOverParam buildParam(DrvOrderDetail orderDetail) {
        LatLng startPoint = new LatLng(orderDetail.order_info.start_lat, orderDetail.order_info.start_lng);
        LatLng endPoint = new LatLng(orderDetail.order_info.dest_lat, orderDetail.order_info.dest_lng);

        //业务自己提供图标
        Drawable startMarkerDrawable = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        Drawable endMarkerDrawable = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon);

        // Both markers use the themed pickup and drop-off icons, centred on their points, with
        // empty names.
        ServiceOverParam param = new ServiceOverParam(startPoint, "",
                startMarkerDrawable, 0.5f, 0.5f,
                endPoint, "",
                endMarkerDrawable, 0.5f, 0.5f,
                mMapChangeListener);

        param.driverId = orderDetail.order_info.driverId;
        param.biztype = orderDetail.order_info.product_id;
        param.startTime = orderDetail.order_info.begin_charge_timestamp;
        param.endTime = orderDetail.order_info.finished_timestamp;
        param.clientVersion = SystemUtil.getVersionName(mContext);
        param.token = OasNationComponentDataUtil.getToken();
        param.passengerPhoneNumber = OasNationComponentDataUtil.getPhone();
        String imei = SystemUtil.getIMEI();
        // A null or empty IMEI is sent as an empty string.
        param.imei = TextUtils.isEmpty(imei) ? "" : imei;

        // A ride ended by cancellation gets no route line and order status 1; otherwise the line
        // is shown and the status is 0.
        param.showRouteLine = !mIsFromCancelScene;
        param.orderId = orderDetail.getOrderId();
        param.orderStatus = mIsFromCancelScene ? 1 : 0;

        return param;
    }

}
