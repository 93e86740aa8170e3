/*
 * Provides the app-wide business parameters under the SPI alias "vamos". Every getter delegates to
 * a static utility without caching, so each call returns the current values.
 */
package com.didiglobal.vamos.framework.delegate;

import com.didi.app.delegate.IBusinessParamsService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

@ServiceProvider(value = IBusinessParamsService.class, alias = "vamos")
public class VasBusinessParamService implements IBusinessParamsService {
    @Override
    public int getProductId() {
        return VasBusinessUtils.getCurrentProductId();
    }

    @Override
    public String getTripCityId() {
        // The trip city and country both come from the location data, not from a trip record.
        return OasNationComponentDataUtil.getLocCityId();
    }

    @Override
    public String getTripCountry() {
        return OasNationComponentDataUtil.getLocCountry();
    }

}
