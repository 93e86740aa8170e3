/*
 * Declares the nearby-car call for RpcServiceFactory. The path on the interface and the path on
 * the method combine into the route under the host the presenter supplies, and the answer is
 * delivered to a callback typed to NearCarDriver.
 */
package com.didi.map.global.component.slideCars.navigator;

import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Path;

import java.util.Map;

/**
 * The car-sliding server's nearby-car request.
 */
@Path("/carsliding/v1")
public interface ICarNavigatorService extends RpcService {

    @Path("/nearcars")
    void getNearCars(@BodyParameter("") Map<String, Object> params, RpcService.Callback<NearCarDriver> callback);
}
