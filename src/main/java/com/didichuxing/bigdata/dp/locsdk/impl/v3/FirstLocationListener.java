/*
 * Declares a single callback that is handed one DIDILocation.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

interface FirstLocationListener {
    void onFirstLocation(DIDILocation location);
}
