/*
 * Builds two request URLs for the same origin and destination, one to the app's own host and one
 * to the Google Directions API. It fetches both as JSON and merges them into one Directions.
 * Travel time comes from the app host's "time" field, while distance and polyline come from the
 * first route and first leg of the Google response. getJsonObjectFromUrl performs each GET and
 * turns an empty, "null" or unparseable body into an empty object, which later makes getDirections
 * return null.
 */
package com.quavaro.v2.util;

import android.content.Context;
import android.util.Log;

import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.Directions;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the route from Google
 */
public class Router {

	private static final String TAG = Router.class.getSimpleName();

	/**
     * Get the directions from source to destination from Google API
	 *
	 * @param fromLatitude origin latitude
	 * @param fromLongitude origin longitude
	 * @param toLatitude destination latitude
	 * @param toLongitude destination longitude
	 */
	public static Directions getDirections(final double fromLatitude, final double fromLongitude,
			final double toLatitude, final double toLongitude) throws IOException {
		final Context context = UserApp.getContext();
		final StringBuilder url99 = new StringBuilder()
				.append(com.quavaro.core.ApiHost.url()).append("/route")
				.append("?from=").append(fromLatitude).append(",").append(fromLongitude)
				.append("&to=").append(toLatitude).append(",").append(toLongitude);

        final StringBuilder urlBuilder = new StringBuilder()
                .append("http://maps.googleapis.com/maps/api/directions/json?origin=")
                .append(fromLatitude).append(",").append(fromLongitude)
                .append("&destination=").append(toLatitude).append(",").append(toLongitude)
                .append("&sensor=true");
		final String url = urlBuilder.toString();
		Log.d(TAG, "Getting directions: " + url);

		// Both fetches run before any status check, and an IOException from either one reaches the
		// caller.
		final JSONObject jsonObject = getJsonObjectFromUrl(url);
		final JSONObject jsonObject99 = getJsonObjectFromUrl(url99.toString());
		try {
			final Directions directions = new Directions();
			// An empty object from getJsonObjectFromUrl has no "status", so getString throws and
			// the method returns null instead of a Directions.
			final String status = jsonObject.getString("status");
			// Over quota only sets the status: distance, time and polyline stay unset, and the app
			// host's response is not read.
			if ("OVER_QUERY_LIMIT".equals(status)) {
				directions.setStatus(Directions.Status.OVER_QUOTA);
			} else {
				final int time = jsonObject99.getInt("time");
				final int distance = jsonObject.getJSONArray("routes").getJSONObject(0)
						.getJSONArray("legs").getJSONObject(0).getJSONObject("distance")
						.getInt("value");
				final String polyline = jsonObject.getJSONArray("routes").getJSONObject(0)
						.getJSONObject("overview_polyline").getString("points");
				directions.setDistanceInMeters(distance);
				directions.setTimeInSeconds(time);
				directions.setPolyline(polyline);
			}
			return directions;
		} catch (final JSONException e) {
			Log.e("Router", "Could not parse directions json", e);
		}
		return null;
	}

	private static JSONObject getJsonObjectFromUrl(final String url) throws IOException {
		final HttpGet httpGet = new HttpGet(url);
		final HttpClient client = new DefaultHttpClient();
		final String content;
		try {
			final HttpResponse response = client.execute(httpGet);
			content = Streams.getContent(response);
		} finally {
			// Shutting down in finally releases this call's own client even when execute or
			// reading the body throws.
			client.getConnectionManager().shutdown();
		}
		Log.d(TAG, "Router response: " + content);
		JSONObject jsonObject = new JSONObject();
		// A body that is blank or the word "null" in any letter case counts as no response and
		// leaves the empty object.
		if (Strings.isTrimmedNullOrEmpty(content) || content.trim().toLowerCase(Locale.ENGLISH).equals("null")) {
			Log.w(TAG, "Router responded null");
		} else {
			try {
				jsonObject = new JSONObject(content);
			} catch (final JSONException e) {
				Log.e(TAG, "Could not access Google Maps API", e);
			}
		}
		return jsonObject;
	}

}
