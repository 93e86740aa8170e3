/*
 * Answers the toolkit's business-context lookup with a fixed constant business id.
 */
package com.didi.sdk.app;

import com.didichuxing.swarm.toolkit.BusinessContextService;

class BusinessContextServiceImpl implements BusinessContextService {
    @Override
    public String getBusinessId() {
        return "";
    }
}
