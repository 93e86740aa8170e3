/*
 * Declares the pickup controls a carpool scene offers: pin display, reset and replay, animated
 * exit and map padding, without the airport, bubble or car-icon calls.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.flow.scene.ISceneController;

public interface ICarPoolGetOnController extends ISceneController {

    public void showDeparturePin(LatLng originPoint);

    public void replayPoiInfo();

    public void resetClick(LatLng mOriginPosition);

    public void quitGetOnComponent(int animateTime);

    /**
     * 用于扩大地图的边距
     */
    void setPadding(Padding padding);
}
