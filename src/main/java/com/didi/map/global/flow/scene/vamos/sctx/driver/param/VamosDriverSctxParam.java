/*
 * Scene parameters for the driver-side share-track flow. They add the order data and an ETA/EDA
 * callback to the base Vamos page parameters, and toString builds one log line from the
 * environment's phone and uid plus the order and its points.
 */
package com.didi.map.global.flow.scene.vamos.sctx.driver.param;

import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;
import com.didi.map.sdk.env.PaxEnvironment;

import java.util.Locale;

public class VamosDriverSctxParam extends BaseVamosPageSceneParam {
    /**
     * Final and fixed at 1, so every instance reports the same actor.
     */
    public final int actor = 1;
    public VamosDriverSctxOrderInfo orderInfo;
    public IEtaEdaCallback etaEdaCallback;

    @Override
    public String toString() {
        // Dereferences orderInfo and all five of its members, so each must be set before logging
        // or a NullPointerException is thrown.
        StringBuffer sb = new StringBuffer();
        // the session token is masked so it never ends up in logs
        sb.append("phone:").append(PaxEnvironment.getInstance().getPhoneNumber())
                .append(", ").append("token:").append("***")
                .append(", ").append("uid:").append(PaxEnvironment.getInstance().getUid())
                .append(", ").append(String.format(Locale.getDefault(),
                "%s, orderStartPoint:%s, orderEndPoint:%s, driverStartPoint:%s, driverEndPoint:%s"
                , orderInfo.orderInfo.toString(), orderInfo.orderStartPoint.toString(),
                orderInfo.orderEndPoint.toString(), orderInfo.driverStartPoint.toString(),
                orderInfo.driverEndPoint.toString()));
        return sb.toString();
    }
}
