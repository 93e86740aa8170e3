// Stand-in for Google Maps' OnMapReadyCallback (the map renderer is a host).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
