/*
 * Callback contract through which location fixes, location errors and provider status changes are
 * passed along, each with its timestamp or status code.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

interface LocationUpdateInternalListener {

    void onLocationUpdate(DIDILocation didiLocation, long timestamp);

    void onLocationErr(ErrInfo err, long timestamp);

    void onStatusUpdate(String provider, int status);
}
