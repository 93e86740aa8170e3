/*
 * Lets implementers supply two on/off answers: a general switch and device-token upload.
 */
package com.didi.security.uuid;

public interface ApolloCallBack {
    boolean isOn();

    boolean isDeviceTokenUploadOn();
}
