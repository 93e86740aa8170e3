/*
 * Plain holder for the share-track order and four points: the order's start and end and the
 * driver's start and end. All fields start null until a caller sets them.
 */
package com.didi.map.global.flow.scene.vamos.sctx.driver.param;

import com.didi.map.global.flow.component.sctx.DriverSctxParam;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

public class VamosDriverSctxOrderInfo {
    public OrderInfo orderInfo;
    public DriverSctxParam.Point orderStartPoint;
    public DriverSctxParam.Point orderEndPoint;
    public DriverSctxParam.Point driverStartPoint;
    public DriverSctxParam.Point driverEndPoint;
}
