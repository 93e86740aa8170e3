/*
 * Draws the trip route map for an order when the show-map-route event arrives. While the presenter
 * is added it listens for that event. Each VasMapInfo is turned into order-preview parameters with
 * driver and passenger marker positions and bitmaps. The map then switches to the driver or
 * passenger preview scene, depending on the role. The start marker bubble first shows a loading
 * state and is redrawn with real values whenever the scene reports a new ETA/EDA, which is also
 * republished on the event bus. Both bubble methods write to the stored controller, so they must
 * run only after a scene has been entered.
 */
package com.didiglobal.vamos.comp.mapflow.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.global.flow.scene.vamos.orderpreview.IVamosOrderPreviewController;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;
import com.didi.sdk.util.ImageUtil;
import com.didiglobal.oasis.business.request.model.VasMapInfo;
import com.didiglobal.oasis.common.utils.OasI18NUtil;
import com.didiglobal.vamos.comp.mapflow.factory.InfoWindowViewFactory;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.DepartureModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.DepartureInfoWindow;
import com.global.didi.elvish.DistanceStyle;
import com.quavaro.R;

/**
 * @Doc : 地图行程首页 Presenter
 */
public class TripInfoMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {

    /**
     * Holds the scene entered last; each route event replaces it.
     */
    private IVamosOrderPreviewController mSceneController;

    public TripInfoMapFlowDelegatePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected ISceneController getSceneController() {
        return mSceneController;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        //监听行程地图页显示事件
        subscribe("vas_event_notify_show_map_route", mTripInfoMapListener);
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        //取消监听行程地图页显示事件
        unsubscribe("vas_event_notify_show_map_route", mTripInfoMapListener);
    }


    /**
     * Each event rebuilds the whole preview and calls the scene transform again, rather than
     * updating the existing scene.
     */
    BaseEventPublisher.OnEventListener<VasMapInfo> mTripInfoMapListener = new BaseEventPublisher.OnEventListener<VasMapInfo>() {
        @Override
        public void onEvent(String key, VasMapInfo data) {
            enterTripInfoScene(data);
        }
    };


    private void enterTripInfoScene(final VasMapInfo data) {

        VamosOrderPreviewParams orderPreviewParams = new VamosOrderPreviewParams();

        orderPreviewParams.orderInfo = data.getOrderInfo();
        orderPreviewParams.mapChangeListener = mMapChangeListener;

        VamosMarkerModel vamosMarkerModel = new VamosMarkerModel();
        vamosMarkerModel.mDriverStartPosition = new LatLng(data.getMapData().dStartLat, data.getMapData().dStartLng);
        vamosMarkerModel.mPaxStartPosition = new LatLng(data.getMapData().pStartLat, data.getMapData().pStartLng);
        // Without a driver end point, the driver end marker sits at the passenger end and no
        // passenger end position is set; with one, each end gets its own marker.
        if (data.getMapData().dEndLat == null || data.getMapData().dEndLng == null) {
            vamosMarkerModel.mDriverEndPosition = new LatLng(data.getMapData().pEndLat, data.getMapData().pEndLng);
        } else {
            vamosMarkerModel.mPaxEndPosition = new LatLng(data.getMapData().pEndLat, data.getMapData().pEndLng);
            vamosMarkerModel.mDriverEndPosition = new LatLng(data.getMapData().dEndLat, data.getMapData().dEndLng);
        }

        //业务自己提供图标
        Drawable passengerStart = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        Drawable passengerEnd = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon);
        vamosMarkerModel.mDriverStartMarkerBitmap = getBitmap(R.mipmap.oas_map_flow_bg_driver_start);
        vamosMarkerModel.mPaxStartMarkerBitmap = ImageUtil.drawableToBitmap(passengerStart);
        // Same condition as the branch above, so the passenger end bitmap is set only when a
        // passenger end position was.
        if (data.getMapData().dEndLat != null && data.getMapData().dEndLng != null) {
            vamosMarkerModel.mPaxEndMarkerBitmap = ImageUtil.drawableToBitmap(passengerEnd);
        }
        vamosMarkerModel.mDriverEndMarkerBitmap = getBitmap(R.mipmap.oas_map_flow_bg_driver_end);


        orderPreviewParams.mVamosMarkerModel = vamosMarkerModel;

        // Called by the scene on each ETA/EDA change; the start bubble is rebuilt with loading
        // turned off.
        orderPreviewParams.etaEdaCallback = new IEtaEdaCallback() {
            @Override
            public void onEtaEdaChanged(EtaEda etaEda) {
                doPublish("vas_event_notify_eda_eta", etaEda);
                showStartMarkerInfoWindow((data.address != null ? data.address.startAddress : ""), false,
                        etaEda.eta, etaEda.eda);
            }
        };
        // Role 1 selects the driver preview scene; every other role gets the passenger scene.
        if (mComponentParams.role == 1) {
            mSceneController = transformToDrvTripInfoPageScene(orderPreviewParams);
        } else {
            mSceneController = transformToPaxTripInfoPageScene(orderPreviewParams);
        }
        // The first bubble is drawn with loading on and zeros, which the clamps in
        // showStartMarkerInfoWindow turn into 100 and 60 before formatting.
        showStartMarkerInfoWindow((data.address != null ? data.address.startAddress : ""), true, 0, 0);
        showEndMarkerInfoWindow((data.address != null ? data.address.destAddress : ""));
        // Fits the camera to the scene within the current padding after both bubbles are set.
        mSceneController.doBestView(getCurrentPadding());
    }

    /**
     * The resource must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    private Bitmap getBitmap(int resId) {
        Drawable drawable = getHost().getResources().getDrawable(resId);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private void showStartMarkerInfoWindow(String address, boolean showLoading, int eta, int eda) {
        // Both inputs are clamped before formatting. An eda below 100 becomes 100, and an eta
        // below 1 becomes 1 before it is multiplied by 60. So eta 0 and eda 40 give 60 for the
        // countdown and 100 for the distance.
        int tempEda = Math.max(eda, 100);
        int tempEta = Math.max(eta, 1) * 60;
        String etaDesc = OasI18NUtil.formatDistance(tempEda, DistanceStyle.KM, 1);
        String edaDesc = OasI18NUtil.formatCountDown(tempEta);
        // etaDesc holds the distance text and edaDesc the countdown; they fill the value and unit
        // slots of the bubble.
        DepartureModel model = new DepartureModel();
        model.setMessage(address);
        model.setArrow(false);
        model.setLeftTwoLine(true);
        model.setShowLoading(showLoading);
        model.setEtaValue(etaDesc);
        model.setEtaUnit(edaDesc);
        DepartureInfoWindow departureInfoWindow = InfoWindowViewFactory.getInfoWindowView(mContext, model);
        mSceneController.updateStartMarkerBubble(departureInfoWindow);
    }

    public void showEndMarkerInfoWindow(String address) {
        // The end bubble carries only the address text, with no arrow.
        DepartureModel model = new DepartureModel();
        model.setMessage(address);
        model.setArrow(false);
        model.setMessageOnly(true);
        DepartureInfoWindow departureInfoWindow = InfoWindowViewFactory.getInfoWindowView(mContext, model);
        mSceneController.updateEndMarkerBubble(departureInfoWindow);
    }
}
