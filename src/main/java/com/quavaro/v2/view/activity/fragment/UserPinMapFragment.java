/*
 * Hosts a MapView with one draggable pin marker and routes every map operation through
 * whenMapReady, which waits via getMapAsync and caches the map in readyMap. When a press lands on
 * the marker, handleTouch removes it, turns off map gestures and shows pinImage under the finger;
 * on release it projects the finger point to a coordinate, re-adds the marker, tells the listener,
 * plays a fading circle, pans to the pin and restores scroll and zoom 200 ms later. pinMarker,
 * pinLatLng, bounceAnimator and handler are shared with the pin callback classes. onCreateView
 * must run before any map call.
 */
package com.quavaro.v2.view.activity.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavaro.AppContext;
import com.quavaro.R;
import com.quavaro.maps.MapSetup;
import com.quavaro.ui.map.MapController;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.layout.UserPinMapLayout;
import util.logging.ErrorLogger;

import kotlin.Unit;

import rx.functions.Func1;

public class UserPinMapFragment extends Fragment implements UserPinMapLayout.TouchListener {
    private MapLifecycle lifecycle;
    public MapController mapController;

    /**
     * Plain image shown in place of the marker while it is dragged, hidden again on release.
     */
    ImageView pinImage;
    public MapView mapView;
    /**
     * True from a hit on the pin at ACTION_DOWN until the ACTION_UP map callback; ACTION_MOVE
     * moves pinImage only while it is set.
     */
    boolean dragging = false;
    /**
     * Pixel offset of the pin tip inside the bitmap: half its width and 90% of its height,
     * matching the marker anchor (0.5, 0.9) so image and marker line up.
     */
    private float pinOffsetX = 0, pinOffsetY = 0;
    /**
     * Finger position minus the marker's screen point at pickup, kept so the pin doesn't jump
     * under the finger and subtracted again when the drop point is converted.
     */
    int dragOffsetX = 0, dragOffsetY = 0;
    /**
     * Read when the map first becomes ready and when a marker is created, so it has to be set
     * before those callbacks run to take effect.
     */
    public boolean suppressClicks;
    /**
     * Null when no pin is shown; removePin and the drag clear it, and setPinLocation creates a new
     * marker while it is null.
     */
    public Marker pinMarker;
    private BitmapDescriptor pinIcon;
    private Bitmap pinBitmap;
    /**
     * Set by each map callback; getMap returns it directly once it is set.
     */
    private GoogleMap readyMap;

    Handler handler;
    /**
     * Target that PinFollowCallback compares against before each glide step.
     */
    public LatLng pinLatLng;
    public ValueAnimator bounceAnimator;
    /**
     * Single listener for pin lifts and drops; null means no one is told.
     */
    public PinCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ErrorLogger.log("onCreateView");

        View view = inflater.inflate(R.layout.fragment_userpinmap, container, false);
        pinImage = (ImageView) view.findViewById(R.id.pinPassenger);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs its onCreate forwarded with the saved state before it is used.
        mapView.onCreate(savedInstanceState);
        UserPinMapLayout userPinMapLayout = (UserPinMapLayout) view.findViewById(R.id.userPinMapLayout);
        userPinMapLayout.setOnTouchListener(this);

        MapSetup mapSetup = new MapSetup(mapView, null, null);
        lifecycle = new MapLifecycle(getActivity(), mapSetup);
        mapController = new MapController(getActivity(), mapSetup);

        // The same bitmap backs the marker icon and gives the sizes used by the touch hit test.
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin_origin_down);
        pinOffsetX = (float)pinBitmap.getWidth()*0.5f;
        pinOffsetY = (float)pinBitmap.getHeight()*0.9f;
        pinIcon = BitmapDescriptorFactory.fromBitmap(pinBitmap);

        // Handler on the thread that creates the view, used for the pin glide steps and the
        // delayed gesture restore.
        handler = new Handler();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ErrorLogger.log("onViewCreated");

        whenMapReady( (googleMap) -> {
            ErrorLogger.log("onMapReady -> Ready for the first time");
            // The my-location layer is turned on only with fine location permission; the Maps API
            // throws a SecurityException without it.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
            UiSettings uiSettings = googleMap.getUiSettings();
            // Buttons, tilt, rotation and indoor maps are off; only scroll and zoom stay in play,
            // and those are what the drop code turns back on.
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            googleMap.setIndoorEnabled(false);

            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
            googleMap.setContentDescription(getString(R.string.map99));

            LatLng savedLatLng = Model.getInstance().getSavedLatLng();
            if (savedLatLng != null) {
                // Starts on the saved coordinate at zoom 17 when the model has one; otherwise the
                // camera stays where the map puts it.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedLatLng, 17));
            }

            // configure click listeners
            if (suppressClicks) {
                // With suppressClicks every listener is cleared and every gesture is off, giving a
                // static map.
                googleMap.setOnMapClickListener(null);
                googleMap.setOnMarkerClickListener(null);
                googleMap.setOnCircleClickListener(null);
                disableAllGestures(googleMap);
            } else {
                // Returning true consumes the marker tap, so the map neither opens an info window
                // nor centers on the marker.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        return true;
                    }
                });
            }

            return Unit.INSTANCE;
        });

    }

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
    /**
     * Start and stop go only to the MapLifecycle helper, resume and pause go to both mapView and
     * the helper, and destroy, save state and low memory go only to mapView.
     */
    @Override public void onStart() { super.onStart(); lifecycle.onStart(); }
    @Override public void onResume() { super.onResume(); mapView.onResume(); lifecycle.onResume(); }
    @Override public void onPause() { super.onPause(); mapView.onPause(); lifecycle.onPause(); }
    @Override public void onStop() { super.onStop(); lifecycle.onStop(); }
    @Override public void onDestroy() { super.onDestroy(); mapView.onDestroy(); }
    @Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); mapView.onSaveInstanceState(outState); }
    @Override public void onLowMemory() { super.onLowMemory(); mapView.onLowMemory(); }

    /**
     * Every call registers a fresh getMapAsync callback; each runs the given callback once with
     * the map, caching it in readyMap first so getMap can hand it back.
     */
    public final void whenMapReady(final Func1<GoogleMap, Unit> callback) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                readyMap = googleMap;
                callback.call(googleMap);
            }
        });
    }

    /**
     * Turns off scroll, zoom, tilt and rotate together; the drop path later re-enables only scroll
     * and zoom.
     */
    static void disableAllGestures(GoogleMap googleMap) {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
    }

    /**
     * Deferred until the map is ready: creates the marker with the pin icon, the (0.5, 0.9) anchor
     * and z-index 1 when none exists, otherwise just moves it. A newly created marker also
     * reapplies the suppressClicks settings.
     */
    public final void setPinLocation(final double latitude, final double longitude) {
        whenMapReady( (googleMap) -> {
            LatLng pinLocation = new LatLng(latitude, longitude);
            if (pinMarker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(pinLocation);
                options.icon(pinIcon);
                options.anchor(0.5f, 0.9f);
                options.zIndex(1.0f);
                pinMarker = googleMap.addMarker(options);

                if (suppressClicks) {
                    googleMap.setOnMapClickListener(null);
                    googleMap.setOnMarkerClickListener(null);
                    googleMap.setOnCircleClickListener(null);
                    disableAllGestures(googleMap);
                }
            }
            else {
                pinMarker.setPosition(pinLocation);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Clearing the field makes the callbacks' null checks skip the marker and lets the next
     * setPinLocation add a fresh one.
     */
    public final void removePin() {
        if (pinMarker != null) {
            pinMarker.remove();
            pinMarker = null;
        }
    }

    /**
     * Places pinImage through its layout margins so its tip sits where the marker anchor would be:
     * the finger point minus the pickup offset.
     */
    private void positionPinImage(int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pinImage.getLayoutParams();
        int oldX = params.leftMargin;
        int oldY = params.topMargin;

        float newX = x - pinOffsetX - dragOffsetX;
        float newY = y - pinOffsetY - dragOffsetY;
        float difX = Math.abs(newX - oldX);
        float difY = Math.abs(newY - oldY);
        // Each axis moves only when the change is at least 2 px: with an old left margin of 100, a
        // new 101.5 keeps 100 while 103 moves it to 103.
        if (difX >= 2.0f) { oldX = (int)newX; }
        if (difY >= 2.0f) { oldY = (int)newY; }
        params.setMargins(oldX, oldY, -300, -300);
        pinImage.setLayoutParams(params);
    }

    @Override
    public final boolean handleTouch(final MotionEvent event) {
        // Coordinates are truncated to whole pixels, relative to the view that received the event.
        final int action = event.getAction();
        final int x = (int)event.getX();
        final int y = (int)event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Copied to a local so the map callback tests the marker seen at press time even
                // if the field changes before it runs.
                final Marker marker = pinMarker;
                if (marker != null && marker.getPosition() != null) {
                    whenMapReady((googleMap) -> {
                        final Projection projection = googleMap.getProjection();
                        Point point = projection.toScreenLocation(marker.getPosition());
                        // Hit box is the bitmap's width centered on the marker's screen point and
                        // its full height above it: for a 40x60 bitmap at (200, 300), x must lie
                        // in (180, 220) and y in (240, 300), bounds excluded.
                        if (x > point.x - pinBitmap.getWidth() / 2 && x < point.x + pinBitmap.getWidth() / 2 &&
                                y > point.y - pinBitmap.getHeight() && y < point.y) {
                            dragOffsetX = x - point.x;
                            dragOffsetY = y - point.y;
                            // Gestures go off so the finger drags the pin, not the map; pinImage
                            // stands in for the removed marker until release.
                            disableAllGestures(googleMap);
                            removePin();
                            dragging = true;
                            positionPinImage(x, y);
                            pinImage.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onPinLifted();
                            }
                        }
                        return Unit.INSTANCE;
                    });

                    // True whenever a marker exists, because the hit test only runs later inside
                    // the map callback and can't affect this return.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    positionPinImage(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                 if (dragging) {
                     whenMapReady((googleMap) -> {
                         dragging = false;
                         // Subtracting the pickup offset turns the finger point back into the
                         // marker's anchor point before it is projected to a coordinate.
                         LatLng latLng = googleMap.getProjection().fromScreenLocation(new Point(x - dragOffsetX, y - dragOffsetY));
                         // pinMarker was cleared at pickup, so this adds a new marker at the drop
                         // coordinate.
                         setPinLocation(latLng.latitude, latLng.longitude);
                         if (listener != null) {
                             listener.onPinDropped(latLng);
                         }
                         pinImage.setVisibility(View.INVISIBLE);
                         // create pulsating circle
                         final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, AppContext.getContext().getResources().getDisplayMetrics());
                         // The circle starts at radius 0; the animator sets its size and colour
                         // from the first frame.
                         final Circle circle = googleMap.addCircle(new CircleOptions().center(latLng).strokeWidth(strokeWidth).radius(0));
                         ValueAnimator pulseAnimator = new ValueAnimator();
                         pulseAnimator.setRepeatCount(0);
                         pulseAnimator.setIntValues(0, 100);
                         pulseAnimator.setDuration(500);
                         pulseAnimator.setEvaluator(new IntEvaluator());
                         pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                         pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                             @Override
                             public void onAnimationUpdate(ValueAnimator animation) {
                                 float fraction = animation.getAnimatedFraction();
                                 // Over 500 ms the alpha rises from 0 to 100 of 255 while the
                                 // radius shrinks from 50 m to 0; at fraction 0.5 that is alpha 50
                                 // and 25 m.
                                 circle.setStrokeColor(Color.argb((int)(100.0f*fraction), 100, 100, 100));
                                 circle.setRadius((1.0f - fraction)*50.0f);
                             }
                         });
                         pulseAnimator.addListener(new Animator.AnimatorListener() {
                             @Override
                             public void onAnimationStart(Animator animation) {}
                             @Override
                             public void onAnimationRepeat(Animator animation) {}
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 // The circle is removed whether the animation ends or is
                                 // cancelled, so none is left on the map.
                                 circle.remove();
                             }
                             @Override
                             public void onAnimationCancel(Animator animation) {
                                 circle.remove();
                             }
                         });
                         pulseAnimator.start();

                         googleMap.moveCamera(CameraUpdateFactory.newLatLng(googleMap.getCameraPosition().target));
                         // Animates the camera so the dropped coordinate ends up centered.
                         googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

                         // restore scroll and zoom gestures shortly after the pin is dropped
                         handler.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 ErrorLogger.log("recovering gestures");
                                 // Only scroll and zoom come back; tilt and rotate stay off as set
                                 // when the map first became ready.
                                 UiSettings uiSettings = googleMap.getUiSettings();
                                 uiSettings.setScrollGesturesEnabled(true);
                                 uiSettings.setZoomGesturesEnabled(true);
                             }
                         }, 200);

                         return Unit.INSTANCE;
                     });
                 }
                break;
            }
        }
        // Moves, releases and presses made while no marker exists all return false.
        return false;
    }

    /** The map, once it is ready (the stand-in map is ready as soon as the view exists). */
    public GoogleMap getMap() {
        if (readyMap != null) {
            return readyMap;
        }
        // With no cached map, a one-slot array lets the lambda store it; the slot is returned as
        // it stands when whenMapReady returns, so it is null unless the callback has already run
        // by then.
        final GoogleMap[] ready = new GoogleMap[1];
        whenMapReady((googleMap) -> {
            ready[0] = googleMap;
            return Unit.INSTANCE;
        });
        return ready[0];
    }

    /**
     * Both gesture setters wait for the map and change only the one gesture they name.
     */
    public void setZoomEnabled(final boolean enabled) {
        whenMapReady((googleMap) -> {
            googleMap.getUiSettings().setZoomGesturesEnabled(enabled);
            return Unit.INSTANCE;
        });
    }

    public void setScrollEnabled(final boolean enabled) {
        whenMapReady((googleMap) -> {
            googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
            return Unit.INSTANCE;
        });
    }

    /** Moves the pin, dropping it in from above when animate is true. */
    @SuppressWarnings("unchecked")
    public void setMarkerPosition(final double latitude, final double longitude, final boolean animate) {
        // The drop path hands a raw PinDropCallback to whenMapReady, hence the unchecked
        // suppression; without animation the pin is simply placed.
        if (animate) {
            whenMapReady(new PinDropCallback(this, latitude, longitude));
        } else {
            setPinLocation(latitude, longitude);
        }
    }

    /** The older screens' pin listener, told when the pin is lifted and where it was dropped. */
    public void setPinMoveListener(final PinMoveListener pinMoveListener) {
        // Replaces any current listener with an adapter that forwards lifts and drops to the given
        // PinMoveListener.
        listener = new PinCallback() {
            @Override
            public void onPinLifted() {
                pinMoveListener.pinDragged();
            }

            @Override
            public void onPinDropped(LatLng latLng) {
                pinMoveListener.pinDropped(latLng);
            }
        };
    }

    /**
     * Listener shape that setPinMoveListener adapts into a PinCallback.
     */
    public interface PinMoveListener {
        void pinDragged();
        void pinDropped(LatLng latLng);
    }

    /**
     * Called from map callbacks when a drag starts on the pin and after the pin is re-added at the
     * drop coordinate.
     */
    public interface PinCallback {
        void onPinLifted();
        void onPinDropped(LatLng latLng);
    }
}
