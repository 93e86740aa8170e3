/*
 * Declares the controls callers use on the pickup-confirmation scene, implemented by
 * ConfirmGetOnScene: the departure pin, airport terminal or pickup modes, padding and zoom,
 * bubbles, car icons and order-intercept checks.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

public interface IConfirmGetOnController extends ISceneController {

    public void showDeparturePin(LatLng originPoint);

    public void replayPoiInfo();

    public void resetClick(LatLng mOriginPosition);

    public void quitGetOnComponent(int animateTime);

    public void setZoomLevel(float zoomLevel);

    /**
     * Type 1 replaces the pin with one marker per terminal; any other value shows the pin with the
     * given pickup points.
     */
    public void setAirPortPickUp(ArrayList<RpcPoi> poiList, int type);

    public void setPadding(Padding padding);

    public <T extends DepartureBubble> T createDepartureBubble(Class<T> cls);

    public void removeDepartureBubble();

    public void refreshCarBitmapDescriptor(BitmapDescriptor newBitmapDescriptor);

    public boolean refresh3DCarIcons(boolean isNeedShow3D,List<String> url);

    public void setNeedAdsorbDeparture(boolean needNearAdsorbDeparture, LatLng waypoint, DepartureController.OnAdsorbDepartureCallback callback);

    /**
     * The implementation drops the request without calling back when no pin exists.
     */
    void getOrderInterceptStatus(IOrderInterceptCallback callback);

    public void removeDepartureBubble(boolean isAnim);
}
