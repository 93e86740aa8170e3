/*
 * Builds the map overlay options for showing the user's position: a translucent circle for the
 * location accuracy and a marker centred on the point.
 */
package com.quavaro.v2.util;

import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsUtils {
	/**
	 * Both colors are #AARRGGBB with the same RGB. The fill uses alpha 0x11 against the stroke's
	 * 0x44, so the inside is fainter than the edge.
	 */
	private static final int accuracyStrokeColor = Color.parseColor("#44A4833C");
	private static final int accuracyFillColor = Color.parseColor("#11A4833C");

	/**
	 * Makes circle displaying accuracy over the map.
	 * @param center The center.
	 * @param radiusInMeters Radius in meters.
	 * @return The circle.
	 */
	public static CircleOptions makeAccuracyCircle(LatLng center, float radiusInMeters) {
		CircleOptions opts = new CircleOptions();
		opts.center(center);
		opts.strokeWidth(1);
		opts.strokeColor(accuracyStrokeColor);
		opts.fillColor(accuracyFillColor);

		opts.radius(radiusInMeters);
		opts.zIndex(0);

		return opts;
	}

	public static MarkerOptions makeMyLocationMarker(LatLng center, BitmapDescriptor bmpMyLocation) {
		MarkerOptions opts = new MarkerOptions();
		opts.position(center);
		opts.icon(bmpMyLocation);
		// Centres the icon on the position instead of the default bottom-centre anchor, so the dot
		// sits exactly on the location.
		opts.anchor(0.5f, 0.5f);
		return opts;
	}
}
