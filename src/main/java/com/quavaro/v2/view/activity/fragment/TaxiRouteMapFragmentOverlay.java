/*
 * Draws one taxi job on a shared map: a passenger pin at the job's coordinates, a driver pin with
 * an accuracy circle, and the route polyline. The data arrives through model-listener callbacks.
 * start registers the listener and stop unregisters it and removes the shapes. Every map call is
 * posted to a Handler created on the constructing thread, so shapes and the marker fields are
 * changed only from that thread's queue. Each driver fix is stored in lastDriverPosition and
 * either creates the driver pin or starts a 6-second move toward the fix. After each fix or route,
 * the camera refits to the passenger, the driver and the route points.
 */
package com.quavaro.v2.view.activity.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.Directions;
import com.quavaro.v2.model.DriverPosition;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.TaxiJob;
import com.quavaro.v2.util.PolylineDecoder;

import java.util.List;

public class TaxiRouteMapFragmentOverlay extends MapFragmentOverlay implements Model.ModelListener {

    private static final String TAG = TaxiRouteMapFragmentOverlay.class.getSimpleName();

    /**
     * Usable map size in pixels after the constructor subtracts the passenger pin size; updateZoom
     * uses it only when both values are positive.
     */
    private final int mapWidth;
    private final int mapHeight;

    private final TaxiJob taxiJob;

    /**
     * Bound to the looper of the thread that builds the overlay; all marker, circle, polyline and
     * camera work runs through it.
     */
    private final Handler handler;

    private Marker passengerMarker;
    private Marker driverMarker;
    private Circle driverAccuracy;
    /**
     * Latest fix from the model; the pin animation reads it at the end of each move to decide
     * whether to chain another.
     */
    private DriverPosition lastDriverPosition;
    private Polyline route;
    /**
     * Decoded route points, kept so every camera refit also frames the whole route.
     */
    private List<LatLng> lastLatLngs;
    /**
     * True while a move loop is queued or running, so a fix arriving mid-move does not start a
     * second loop on the same marker.
     */
    private boolean isDriverPinAnimating = false;

    private final BitmapDescriptor bmpTaxi = BitmapDescriptorFactory.fromResource(R.drawable.taxipin2);
    private final BitmapDescriptor bmpPassenger = BitmapDescriptorFactory.fromResource(R.drawable.pinpassenger);

    public TaxiRouteMapFragmentOverlay(GoogleMap map, TaxiJob taxiJob, int mapWidth, int mapHeight) {
        super(map);
        this.taxiJob = taxiJob;
        this.handler = new Handler();

        Drawable d = UserApp.getContext().getResources().getDrawable(R.drawable.pinpassenger);
        // Shrinks the fit box by one pin width and three pin heights; for example, 1080x1920 with
        // a 60x60 pin gives 1020x1740. A result of zero or less sends updateZoom to its
        // padding-only form.
        this.mapWidth = mapWidth - d.getIntrinsicWidth();
        this.mapHeight = mapHeight - (d.getIntrinsicHeight() * 3);
    }

    @Override
    public void start() {
        Model.getInstance().addListener(this);
        // Clears every shape on the map, including ones drawn by other overlays sharing it, before
        // the passenger pin is added.
        map.clear();

        final MarkerOptions opts = new MarkerOptions();
        opts.position(new LatLng(taxiJob.getLatitude(), taxiJob.getLongitude()));
        opts.icon(bmpPassenger);

        // The options are built now, but the marker is added on the handler thread like all other
        // map changes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                passengerMarker = map.addMarker(opts);
            }
        });
    }

    @Override
    public void stop() {
        Model.getInstance().removeListener(this);
        // Drops a running pin move, so a later start draws the driver afresh.
        handler.removeCallbacksAndMessages(null);

        // Posted after the queue is emptied, so this cleanup is not itself dropped; it also resets
        // the pin state so the next fix adds a fresh marker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (passengerMarker != null) passengerMarker.remove();
                if (driverMarker != null) driverMarker.remove();
                if (driverAccuracy != null) driverAccuracy.remove();
                driverMarker = null;
                driverAccuracy = null;
                isDriverPinAnimating = false;

                if (route != null) {
                    Log.d(TAG, "Removing route");
                    route.remove();
                }
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void myLocationChanged(Location l) {

    }

    /**
     * Builds bounds from the passenger, the last driver fix and every route point, then posts one
     * camera animation that frames them all.
     */
    private void updateZoom() {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(taxiJob.getLatitude(), taxiJob.getLongitude()));

        if (lastDriverPosition != null) {
            builder.include(new LatLng(lastDriverPosition.getLatitude(), lastDriverPosition.getLongitude()));
        }

        if (lastLatLngs != null) {
            for (LatLng latLng : lastLatLngs) {
                builder.include(latLng);
            }
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The sized form fits the bounds into the reduced box with 20 px padding;
                // otherwise the map's own size is used with 80 px padding.
                if (mapWidth > 0 && mapHeight > 0) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), mapWidth, mapHeight, 20));
                } else {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));
                }
            }
        });
    }

    /**
     * Records the fix, then creates or moves the driver pin, creates the accuracy circle once, and
     * refits the camera twice.
     */
    private void setDriverLocation(final DriverPosition driverPosition) {
        lastDriverPosition = driverPosition;

        final LatLng latLng = new LatLng(driverPosition.getLatitude(), driverPosition.getLongitude());

        // Only the first fix posts an add. The inner null check covers a second fix queued before
        // that add ran: it just repositions the marker.
        if (driverMarker == null) {
            final MarkerOptions opts = new MarkerOptions();
            opts.position(latLng);
            opts.icon(bmpTaxi);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (driverMarker == null) {
                        driverMarker = map.addMarker(opts);
                    } else {
                        driverMarker.setPosition(opts.getPosition());
                    }
                }
            });
        } else {
            // Later fixes do not move the pin directly; the animation reads the target from
            // lastDriverPosition.
            animateDriverPin();
        }

        // The circle is created once with the first fix's accuracy as its radius. Later centre and
        // radius changes come from the animation frames.
        if (driverAccuracy == null) {
            final CircleOptions cOpts = new CircleOptions();
            cOpts.center(latLng);
            cOpts.radius(driverPosition.getAccuracy());

            // Stroke is one density-independent pixel, converted to device pixels.
            float px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1,
                    UserApp.getContext().getResources().getDisplayMetrics());

            cOpts.strokeWidth(px);
            cOpts.strokeColor(Color.parseColor("#44A4833C"));
            cOpts.fillColor(Color.parseColor("#11A4833C"));

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (driverAccuracy == null) {
                        driverAccuracy = map.addCircle(cOpts);
                    } else {
                        driverAccuracy.setCenter(cOpts.getCenter());
                    }
                }
            });

        }

        // First frames only the driver and passenger with 100 dp padding. The updateZoom call
        // below posts a second animation that supersedes it with the wider bounds.
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(latLng);
        builder.include(new LatLng(taxiJob.getLatitude(), taxiJob.getLongitude()));

        final int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                100,
                UserApp.getContext().getResources().getDisplayMetrics());

        handler.post(new Runnable() {
            @Override
            public void run() {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), px));
            }
        });

        updateZoom();
    }

    /**
     * Moves the driver pin from its current spot to lastDriverPosition over 6000 ms in 10 ms
     * frames. It chains a further move if a newer fix arrived.
     */
    private void animateDriverPin() {
        // The clock starts when the move is requested, not at its first frame, so queue delay
        // shortens the visible move.
        final long start = SystemClock.uptimeMillis();
        final LatLng target = new LatLng(lastDriverPosition.getLatitude(), lastDriverPosition.getLongitude());

        if (!isDriverPinAnimating) {
            isDriverPinAnimating = true;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A fix equal to where the pin already sits needs no frames.
                    if (driverMarker.getPosition().equals(target)) {
                        isDriverPinAnimating = false;
                        // A newer fix that came in meanwhile gets its own move.
                        if (!target.equals(new LatLng(lastDriverPosition.getLatitude(), lastDriverPosition.getLongitude()))) {
                            animateDriverPin();
                        }
                        return;
                    }

                    // The start position is taken as the marker's screen point converted back to a
                    // LatLng, so it lands on a pixel of the current camera.
                    Projection proj = map.getProjection();
                    Point startPoint = proj.toScreenLocation(driverMarker.getPosition());
                    final LatLng startLatLng = proj.fromScreenLocation(startPoint);
                    final Interpolator interpolator = new LinearInterpolator();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            long elapsed = SystemClock.uptimeMillis() - start;
                            // The linear interpolator returns its input, so t is elapsed/6000; at
                            // 3000 ms t is 0.5 and the pin is halfway. The last frame may give t
                            // slightly above 1.
                            float t = interpolator.getInterpolation((float) elapsed / 6000);
                            double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
                            double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
                            LatLng latLng = new LatLng(lat, lng);

                            driverMarker.setPosition(latLng);
                            driverAccuracy.setCenter(latLng);
                            // Each frame also takes the radius from the newest fix, so accuracy
                            // changes show during a move.
                            driverAccuracy.setRadius(lastDriverPosition.getAccuracy());

                            if (t < 1.0) {
                                handler.postDelayed(this, 10);
                            } else {
                                // Snaps exactly onto the target so the next move's equality checks
                                // match.
                                driverMarker.setPosition(target);
                                isDriverPinAnimating = false;

                                LatLng newTarget = new LatLng(lastDriverPosition.getLatitude(),
                                        lastDriverPosition.getLongitude());
                                if (!target.equals(newTarget)) {
                                    animateDriverPin();
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Decodes the encoded route, stores its points for camera fitting, replaces any drawn route
     * and refits. A missing polyline string is only logged.
     */
    private void setDirections(final Directions directions) {
        if (directions.getPolyline() != null) {
            final PolylineOptions opts = new PolylineOptions();
            opts.color(Color.parseColor("#CCA4833C"));

            float density = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1,
                    UserApp.getContext().getResources().getDisplayMetrics());

            // Five density-independent pixels wide.
            opts.width(5 * density);

            List<LatLng> latLngs = PolylineDecoder.decodePoly(directions.getPolyline());
            Log.d(TAG, "Route latlngs: " + latLngs);
            opts.addAll(latLngs);

            // Set before the post so the updateZoom call below already includes the new route.
            lastLatLngs = latLngs;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only one route is shown; a new set of directions removes the previous line
                    // first.
                    if (route != null) route.remove();
                    route = map.addPolyline(opts);
                    Log.d(TAG, "Route added: " + route);
                }
            });

            updateZoom();
        } else {
            Log.d(TAG, "Polyline null");
        }
    }

    @Override
    public void onModelStateUpdated(int state, Object obj) {
        // State 6 carries a DriverPosition and state 10 a Directions object; other states are
        // ignored, and null directions are skipped.
        switch (state) {
            case 6:
                setDriverLocation((DriverPosition) obj);
                break;
            case 10:
                Directions directions = (Directions) obj;

                if (directions != null) {
                    Log.d(TAG, "Received directions: " + directions.getPolyline());
                    setDirections((Directions) obj);
                }
        }
    }
}
