/*
 * Models a taxi pick-up spot: an original and an adjusted map point plus street, house number,
 * city, postal code and free text, filled by static factories from a geocoder Address, a Place, a
 * JobHistory or a TaxiCall. The two pin setters keep the points paired, so once either point is
 * set the other is set too. Order matters: setOriginalPinPoint overwrites the adjusted point, so
 * it must come before any setAdjustedPinPoint.
 */
package com.quavaro.v2.model;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PickUpInfo {
	
	private static final String TAG = PickUpInfo.class.getSimpleName();
	
	/**
	 * Matches a leading number or hyphenated range, followed by a comma, whitespace or end of
	 * text: "12, bis" and "10 - 20" match, but "12a" does not.
	 */
	private static final Pattern addressNumberPattern = Pattern
			.compile("^([0-9]+)(\\s?-\\s?([0-9]+))?(,|\\s|$)");
	
	private LatLng originalPinPoint;
	private LatLng adjustedPinPoint;

	private String address;
	/**
	 * Zero means no house number; getAddressLine then prints "s/n".
	 */
	private int number;
	private String city;
	private String postalCode;
	
	private String additionalInfo;
	
	
	public LatLng getOriginalPinPoint() {
		return originalPinPoint;
	}
	
	public void setOriginalPinPoint(LatLng pinPoint) {
		Log.d(TAG, "Setting original pin point to: " + pinPoint);
		this.originalPinPoint = pinPoint;
		this.adjustedPinPoint = pinPoint;
	}
	
	public LatLng getAdjustedPinPoint() {
		return adjustedPinPoint;
	}
	
	public void setAdjustedPinPoint(LatLng adjustedPinPoint) {
		Log.d(TAG, "Setting adjusted pin point to: " + adjustedPinPoint);
		// A null argument reverts to the original point instead of clearing it; a non-null point
		// also becomes the original when none exists yet.
		if (adjustedPinPoint != null) {
			this.adjustedPinPoint = adjustedPinPoint;
			if (this.originalPinPoint == null) {
				this.originalPinPoint = adjustedPinPoint;
			}
		} else {
			this.adjustedPinPoint = this.originalPinPoint;
		}
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getPostalCode() {
		return postalCode;
	}
	
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
	public String getAddressLine() {
		// "Main St" with 12 gives "Main St, 12"; with 0 or less it gives "Main St, s/n".
		if (number > 0) {
			return address + ", " + number;
		} else {
			return address + ", s/n";
		}
	}
	
	public String getAdditionalInfo() {
		return additionalInfo;
	}
	
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	public static PickUpInfo fromAddress(Address address) {
		String city = address.getLocality();
		if (city == null) {
			city = address.getSubAdminArea();
		}
		String name = address.getFeatureName();
		
		int number;
		String thoroughfare;
		
		// Without a usable thoroughfare the feature name is split on commas: "Main St, 12" gives
		// street "Main St" and number 12. A name with no comma becomes the street with number 0,
		// and any parts after the second are ignored.
		if (address.getThoroughfare() == null || address.getThoroughfare().trim().length() <= 0) {
			number = 0;
			thoroughfare = null;
			if (name != null) {
				String[] parts = name.split(",");
				if (parts.length == 1) {
					thoroughfare = name;
				} else {
					thoroughfare = parts[0];
					number = toNumber(parts[1]);
				}
			}
		} else {
			// Here the feature name is read only as a house number: "12-14" gives 13, and a
			// non-numeric name gives 0.
			number = toNumber(name);
			thoroughfare = address.getThoroughfare();
		}
		PickUpInfo pickUpInfo = new PickUpInfo();
		pickUpInfo.setOriginalPinPoint(new LatLng(address.getLatitude(), address.getLongitude()));
		pickUpInfo.setCity(city);
		pickUpInfo.setAddress(thoroughfare);
		pickUpInfo.setNumber(number);
		pickUpInfo.setPostalCode(address.getPostalCode());
		return pickUpInfo;
	}
	
	/**
	 * Parses a leading house number; a range such as "10-20" yields its midpoint.
	 * Returns 0 when nothing can be parsed.
	 */
	private static int toNumber(String numberStr) {
		int number = 0;
		try {
			Matcher m = addressNumberPattern.matcher(numberStr.trim());
			if (m.find()) {
				// Integer division rounds down, so "3-6" gives 4. A null string, or a number
				// beyond int range, throws inside the try and ends as 0.
				int start = Integer.parseInt(m.group(1), 10);
				String end = m.group(3);
				if (end != null) {
					int endInt = Integer.parseInt(end, 10);
					number = (start + endInt) / 2;
				} else {
					number = start;
				}
			}
		} catch (Exception ignore) {
		}
		return number;
	}
	
	public static PickUpInfo fromPlace(Place place) {
		PickUpInfo pickUpInfo = new PickUpInfo();
		// History entries take the original point from the record and use the place coordinates
		// only as the adjusted point. For other types the original is still null, so the
		// setAdjustedPinPoint below fills both points.
		if (place.getPlaceType() == Place.PlaceType.HISTORY) {
			JobHistory history = (JobHistory) place.getSource();
			pickUpInfo.setOriginalPinPoint(new LatLng(history.getOriginalLat(), history.getOriginalLng()));
			pickUpInfo.setAdditionalInfo(place.getDescription());
		} else {
			pickUpInfo.setAdditionalInfo(place.getName());
		}
		pickUpInfo.setAdjustedPinPoint(new LatLng(place.getLatitude(), place.getLongitude()));
		pickUpInfo.setAddress(place.getAddress());
		pickUpInfo.setNumber(place.getNumber());
		pickUpInfo.setCity(place.getCity());
		pickUpInfo.setPostalCode(place.getPostalCode());
		return pickUpInfo;
	}
	
	public static PickUpInfo fromJobHistory(JobHistory jobHistory) {
		PickUpInfo pickUpInfo = new PickUpInfo();
		pickUpInfo.setOriginalPinPoint(new LatLng(jobHistory.getOriginalLat(), jobHistory.getOriginalLng()));
		// A zero in either coordinate counts as no adjustment, leaving the adjusted point equal to
		// the original one set just above.
		if (jobHistory.getAdjustedLat() != 0.0 && jobHistory.getAdjustedLng() != 0.0) {
			pickUpInfo.setAdjustedPinPoint(new LatLng(jobHistory.getAdjustedLat(), jobHistory.getAdjustedLng()));
		}
		pickUpInfo.setAddress(jobHistory.getAddress());
		pickUpInfo.setNumber(jobHistory.getNumber());
		pickUpInfo.setCity(jobHistory.getCity());
		pickUpInfo.setPostalCode(jobHistory.getPostalCode());
		pickUpInfo.setAdditionalInfo("");
		return pickUpInfo;
	}
	
	public static PickUpInfo fromCall(TaxiCall call) {
		PickUpInfo pickUpInfo = new PickUpInfo();
		pickUpInfo.setOriginalPinPoint(new LatLng(call.getLatitude(), call.getLongitude()));
		pickUpInfo.setAddress(call.getVenue());
		pickUpInfo.setNumber(call.getNumber());
		pickUpInfo.setCity(call.getCity());
		pickUpInfo.setPostalCode(call.getPostalCode());
		pickUpInfo.setAdditionalInfo("");
		return pickUpInfo;
	}
}
