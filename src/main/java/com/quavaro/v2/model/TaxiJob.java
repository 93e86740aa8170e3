/*
 * Holds a taxi job: its id, driver id, driver location and an int status, usually built by
 * fromJSON from JSON text. fromJSON reads the id, driver id, two cancel flags and a nested
 * location object, and derives the status from the flags.
 */
package com.quavaro.v2.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiJob {
	
	/**
	 * Status codes for jobStatus; fromJSON only ever produces NONE or one of the two CANCELED
	 * values.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_CANCELED_BY_USER = 2;
	public static final int STATUS_CANCELED_BY_DRIVER = 3;
	public static final int STATUS_ENDED = 4;
	public static final int STATUS_ERROR = 5;

	private static final String TAG = TaxiJob.class.getSimpleName();
	
	private Long jobId;
	private Long driverId;
	private double latitude;
	private double longitude;
	private int jobStatus;

    public TaxiJob() {
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }
    
    /**
     * Builds a new LatLng from the stored coordinates on each call.
     */
    public LatLng getLocation() {
    	return new LatLng(latitude, longitude);
    }
    
    /**
     * Every key read here is required: a missing or mistyped key makes the org.json getters throw
     * JSONException.
     */
    public static TaxiJob fromJSON(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Long id = jsonObj.getLong("id");
        Long driverId = jsonObj.getLong("driverId");
        Log.d(TAG, "Driver id from JSON: " + driverId);
        boolean hasUserCancelled = jsonObj.getBoolean("hasUserCancelled");
        boolean hasDriverCancelled = jsonObj.getBoolean("hasDriverCancelled");

        int status = STATUS_NONE;
        // User cancellation wins when both flags are true; with neither flag set the status stays
        // STATUS_NONE, not RUNNING.
        if (hasUserCancelled) {
            status = STATUS_CANCELED_BY_USER;
        } else if (hasDriverCancelled) {
            status = STATUS_CANCELED_BY_DRIVER;
        }

        // Expects an object shaped like {"latitude": 1.5, "longitude": 2.5} under "location".
        JSONObject locationJson = jsonObj.getJSONObject("location");
        double latitude = locationJson.getDouble("latitude");
        double longitude = locationJson.getDouble("longitude");
        TaxiJob job = new TaxiJob();
        job.setJobId(id);
        job.setLatitude(latitude);
        job.setLongitude(longitude);
        job.setDriverId(driverId);
        job.setJobStatus(status);

        return job;
    }

}
