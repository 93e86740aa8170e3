/*
 * Registers the "vamos" location-upload service, whose sendLocation asks the shared tracking
 * client to run a tracking call at once.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import com.didi.safetoolkit.api.ISfUploadLocationService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.track.VasTrackingClient;

@ServiceProvider(value = {ISfUploadLocationService.class}, alias = "vamos")
public class UploadLocationProvider implements ISfUploadLocationService {
    @Override
    public void sendLocation() {
        VasTrackingClient.getInstance(2).callTrackingAtOnce(3);
    }
}
