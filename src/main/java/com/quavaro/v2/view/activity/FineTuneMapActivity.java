/*
 * Lets the user adjust the pick-up point on a map centered on the original pin, with zoom and
 * scroll locked. The first camera change zooms once so that a circle of radius delta around the
 * center fits the view. An animated circle then shows that radius, and the marker is placed at the
 * current adjusted point. Dropped pins within 1.1 times delta meters of the center are accepted,
 * and farther drops snap back with a message. The OK button writes the accepted point to the
 * model's pick-up info and closes; GPS updates between onResume and onPause move a separate
 * my-location marker.
 */
package com.quavaro.v2.view.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.IntEvaluator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.receiver.GPSReceiver;
import com.quavaro.v2.util.MapsUtils;
import com.quavaro.v2.view.activity.fragment.UserPinMapFragment;

public class FineTuneMapActivity extends SherlockFragmentActivity implements View.OnClickListener, UserPinMapFragment.PinMoveListener, LocationListener {
    private static final String TAG = FineTuneMapActivity.class.getSimpleName();
    private UserPinMapFragment userPinMapFragment;
    /**
     * Allowed distance from the center in meters. onCreate sets it to the larger of 50 and the
     * model's last snap distance.
     */
    private int delta = 50;
    /**
     * The point the OK button saves. It starts at the stored adjusted point and changes only on an
     * accepted drop.
     */
    private volatile LatLng currentLatLng;
    /**
     * The original pin point. It is set once in onCreate and is the center for the zoom, the
     * circle and the distance check.
     */
    private LatLng centerLatLng;
    /**
     * Both this and myLocationAccuracy are created by the first setMyPosition call and only moved
     * afterwards.
     */
    private Marker myLocationPoint;
    private Circle myLocationAccuracy;
    private BitmapDescriptor bmpMyLocation;
    /**
     * Created in onCreate on the main thread, so work posted to it runs there.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Lets the map draw under the transparent action bar set below.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        this.setContentView(R.layout.activity_finetunemap);

        // Show app logo
        ActionBar bar = getSupportActionBar();
        bar.setIcon(R.drawable.logosemi);
        bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bar.setDisplayHomeAsUpEnabled(true);
        ActivityUtils.setActionBarTitle(this, this.getString(R.string.adjustMap), 22);

        handler = new Handler();

        Button fineTuneOkButton = (Button) this
                .findViewById(R.id.fineTuneOkButton);
        fineTuneOkButton.setOnClickListener(this);

        userPinMapFragment = (UserPinMapFragment) this
                .getSupportFragmentManager().findFragmentById(
                        R.id.userPinMapFragment);
        // Without pick-up info there is nothing to adjust, so the activity finishes and all map
        // setup is skipped.
        PickUpInfo pickUpInfo = Model.getPickUpInfo();
        if (pickUpInfo == null) {
            this.finish();
        } else {
            delta = (int) Math.max(50, Model.getLastPickUpSnapDistance());

            centerLatLng = pickUpInfo.getOriginalPinPoint();

            // Zoom 22 is only a starting view. The camera listener below corrects it to fit the
            // allowed radius.
            userPinMapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 22));
            // Zoom and scroll are turned off, so the user can move the pin but not the view.
            userPinMapFragment.setZoomEnabled(false);
            userPinMapFragment.setScrollEnabled(false);
            currentLatLng = pickUpInfo.getAdjustedPinPoint();
            userPinMapFragment.setPinMoveListener(this);

            userPinMapFragment.getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition arg0) {
                    LatLngBounds bounds = userPinMapFragment.getMap().getProjection().getVisibleRegion().latLngBounds;

                    // d1 is the north-south extent and d2 the east-west extent of the visible
                    // region, both in meters and measured along the south or west edge.
                    float d1 = getDistance(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.southwest.longitude);
                    float d2 = getDistance(bounds.southwest.latitude, bounds.southwest.longitude, bounds.southwest.latitude, bounds.northeast.longitude);

                    // Zoom once so the allowed radius around the center fits the visible region
                    float minD = Math.min(d1, d2);
                    // Each zoom level halves the visible distance, so log2 of this ratio is the
                    // zoom step needed. Example: a visible width of 40 m with delta 50 gives 40 /
                    // 110 ≈ 0.36. zoomBy then gets about -1.46, zooming out until the diameter
                    // plus 10%, 110 m, fits.
                    float scale = minD / (float) (delta * 2 * 1.1);

                    Log.d(TAG, "d1: " + d1 + ", d2: " + d2 + ", minD: " + minD + ", scale: " + scale);

                    // The circle is drawn whether the zoom animation finishes or is cancelled.
                    userPinMapFragment.getMap().animateCamera(CameraUpdateFactory.zoomBy(log2(scale)), 200, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            animateCircle();
                        }

                        @Override
                        public void onCancel() {
                            animateCircle();
                        }
                    });

                    // Removed after the first call, so later camera moves, including those from
                    // setCurrentLatLng, do not zoom again.
                    userPinMapFragment.getMap().setOnCameraChangeListener(null);
                }
            });


            bmpMyLocation = BitmapDescriptorFactory
                    .fromResource(R.drawable.mylocation);
            setMyPosition(centerLatLng, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        GPSReceiver.startGps(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        GPSReceiver.stopGps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean really_handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                really_handled = true;
                break;
            default:
                really_handled = super.onOptionsItemSelected(item);
                break;
        }
        return really_handled;
    }

    /**
     * Adds a 3 dp light grey circle at the center and grows its radius from 0 to delta over 800
     * ms. The radius follows the overshoot-interpolated fraction, not the 0 to 100 int values.
     * When the animation ends or is cancelled, the marker appears at currentLatLng.
     */
    private void animateCircle() {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, UserApp.getContext().getResources().getDisplayMetrics());

        final Circle circle = userPinMapFragment.getMap().addCircle(new CircleOptions()
                .strokeWidth(px)
                .center(centerLatLng)
                .radius(0)
                .strokeColor(Color.LTGRAY));

        ValueAnimator vAnimator = new ValueAnimator();
        vAnimator.setRepeatCount(0);
        vAnimator.setIntValues(0, 100);
        vAnimator.setDuration(800);
        vAnimator.setEvaluator(new IntEvaluator());
        vAnimator.setInterpolator(new OvershootInterpolator());
        vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = valueAnimator.getAnimatedFraction();
                circle.setRadius(delta * animatedFraction);
                Log.d(TAG, "Animated fraction: " + animatedFraction);
            }
        });
        vAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                userPinMapFragment.setMarkerPosition(currentLatLng.latitude, currentLatLng.longitude, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                userPinMapFragment.setMarkerPosition(currentLatLng.latitude, currentLatLng.longitude, true);
            }
        });
        vAnimator.start();

    }

    private static float log2(float x) {
        // Change of base. A zero input gives negative infinity and a negative one gives NaN.
        return (float) (Math.log(x) / Math.log(2));
    }

    /**
     * Moves the marker at once, then posts the camera move so it runs after the current callback
     * returns. Any running camera animation is stopped first.
     */
    private void setCurrentLatLng(final LatLng latLng) {
        Log.d(TAG, "Setting fine tune map point to: " + latLng);

        currentLatLng = latLng;
        userPinMapFragment.setMarkerPosition(latLng.latitude, latLng.longitude, true);

        handler.post(new Runnable() {
            @Override
            public void run() {
                userPinMapFragment.getMap().stopAnimation();
                userPinMapFragment.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        });
    }

    @Override
    public void pinDragged() {
    }

    @Override
    public void pinDropped(LatLng latLng) {
        double lat1 = centerLatLng.latitude;
        double lng1 = centerLatLng.longitude;
        double lat2 = latLng.latitude;
        double lng2 = latLng.longitude;

        float distance = getDistance(lat1, lng1, lat2, lng2); // in meters
        // Allows 10% beyond delta: with delta 50, a drop 55 m away is accepted and one 56 m away
        // is rejected.
        if (distance > delta * 1.1) {
            // Not possible! Too far away.
            Toast.makeText(this, getString(R.string.tooFarAway), Toast.LENGTH_SHORT).show();
            // Re-applying the previous point moves the marker back from where it was dropped.
            setCurrentLatLng(currentLatLng);
        } else {
            // We accept it.
            setCurrentLatLng(latLng);
        }
    }

    private float getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] distance = new float[1];
        // distanceBetween writes the distance in meters into element 0.
        Location.distanceBetween(lat1, lng1, lat2, lng2, distance);
        return distance[0];
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "Current point: " + currentLatLng);

        // Saves the last accepted drop, or the point read in onCreate if no drop was accepted.
        Model.getPickUpInfo().setAdjustedPinPoint(currentLatLng);

        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
        float accuracy = location.getAccuracy();
        // GPS fixes move only the my-location marker and accuracy circle. They never change the
        // pin or currentLatLng.
        setMyPosition(latlng, accuracy);
    }

    /**
     * The first call, from onCreate with accuracy 0, creates the circle and the marker at the
     * center. Later calls only move and resize them.
     */
    private void setMyPosition(LatLng latlng, float accuracy) {
        GoogleMap map = userPinMapFragment.getMap();

        if (myLocationAccuracy == null)
            myLocationAccuracy = map.addCircle(MapsUtils.makeAccuracyCircle(latlng, accuracy));
        else {
            myLocationAccuracy.setCenter(latlng);
            myLocationAccuracy.setRadius(accuracy);
        }

        if (myLocationPoint == null)
            myLocationPoint = map.addMarker(MapsUtils.makeMyLocationMarker(latlng, bmpMyLocation));
        else myLocationPoint.setPosition(latlng);
    }
}
