/*
 * Declares one method that returns a device identifier string.
 */
package com.didichuxing.swarm.toolkit;

public interface DeviceService {

    String getDeviceId();
}
