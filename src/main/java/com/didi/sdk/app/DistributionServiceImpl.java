/*
 * Reports the distribution channel to the toolkit by forwarding each request to
 * SystemUtil.getChannelId.
 */
package com.didi.sdk.app;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.swarm.toolkit.DistributionService;

class DistributionServiceImpl implements DistributionService {
    @Override
    public String getChannelId() {
        return SystemUtil.getChannelId();
    }
}
