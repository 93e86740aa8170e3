/*
 * On add, reads the current order and switches the map to an order-confirm scene with pickup and
 * drop-off pins, then puts an address-name info window on each marker. If the order or either
 * address is missing, it only logs, and the scene controller stays null. Each info window also
 * needs a display name and that controller. The start window also carries the estimate item's map
 * start-point text when FormStore has one. The same controller is what getSceneController gives
 * the base class.
 */
package com.didi.component.mapflow.presenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.didi.theme.DidiThemeManager;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.mapflow.infowindow.factory.InfoWindowViewFactory;
import com.didi.component.mapflow.infowindow.model.DepartureModel;
import com.didi.component.mapflow.infowindow.widget.DepartureInfoWindow;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.confirm.normal.IOrderConfirmController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.TextUtil;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

public class BookingResultMapFlowDelegatePresenter extends AbsBeforeOrderMapFlowDelegatePresenter {
    private final Logger mLogger = LoggerFactory.getLogger(getClass());
    /**
     * Null until enterBookingScene gets through its checks; both show methods return early while
     * it is null.
     */
    protected IOrderConfirmController mSceneController;

    public BookingResultMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        enterBookingScene();
    }

    private void enterBookingScene() {
        mLogger.info("BookingResultMapFlowDelegatePresenter enterBookingScene..");
        CarOrder order = CarOrderHelper.getOrder();
        // A missing order or address only logs, so no scene or info windows are created.
        if(order == null) {
            LoggerFactory.getLogger(getClass()).error("BookingResultMapFlowDelegatePresenter order is null");
            return;
        }

        if(order.startAddress==null || order.endAddress==null) {
            LoggerFactory.getLogger(getClass()).error("BookingResultMapFlowDelegatePresenter address is null, startAddress=" + order.startAddress +
                    " endAddress=" + order.endAddress);
            return;
        }

        Drawable startPin = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        Drawable endPin = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon);

        OrderConfirmSceneParam.StartEndInfo startInfo = new OrderConfirmSceneParam.StartEndInfo();
        startInfo.addressInfo = order.startAddress;
        startInfo.markerIcon = startPin;
        // Anchor 0.5/0.5 centres each pin icon on its coordinate.
        startInfo.anchorU = 0.5f;
        startInfo.anchorV = 0.5f;
        // Address names are not drawn by the scene; they are shown through the info windows added
        // below.
        startInfo.isShowAddressName = false;

        OrderConfirmSceneParam.StartEndInfo endInfo = new OrderConfirmSceneParam.StartEndInfo();
        endInfo.addressInfo = order.endAddress;
        endInfo.markerIcon = endPin;
        endInfo.anchorU = 0.5f;
        endInfo.anchorV = 0.5f;
        endInfo.isShowAddressName = false;

        OrderConfirmSceneParam param = new OrderConfirmSceneParam(startInfo, endInfo, mDeparturePinInfo, mMapChangeListener);
        // Must be set before the two show calls, which check it.
        mSceneController = transformToConfirmScene(param);

        showStartMarkerInfoWindow(order.startAddress);
        showEndMarkerInfoWindow(order.endAddress);
    }


    /**
     * 渲染终点marker
     */
    public void showEndMarkerInfoWindow(Address endAddress) {
        if (endAddress == null || TextUtil.isEmpty(endAddress.getDisplayName()) || mSceneController == null) {
            return;
        }

        DepartureModel endDepartureModel = new DepartureModel();
        endDepartureModel.setMessage(endAddress.getDisplayName());
        endDepartureModel.setArrow(false);
        // Shown as a plain message with no arrow.
        endDepartureModel.setMessageOnly(true);
        DepartureInfoWindow view = InfoWindowViewFactory
                .getInfoWindowView(mContext, endDepartureModel);

        mSceneController.showEndMarkerInfoWindow(view);
    }

    /**
     * 渲染起点marker
     */
    public void showStartMarkerInfoWindow(Address startAddress) {
        if (startAddress == null || TextUtil.isEmpty(startAddress.getDisplayName()) || mSceneController == null) {
            return;
        }

        DepartureModel startDepartureModel = new DepartureModel();
        startDepartureModel.setMessage(startAddress.getDisplayName());
        startDepartureModel.setArrow(false);
        startDepartureModel.setMessageOnly(true);

        // With no estimate item, the start-point text stays unset.
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        if(item != null){
            startDepartureModel.setMapStartPointText(item.mapStartPointText);
        }

        DepartureInfoWindow view = InfoWindowViewFactory
                .getInfoWindowView(mContext, startDepartureModel);
        mSceneController.showStartMarkerInfoWindow(view);
    }

    @Override
    protected ISceneController getSceneController() {
        return mSceneController;
    }
}
