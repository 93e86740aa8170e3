/*
 * Callbacks for VDR status codes and computed location updates.
 */
package com.didi.vdr;

import com.didi.vdr.entity.DidiVDRLocation;

public interface VDRLocationListener {
    void onVDRStatusChanged(int status);
    void onLocationChanged(DidiVDRLocation location);
}
