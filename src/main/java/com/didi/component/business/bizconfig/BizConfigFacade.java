package com.didi.component.business.bizconfig;

import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.net.CarRequest;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the business configuration in step with the order in hand: an order of a product the
 * current configuration does not list makes it ask the city's configuration again, once per
 * product.
 */
public final class BizConfigFacade {

    private static final BizConfigFacade INSTANCE = new BizConfigFacade();

    private final Set<String> mChecked = new HashSet<>();

    private BizConfigFacade() {
    }

    public static BizConfigFacade getInstance() {
        return INSTANCE;
    }

    /** Asks again for the city configuration when the order's product is not the context's business. */
    public synchronized void doubleCheckBizConfig(BusinessContext businessContext, String productId) {
        if (businessContext == null || productId == null || mChecked.contains(productId)) {
            return;
        }
        if (productId.equals(String.valueOf(BusinessUtils.getCurrentBID(businessContext)))) {
            return;
        }
        mChecked.add(productId);
        sendRequest(businessContext);
    }

    /** Asks the configuration of the context's city again. */
    public void sendRequest(BusinessContext businessContext) {
        DIDILocation location = NationComponentDataUtil.getLastKnownLocation();
        if (location == null) {
            return;
        }
        CarRequest.getMisConfigFromNet(location.getLatitude(), location.getLongitude(),
                BusinessUtils.getCurrentCityId(businessContext));
    }
}
