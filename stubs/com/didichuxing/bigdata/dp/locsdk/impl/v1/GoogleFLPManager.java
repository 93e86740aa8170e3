// Stand-in for Google Play services' fused location provider (a host): there are no Play services
// here, so no fused fix arrives and getGoogleFlpLoc stays null.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;

class GoogleFLPManager {

    interface GoogleFLPListener {
        void onLocationChanged(Location location);
    }

    private GoogleFLPListener mListener;

    GoogleFLPManager(Context context) {
    }

    void init(long interval) {
    }

    void setLocationListener(GoogleFLPListener listener) {
        mListener = listener;
    }

    Location getGoogleFlpLoc() {
        return null;
    }

    void destory() {
        mListener = null;
    }
}
