// Stand-in for Google Play services' fused location provider (a host): there are no Play services
// here, so no fused fix arrives and getGoogleFlpLoc stays null.
package com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp;

import android.content.Context;
import android.location.Location;

public class NewGoogleFLPManager implements IGoogleFLP {
    private GoogleFLPListener mListener;

    public NewGoogleFLPManager(Context context) {
    }

    @Override
    public void setLocationListener(GoogleFLPListener listener) {
        mListener = listener;
    }

    @Override
    public void init(long interval) {
    }

    @Override
    public Location getGoogleFlpLoc() {
        return null;
    }

    @Override
    public void destroy() {
        mListener = null;
    }
}
