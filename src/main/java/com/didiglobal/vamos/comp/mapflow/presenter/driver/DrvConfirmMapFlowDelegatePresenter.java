/*
 * Shows the driver's order-confirm map, with a line between the start and end addresses held in
 * FormStore. Adding the presenter starts SatelliteManager and enters the confirm scene; removing
 * it stops the manager. Entering the scene clears the held controllers, switches the map flow to
 * the driver confirm scene, puts address bubbles on both markers and wires their click listeners.
 * Leaving the suggestion page re-enters the scene, so the map reflects FormStore as it stands at
 * that moment.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.driver;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.driver.IVamosDriverConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.driver.VamosDriverConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.sug.IVamosSugPageSceneController;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.TextUtil;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasAddressUtil;
import com.didiglobal.vamos.comp.mapflow.factory.InfoWindowViewFactory;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.DepartureModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.DepartureInfoWindow;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsConfirmMapFlowDelegatePresenter;
import com.sdk.poibase.util.SatelliteManager;
import com.quavaro.R;

public class DrvConfirmMapFlowDelegatePresenter extends AbsConfirmMapFlowDelegatePresenter {

    /**
     * Null until a confirm scene has been entered, and also when the map flow view is absent at
     * switch time.
     */
    private IVamosDriverConfirmOrderController mConfirmOrderController;
    private IVamosSugPageSceneController mSugPageSceneController;

    public DrvConfirmMapFlowDelegatePresenter(ComponentParams params) {
        super(params);

    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // 开启GS
        SatelliteManager manager = SatelliteManager.getInstance(mContext);
        // Started before the scene is entered and stopped again in onRemove.
        manager.start();
        enterConfirmScene();
    }

    @Override
    protected ISceneController getSceneController() {
        if (mConfirmOrderController != null) {
            return mConfirmOrderController;
        } else if (mSugPageSceneController != null) {
            return mSugPageSceneController;
        }
        return null;
    }

    private void enterConfirmScene() {
        OasLog.fi("ConfirmMapFlowDelegate enterConfirmScene..");

        FormStore formStore = FormStore.getInstance();

        Address startAddress = formStore.getStartAddress();
        Address endAddress = formStore.getEndAddress();

        // Both addresses are required; if either is missing, only an error is logged and the map
        // keeps its current scene.
        if (startAddress != null && endAddress != null) {

            Drawable startMarkerDrawable = mContext.getResources().getDrawable(R.mipmap.ic_pin_passenger_start);
            Drawable endMarkerDrawable = mContext.getResources().getDrawable(R.mipmap.ic_pin_passenger_end);

            OrderConfirmSceneParam.StartEndInfo startInfo = new OrderConfirmSceneParam.StartEndInfo();
            startInfo.addressInfo = startAddress;
            startInfo.markerIcon = startMarkerDrawable;
            // An anchor of 0.5, 0.5 centres the icon on the coordinate.
            startInfo.anchorU = 0.5f;
            startInfo.anchorV = 0.5f;
            // Only the start marker turns off its address name; the end info leaves that field at
            // its default.
            startInfo.isShowAddressName = false;

            OrderConfirmSceneParam.StartEndInfo endInfo = new OrderConfirmSceneParam.StartEndInfo();
            endInfo.addressInfo = endAddress;
            endInfo.markerIcon = endMarkerDrawable;
            endInfo.anchorU = 0.5f;
            endInfo.anchorV = 0.5f;

            VamosDriverConfirmOrderSceneParam param = new VamosDriverConfirmOrderSceneParam();
            param.startInfo = startInfo;
            param.endInfo = endInfo;
            param.mapChangeListener = mMapChangeListener;
            param.isDrawLine = true;

            // Drops the old controller references before switching, so a switch that yields null
            // leaves both fields null.
            releaseController();
            mConfirmOrderController = transform2ConfirmOrderScene(param);

            // Must follow the switch, because both bubble methods return early when the controller
            // is null.
            showStartMarkerInfoWindow(startAddress);
            showEndMarkerInfoWindow(endAddress);

            // Click listeners are attached only when the switch produced a controller.
            if (mConfirmOrderController != null) {
                mConfirmOrderController.setOnStartMarkerInfoWindowClickListener(mStartInfoWindowClickListener);
                mConfirmOrderController.setOnEndMarkerInfoWindowClickListener(mEndInfoWindowClickListener);
            }

            // Removes change-address types 1 and 2 from FormStore once the scene is built from the
            // current addresses.
            formStore.removeChangeAddressTypes(1);
            formStore.removeChangeAddressTypes(2);

        } else {
            OasLog.fe("ConfirmMapFlowDelegate address is empty, startAddress=" + startAddress + " endAddress=" + endAddress);
        }
    }

    private IVamosDriverConfirmOrderController transform2ConfirmOrderScene(VamosDriverConfirmOrderSceneParam param) {
        OasLog.fi("MapFlowDelegate switch2VamosDriverConfirmOrderScene..");
        // Returns null when the view has no map flow view, which callers in this class check for.
        return mView.getMapFlowView() != null ? mView.getMapFlowView().getPresenter().switch2VamosDriverConfirmOrderScene(param) : null;
    }

    @Override
    protected void releaseController() {
        // Clears both controllers, so getSceneController returns null until the next switch that
        // succeeds.
        mConfirmOrderController = null;
        mSugPageSceneController = null;
    }

    @Override
    protected void leaveSugPageScene() {
        // Runs the base leave first, then rebuilds the confirm scene from FormStore, resets the
        // map and hides the reset view.
        super.leaveSugPageScene();
        enterConfirmScene();
        resetMap();
        hideResetView();
    }

    /**
     * 构建上车地址marker
     */
    private void showStartMarkerInfoWindow(Address address) {
        // Returns without drawing when the address is null, its display name is empty, or there is
        // no controller.
        if (address == null || TextUtil.isEmpty(address.getDisplayName()) || mConfirmOrderController == null) {
            return;
        }
        DepartureModel model = new DepartureModel();
        // The start text comes from OasAddressUtil with the current-location string as its second
        // argument, while the end bubble uses the raw display name.
        model.setMessage(OasAddressUtil.getAddressDisplayName(address, mContext.getString(R.string.oas_map_flow_current_location)));
        model.setArrow(true);
        model.setMessageOnly(true);

        DepartureInfoWindow departureInfoWindow = InfoWindowViewFactory.getInfoWindowView(mContext, model);
        mConfirmOrderController.showStartMarkerInfoWindow(departureInfoWindow);
    }

    /**
     * 构建目的地marker
     */
    private void showEndMarkerInfoWindow(Address address) {
        if (address == null || TextUtil.isEmpty(address.getDisplayName()) || mConfirmOrderController == null) {
            return;
        }
        DepartureModel model = new DepartureModel();
        model.setMessage(address.getDisplayName());
        model.setArrow(true);
        model.setMessageOnly(true);
        DepartureInfoWindow departureInfoWindow = InfoWindowViewFactory.getInfoWindowView(mContext, model);
        mConfirmOrderController.showEndMarkerInfoWindow(departureInfoWindow);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Any exception from stopping the manager is swallowed, so leaveConfirmScene still runs.
        try {
            SatelliteManager manager = SatelliteManager.getInstance(mContext);
            manager.stop();
        } catch (Exception e) {
        }
        leaveConfirmScene();
    }

    private void leaveConfirmScene() {
        // Only logs; no scene state is released here.
        OasLog.fi("ConfirmMapFlowDelegate leaveConfirmScene..");
    }

}
