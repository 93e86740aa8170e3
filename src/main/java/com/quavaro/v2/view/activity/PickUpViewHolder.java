/*
 * Finds the pick-up screen's views once, in the constructor, and keeps them in final fields for
 * the activity to drive. The address row switches between a loading indicator and a not-found
 * text, and the next button drops back to a disabled loading label. The spinner is filled from a
 * list of points. PickUpMap wraps the MapView in a MapSetup and a MapController and sends every
 * camera move or animation through MapSetup.whenReady. centerMapLastKnownLocation reads the
 * pick-up address from the Model singleton and passes it to that map.
 */
package com.quavaro.v2.view.activity;

import android.location.Location;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.quavaro.R;
import com.quavaro.data.model.Point;
import com.quavaro.maps.MapSetup;
import com.quavaro.ui.map.MapController;
import com.quavaro.v2.model.Model;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The views of the legacy pick-up screen (address row, next button, follow-me button, special
 * pick-up points) and its map.
 */
final class PickUpViewHolder {
    final PickUpActivity activity;
    final View addressLayout;
    final TextView addressText;
    final View addressLoading;
    final Button nextButton;
    final ImageView followMeButton;
    final View specialPickUpLayout;
    final Spinner specialPickUpSpinner;
    final PickUpMap mapFragment;
    boolean destroyed;

    PickUpViewHolder(PickUpActivity activity) {
        this.activity = activity;
        addressLayout = activity.findViewById(R.id.addressLayout);
        // findViewById returns null for an id missing from the current layout, and each cast fails
        // at once if the view has another type, so the layout must hold all of these views.
        addressText = (TextView) activity.findViewById(R.id.addressText);
        addressLoading = activity.findViewById(R.id.addressLoading);
        // The call button, labelled Next here: its click (request 106) leads to the ride setup.
        nextButton = (Button) activity.findViewById(R.id.callTaxiButton);
        followMeButton = (ImageView) activity.findViewById(R.id.buttonFollowMe);
        specialPickUpLayout = activity.findViewById(R.id.specialPickUpLayout);
        specialPickUpSpinner = (Spinner) activity.findViewById(R.id.specialPickUpSpinner);
        // The map wrapper is built here together with the other views, so it takes the same
        // MapView for the whole life of the holder.
        mapFragment = new PickUpMap((MapView) activity.findViewById(R.id.mapView));
    }

    void showAddressLoading() {
        addressLoading.setVisibility(View.VISIBLE);
    }

    void hideAddressLoading() {
        addressLoading.setVisibility(View.GONE);
    }

    void showAddressNotFound() {
        // The spinner goes away before the text is replaced, and the next button is reset so
        // nothing can go ahead without an address.
        hideAddressLoading();
        addressText.setText(R.string.addressNoFound);
        resetNextButton();
    }

    /** The next button waits for an address (and, for a signed-up passenger, the categories). */
    void resetNextButton() {
        // The button stays disabled with the loading label until other code sets its text and
        // enables it again.
        nextButton.setText(R.string.loading);
        nextButton.setEnabled(false);
    }

    /** Moves the map to the last position the model knows. */
    void centerMapLastKnownLocation(PickUpActivity activity) {
        // Initialization is checked before getInstance is called, and a null pick-up address is
        // skipped. If either check fails, the camera stays where it was.
        if (Model.isInitialized() && Model.getInstance().getPickUpAddress() != null) {
            // Passing false leads to centerMap, which moves the camera at once through moveCamera
            // without an animation.
            mapFragment.centerMap(Model.getInstance().getPickUpAddress().getLatitude(),
                    Model.getInstance().getPickUpAddress().getLongitude(), false);
        }
    }

    /** Lists [points] in the special pick-up spinner, [current] selected. */
    void setSpecialPickUpPoints(List<Point> points, Point current) {
        // Names are added in the order of points, so spinner row i stands for points.get(i).
        List<String> names = new ArrayList<>();
        for (Point point : points) {
            names.add(point.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        specialPickUpSpinner.setAdapter(adapter);
        // contains and indexOf compare with Point.equals. For points [A, B, C] and current B,
        // indexOf gives 1 and the second row is selected. A null or absent current makes no
        // setSelection call.
        if (current != null && points.contains(current)) {
            specialPickUpSpinner.setSelection(points.indexOf(current));
        }
    }

    /** The screen's map: its camera and the special pick-up points drawn on it. */
    static final class PickUpMap {
        final MapSetup mapSetup;
        final MapController mapController;

        PickUpMap(MapView mapView) {
            mapSetup = new MapSetup(mapView, null, null);
            // The controller gets the same MapSetup, so both work on one map.
            mapController = new MapController(mapView.getContext(), mapSetup);
        }

        void centerMap(double latitude, double longitude, boolean animatePin) {
            // CameraUpdateFactory.newLatLng only moves the centre and keeps the current zoom
            // level.
            final CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            moveCamera(update);
        }

        void animateCamera(final CameraUpdate update) {
            // Each camera call is wrapped in whenReady and runs on the GoogleMap handed to the
            // lambda. The lambda returns Unit.INSTANCE because it is a Kotlin function type called
            // from Java.
            mapSetup.whenReady(map -> {
                map.animateCamera(update);
                return Unit.INSTANCE;
            });
        }

        /**
         * duration is in milliseconds. The GoogleMap calls callback's onFinish when the animation
         * ends or onCancel when it is interrupted.
         */
        void animateCamera(final CameraUpdate update, final int duration, final GoogleMap.CancelableCallback callback) {
            mapSetup.whenReady(map -> {
                map.animateCamera(update, duration, callback);
                return Unit.INSTANCE;
            });
        }

        void moveCamera(final CameraUpdate update) {
            mapSetup.whenReady(map -> {
                map.moveCamera(update);
                return Unit.INSTANCE;
            });
        }
    }
}
