package com.quavaro.maps;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The map view of a screen with its saved state; the map is handed to callers once it is ready.
 * A non-null onReady runs first, each time the map is asked for.
 */
public class MapSetup {
    public final MapView mapView;
    public final Bundle savedInstanceState;
    private final Function1<GoogleMap, Unit> onReady;

    public MapSetup(MapView mapView, Bundle savedInstanceState, Function1<GoogleMap, Unit> onReady) {
        this.mapView = mapView;
        this.savedInstanceState = savedInstanceState;
        this.onReady = onReady;
    }

    public void whenReady(final Function1<GoogleMap, Unit> callback) {
        mapView.getMapAsync(map -> {
            if (onReady != null) {
                onReady.invoke(map);
            }
            callback.invoke(map);
        });
    }
}
