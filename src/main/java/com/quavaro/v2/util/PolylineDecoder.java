/*
 * Decodes strings in the encoded polyline format into coordinates. Each point is two
 * zigzag-encoded deltas, latitude first, written as 5-bit chunks offset by 63 and added to running
 * totals. decodePoints fills a fixed-size array, decodePoly a growing list, and decodeZoomLevels
 * maps each character to its code minus 63.
 */
package com.quavaro.v2.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {

	public static LatLng[] decodePoints(final String encoded_points, final int countExpected) {
		int lat = 0, lng = 0, cnt = 0;
		// Slots past the decoded count stay null; extra points overflow the array, are caught
		// below, and the array filled so far is returned.
		LatLng[] out = new LatLng[countExpected];
		try {
			for (int index = 0; index < encoded_points.length();) {
				int shift = 0, result = 0, b;
				do {
					// A chunk of 32 or more carries the continuation bit, so the loop stops after
					// the first chunk below 32.
					b = encoded_points.charAt(index++) - 63;
					result |= (b & 31) << shift;
					shift += 5;
				} while (b >= 32);
				// A set low bit means negative: result 3 gives ~1 = -2, result 4 gives 2.
				lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
				shift = 0;
				result = 0;
				do {
					b = encoded_points.charAt(index++) - 63;
					result |= (b & 31) << shift;
					shift += 5;
				} while (b >= 32);
				lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
				double tmpLat = lat;
				double tmpLng = lng;
				// Multiplying by 10 and dividing by 1e6 equals dividing by 1e5, the same scale
				// decodePoly uses.
				out[cnt++] = new LatLng(tmpLat*10/1e+6, tmpLng*10/1e+6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static int[] decodeZoomLevels(final String encodedZoomLevels) {
		int[] out = new int[encodedZoomLevels.length()];
		int i = 0;
		for (Character c : encodedZoomLevels.toCharArray()) {
			int zoom = c - 63;
			out[i++] = zoom;
		}
		return out;
	}

	/**
	 * Decodes an encoded polyline into a list of points
	 * 
	 * @param encoded
	 *            encoded string
	 */
	public static List<LatLng> decodePoly(String encoded) {
		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			lng += dlng;
			double latitude = (double) lat / 1E5;
			double longitude = (double) lng / 1E5;
			LatLng p = new LatLng(latitude, longitude);
			poly.add(p);
		}
		return poly;
	}

}
