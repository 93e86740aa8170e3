/*
 * Shows nearby taxis as pins on the map, plus the user's own location dot and accuracy circle.
 * While resumed, a one-thread scheduled executor runs updateRunnable with a 3-second gap between
 * runs. Each run gets the map projection from the handler thread, asks the server for positions
 * inside a lat/lng box, and parses the JSON array. For each driverId it then adds a pin, jumps it,
 * or animates it. taxisPositions holds each driver's latest server position, taxis holds the
 * markers, and animatingPins marks drivers whose move is in flight. start and stop toggle
 * isRunning and the camera listener, while pause and resume own the executor.
 */
package com.quavaro.v2.view.activity.fragment;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.quavaro.R;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.util.MapsUtils;
import com.quavaro.v2.util.Strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxisMapFragmentOverlay extends MapFragmentOverlay implements GoogleMap.OnCameraChangeListener {

    private static final String TAG = TaxisMapFragmentOverlay.class.getSimpleName();

    /**
     * Concurrent maps because the executor thread reads them while handler-thread runnables write
     * them.
     */
    private final Map<Long, Marker> taxis = new ConcurrentHashMap<Long, Marker>();
    private final Map<Long, LatLng> taxisPositions = new ConcurrentHashMap<Long, LatLng>();
    private final Set<Long> animatingPins = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    private Marker myLocationPoint;
    private Circle myLocationAccuracy;

    private final BitmapDescriptor bmpTaxi;
    private final BitmapDescriptor bmpMyLocation;

    private final Handler handler;

    /**
     * Exists only between resume and pause; null means no polling.
     */
    private ScheduledExecutorService executor;

    /**
     * Written on the handler thread and read on the executor thread; null until the first camera
     * change has been processed.
     */
    private volatile Projection lastProjection;
    private boolean hasCameraMoved = false;
    private final Object waitForProjectionLock = new Object();

    /**
     * Checked by every posted runnable, so work queued before stop does nothing once stop has run.
     */
    private volatile boolean isRunning = false;

    public TaxisMapFragmentOverlay(GoogleMap map) {
        super(map);

        this.handler = new Handler();
        this.bmpTaxi = BitmapDescriptorFactory.fromResource(R.drawable.taxipin2);
        this.bmpMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only flags the change; the next update run fetches the new projection.
        hasCameraMoved = true;
    }

    @Override
    public void start() {
        map.setOnCameraChangeListener(this);
        isRunning = true;
    }

    @Override
    public void stop() {
        // Clearing the flag first stops any posted add or move that still runs from touching the
        // map.
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
        map.setOnCameraChangeListener(null);

        for (Long id : taxis.keySet()) {
            taxis.get(id).remove();
        }
        taxis.clear();
        taxisPositions.clear();
        animatingPins.clear();

        if (myLocationPoint != null) myLocationPoint.remove();
        if (myLocationAccuracy != null) myLocationAccuracy.remove();
        myLocationPoint = null;
        myLocationAccuracy = null;
    }

    @Override
    public void pause() {
        // Interrupts a run in progress; its projection wait then returns null and that run is
        // skipped.
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    @Override
    public void resume() {
        // The null check keeps repeated resume calls from scheduling a second polling loop. The
        // first run starts immediately.
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
            executor.scheduleWithFixedDelay(updateRunnable, 0, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Animates one driver's marker to newPos over 10000 ms in 16 ms frames. If the server position
     * changed meanwhile, it chains a new move from where the pin stopped.
     */
    private void animatePinInterpolated(final Long driverId, final LatLng newPos) {
        if (isRunning) {
            final Marker marker = taxis.get(driverId);
            final long start = SystemClock.uptimeMillis();
            final LatLng target = newPos;

            // add fails when this driver is already moving; the newer position is then picked up
            // when that move ends, because it is already in taxisPositions.
            if (animatingPins.add(driverId)) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Projection proj = map.getProjection();

                        if (marker != null) {
                            Point startPoint = proj.toScreenLocation(marker.getPosition());
                            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
                            final Interpolator interpolator = new LinearInterpolator();

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRunning) {
                                        long elapsed = SystemClock.uptimeMillis() - start;
                                        // t equals elapsed/10000 under the linear interpolator; at
                                        // 5000 ms the pin is halfway between start and target.
                                        float t = interpolator.getInterpolation((float) elapsed / 10000);
                                        double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
                                        double lat = t * target.latitude + (1 - t) * startLatLng.latitude;

                                        marker.setPosition(new LatLng(lat, lng));

                                        if (t < 1.0) {
                                            handler.postDelayed(this, 16);
                                        } else {
                                            animatingPins.remove(driverId);
                                            LatLng taxiPos = taxisPositions.get(driverId);
                                            // Compares the latest stored server position with this
                                            // move's target. A change starts a fresh move from the
                                            // marker's current spot.
                                            if (!taxiPos.equals(target)) {
                                                animatePinInterpolated(driverId, taxiPos);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                    }
                });
            }
        }
    }

    /**
     * The marker enters the taxis map only when the posted runnable runs, so until then updates
     * treat the driver as having no pin.
     */
    private void addNewPin(final Long driverId, final LatLng newPos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(newPos);
                    options.icon(bmpTaxi);

                    Marker marker = map.addMarker(options);
                    taxis.put(driverId, marker);
                }
            }
        });
    }

    /**
     * Runs on the executor thread. After a camera change, it has the handler thread refresh the
     * cached projection and notify, then waits up to one second.
     */
    private Projection getLastProjection() {
        if (hasCameraMoved) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (waitForProjectionLock) {
                        lastProjection = map.getProjection();
                        hasCameraMoved = false;
                        waitForProjectionLock.notifyAll();
                    }
                }
            });
        }

        synchronized (waitForProjectionLock) {
            try {
                // With no camera change nothing notifies, so the run waits the full second and
                // then returns whatever projection is cached.
                waitForProjectionLock.wait(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the shutting-down executor and signals the
                // caller to skip this run.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return lastProjection;
    }

    /**
     * A driver with no stored position is never animated. Otherwise the move is animated only when
     * under 300 metres: 150 m glides, 500 m jumps.
     */
    private boolean shouldInterpolate(Long driverId, LatLng oldLatLng, LatLng newLatLng) {
        LatLng currentPos = taxisPositions.get(driverId);

        if (currentPos == null) {
            return false;
        } else {
            float[] result = new float[1];
            Location.distanceBetween(oldLatLng.latitude, oldLatLng.longitude,
                    newLatLng.latitude, newLatLng.longitude, result);
            return result[0] < 300;
        }
    }

    /**
     * Counts runs that got a projection; drives the every-third-run widening below.
     */
    private int runnableCount = 0;
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(TAG, "Update");

                Projection projection = getLastProjection();

                if (projection != null) {
                    runnableCount++;

                    LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;
    
                    double south = latLngBounds.southwest.latitude;
                    double north = latLngBounds.northeast.latitude;
                    double west = latLngBounds.southwest.longitude;
                    double east = latLngBounds.northeast.longitude;
    
                    // A cada 3 atualizações, pega uma região maior
                    if (runnableCount % 3 == 0) {
                        // Each side is pushed out by the box's own span, making it three times as
                        // tall and wide. For example, latitudes 10.00 to 10.02 become 9.98 to
                        // 10.04.
                        double latDiff = latLngBounds.northeast.latitude - latLngBounds.southwest.latitude;
                        double lngDiff = latLngBounds.northeast.longitude - latLngBounds.southwest.longitude;
    
                        south -= latDiff;
                        north += latDiff;
                        west -= lngDiff;
                        east += lngDiff;
                    }
    
                    String content = null;
                    try {
                        // A server failure is logged and leaves content null, so the run ends
                        // without touching any pins.
                        content = Server.lastLocations(south, north, west, east);
                    } catch (Server.ServerException e) {
                        Log.e(TAG, "Could not get last locations", e);
                    }
    
                    if (!Strings.isNullOrEmpty(content)) {
                        receiveContent(content);
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "Error", e);
            }
        }

        // Each element must carry latitude, longitude and driverId. A missing or malformed field
        // throws and abandons the rest of the array. Drivers absent from the response keep their
        // pins.
        private void receiveContent(String content) {
            try {
                JSONArray array = new JSONArray(content);

                Map<Long, GeoPoint> updates = new HashMap<Long, GeoPoint>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);

                    double latitude = obj.getDouble("latitude");
                    double longitude = obj.getDouble("longitude");
                    Long driverId = obj.getLong("driverId");

                    final Marker marker = taxis.get(driverId);
                    final LatLng newPos = new LatLng(latitude, longitude);

                    LatLng currentPos = taxisPositions.get(driverId);
                    // An unchanged position causes no map work at all.
                    if (currentPos != null && currentPos.equals(newPos)) {
                        continue;
                    }

                    // Stored before any marker action, so a move already running for this driver
                    // will chain toward this newer position when it ends.
                    taxisPositions.put(driverId, newPos);

                    if (marker == null) {
                        addNewPin(driverId, newPos);
                    } else {
                        if (shouldInterpolate(driverId, currentPos, newPos)) {
                            animatePinInterpolated(driverId, newPos);
                        } else {
                            // Far moves and first sightings are applied in one step on the handler
                            // thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    marker.setPosition(newPos);
                                }
                            });
                        }
                    }
                }

                Log.d(TAG, "Received update: " + updates);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unlike the taxi pins, this changes the map directly from the calling thread. It creates the
     * circle and the dot once, then moves them and updates the radius.
     */
    @Override
    public void myLocationChanged(Location l) {
        LatLng latlng = new LatLng(l.getLatitude(), l.getLongitude());

        if (myLocationAccuracy == null) {
            myLocationAccuracy = map.addCircle(MapsUtils.makeAccuracyCircle(latlng, l.getAccuracy()));
        } else {
            myLocationAccuracy.setCenter(latlng);
            myLocationAccuracy.setRadius(l.getAccuracy());
        }

        if (myLocationPoint == null) {
            myLocationPoint = map.addMarker(MapsUtils.makeMyLocationMarker(latlng, bmpMyLocation));
        } else {
            myLocationPoint.setPosition(latlng);
        }
    }
}
