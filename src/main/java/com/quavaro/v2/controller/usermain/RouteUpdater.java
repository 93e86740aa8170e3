/*
 * Recomputes directions from the driver to the running job's location as driver positions arrive
 * from the model. start and stop register and unregister it as a model listener, and only event 6
 * is acted on. A new route is requested only when more than 10 seconds have passed since the last
 * stored route and the driver has moved at least 50 meters. Requests run on the supplied executor
 * under a lock, so queued tasks do not route twice.
 */
package com.quavaro.v2.controller.usermain;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.model.Directions;
import com.quavaro.v2.model.DriverPosition;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.TaxiJob;
import com.quavaro.v2.util.Router;

import java.util.concurrent.ExecutorService;

public class RouteUpdater implements Model.ModelListener {

    private static final String TAG = RouteUpdater.class.getSimpleName();
    private final ExecutorService executor;

    public RouteUpdater(ExecutorService executor) {
        this.executor = executor;
    }

    public void start() {
        Model.getInstance().addListener(this);
    }

    public void stop() {
        Model.getInstance().removeListener(this);
    }

    @Override
    public void onModelStateUpdated(int eventType, Object object) {
        switch (eventType) {
        case 6:
            positionUpdated((DriverPosition) object);
            break;
        }
    }
    
    /**
     * routerLock serializes route tasks; the two volatile fields hold the time and point of the
     * last stored route and are read without the lock by the fast pre-check.
     */
    private final Object routerLock = new Object();
    private volatile long lastRouteTimestamp;
    private volatile LatLng lastRouteLatLng;

    /*
     * Returns true if there is no previous route position or the new position
     * is at least 50 meters away from it.
     */
    private boolean positionChanged(LatLng newPosition) {
        if (lastRouteLatLng == null) {
            return true;
        }

        float[] results = new float[1];
        Location.distanceBetween(lastRouteLatLng.latitude, lastRouteLatLng.longitude,
                newPosition.latitude, newPosition.longitude, results);
        return results[0] >= 50.0f;
    }

    private void positionUpdated(final DriverPosition newPosition) {
        Log.d(TAG, "Running position updated");
        
        final LatLng newPoint = newPosition.getLatlng();
        final long now = System.currentTimeMillis();
        // Cheap pre-filter on the listener thread. Example: with the last route at 0 ms, an update
        // at 8000 ms is dropped, while one at 12000 ms and 60 m away is queued.
        if (now - lastRouteTimestamp <= 10000 || !positionChanged(newPoint)) {
            Log.d(TAG, "Not updating position, neither time or position changed enough");
            return;
        }
        
        Log.d(TAG, "Updating route");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (routerLock) {
                    // Rechecked under the lock because several tasks can be queued before the
                    // first one stores new values; it uses the now captured at submission.
                    if (now - lastRouteTimestamp <= 10000 || !positionChanged(newPoint)) {
                        return;
                    }
                    try {
                        double driverLatitude = newPoint.latitude;
                        double driverLongitude = newPoint.longitude;
                        
                        TaxiJob job = Model.getRunningJob();
                        double jobLatitude = job.getLatitude();
                        double jobLongitude = job.getLongitude();

                        Directions directions = Router.getDirections(driverLatitude,
                                driverLongitude, jobLatitude, jobLongitude);

                        // The fields change only for a non-null result, so a null result or any
                        // exception leaves them as they were and the next qualifying position
                        // retries; an over-quota answer still updates them, so no new attempt is
                        // made for another 10 seconds.
                        if (directions == null) {
                            return;
                        }
                        
                        lastRouteTimestamp = System.currentTimeMillis();
                        lastRouteLatLng = newPoint;
                        
                        if (directions.getStatus() == Directions.Status.OVER_QUOTA) {
                            Log.d(TAG, "Directions over quota");
                        } else {
                            Model.setRunningDirections(directions);
                            Log.d(TAG, "Route updated");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Could not get directions", e);
                    }
                }
            }
        });
    }

}
