/*
 * Answers the toolkit's device-id requests by delegating each call to SecurityUtil.getDeviceId.
 */
package com.didi.sdk.app;

import com.didi.sdk.security.SecurityUtil;
import com.didichuxing.swarm.toolkit.DeviceService;

class DeviceServiceImpl implements DeviceService {
    @Override
    public String getDeviceId() {
        return SecurityUtil.getDeviceId();
    }
}
