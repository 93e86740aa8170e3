// Stand-in for Play services' LocationListener (location is a host).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
