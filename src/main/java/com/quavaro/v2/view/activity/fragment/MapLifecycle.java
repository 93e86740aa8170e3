package com.quavaro.v2.view.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.quavaro.maps.MapSetup;

import kotlin.Unit;

/**
 * Follows the screen's lifecycle for its map: while the screen is started, the my-location layer
 * is on when the fine location permission is granted, and off once the screen stops.
 */
public class MapLifecycle {
    private final Activity activity;
    private final MapSetup mapSetup;
    private boolean started;
    private boolean resumed;

    public MapLifecycle(Activity activity, MapSetup mapSetup) {
        this.activity = activity;
        this.mapSetup = mapSetup;
    }

    public void onStart() {
        started = true;
        final boolean granted = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        mapSetup.whenReady(map -> {
            map.setMyLocationEnabled(granted && started);
            return Unit.INSTANCE;
        });
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        started = false;
        mapSetup.whenReady(map -> {
            map.setMyLocationEnabled(false);
            return Unit.INSTANCE;
        });
    }

    public boolean isResumed() {
        return resumed;
    }
}
