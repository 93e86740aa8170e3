/*
 * Collects first-occurrence timings and values for the main page's startup into one shared map:
 * map creation, first location, pin request and response, annotation update and similar steps. It
 * uploads them as a single "map_element_show_time" event. A lazily created singleton holds the
 * map, and every mutator is synchronized on that instance. Each tracker writes its keys only while
 * its guard key is still absent, so the first value wins. uploadTrack, which trackAnnotationUpdate
 * also calls, fills missing time keys with -1 and sends the event at most once until clear()
 * empties the map and re-arms the upload.
 */
package com.didi.sdk.map.mappoiselect.track;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class TrackMainPageElementLaunch {
    /**
     * Set once uploadTrack has sent the event; only clear() resets it, so repeated uploadTrack
     * calls send nothing more.
     */
    private boolean mHasUploaded = false;
    public static final String map_create_time = "map_create_time";
    public static final String map_initialize_time = "map_initialize_time";
    public static final String loc_first_show_lng = "loc_first_show_lng";
    public static final String loc_first_show_lat = "loc_first_show_lat";
    public static final String loc_first_show_time = "loc_first_show_time";
    public static final String map_show_time = "map_show_time";
    public static final String map_vendor = "map_vendor";
    public static final String VALUE_LAUNCH_TYPE_HOT = "hot";
    public static final String VALUE_LAUNCH_TYPE_COLD = "cold";
    public static final String splash_start_time = "splash_start_time";
    public static final String app_launch_type = "app_launch_type";
    public static final String app_launch_time = "app_launch_time";
    public static final String mainactivity_create_time = "mainactivity_create_time";
    public static final String mainactivity_onstart_time = "mainactivity_onstart_time";
    public static final String mapfragment_create_time = "mapfragment_create_time";
    public static final String internal_map_initialized_time = "internal_map_initialized_time";
    public static final String bubble_show_time = "bubble_show_time";
    public static final String pin_request_lng = "pin_request_lng";
    public static final String pin_request_lat = "pin_request_lat";
    public static final String pin_request_time = "pin_request_time";
    public static final String pin_response_lng = "pin_response_lng";
    public static final String pin_response_lat = "pin_response_lat";
    public static final String pin_response_state = "pin_response_state";
    public static final String pin_response_time = "pin_response_time";
    public static final String pin_result_lat1 = "pin_result_lat1";
    public static final String pin_result_lng1 = "pin_result_lng1";
    public static final String pin_result_lat2 = "pin_result_lat2";
    public static final String pin_result_lng2 = "pin_result_lng2";
    public static final String pin_result_lat3 = "pin_result_lat3";
    public static final String pin_result_lng3 = "pin_result_lng3";
    public static final String loc_start_time = "loc_start_time";
    public static final String loc_first_callback_time = "loc_first_callback_time";
    public static final String annotation_update_lat = "annotation_update_lat";
    public static final String annotation_update_lng = "annotation_update_lng";
    public static final String annotation_update_time = "annotation_update_time";
    public static final String bubble_eta_show_time = "bubble_eta_show_time";
    public static final String bubble_eta_show_content = "bubble_eta_show_content";
    public static final String productid = "productid";
    public static final String add_productid_time = "add_productid_time";
    public static final String loc_first_err_code = "loc_first_err_code";
    public static final String loc_first_err_time = "loc_first_err_time";
    public static final String locationpoi_request_time = "locationpoi_request_time";
    public static final String locationpoi_response_code = "locationpoi_response_code";
    public static final String locationpoi_response_time = "locationpoi_response_time";
    public static final String mapview_adjust_end_time = "mapview_adjust_end_time";
    public static final String mapview_adjust_count = "mapview_adjust_count";

    /**
     * Attribute map that becomes the event. It holds Long timestamps, Double coordinates, Integer
     * codes, the launch type string, and the Integer -1 placeholders that uploadTrack adds.
     */
    private Map<String, Object> model;
    private static TrackMainPageElementLaunch instance;

    private TrackMainPageElementLaunch() {
        model = new HashMap<String, Object>();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized TrackMainPageElementLaunch getInstance() {
        if (instance == null) {
            instance = new TrackMainPageElementLaunch();
        }
        return instance;
    }

    /**
     * Records the current time under any key the caller supplies, once; a call at time 100
     * followed by one at 250 keeps 100.
     */
    public synchronized void trackEventInfo(String key) {
        long time = System.currentTimeMillis();
        if (!model.containsKey(key)) {
            model.put(key, time);
        }
    }

    public synchronized void dump() {
        if (model == null) {
            return;
        }
    }

    /**
     * Type and time are written together and guarded by the type key, so a later hot or cold
     * report cannot replace the first one.
     */
    public synchronized void trackAppLaunchInfo(String launchType) {
        if (model.get(TrackMainPageElementLaunch.app_launch_type) == null) {
            model.put(TrackMainPageElementLaunch.app_launch_type, launchType);
            model.put(TrackMainPageElementLaunch.app_launch_time, System.currentTimeMillis());
        }
    }

    public synchronized void trackMapStartCreate() {
        if (model.get(TrackMainPageElementLaunch.map_create_time) == null) {
            model.put(TrackMainPageElementLaunch.map_create_time, System.currentTimeMillis());
        }
    }

    public synchronized void trackMapInitialized() {
        if (model.get(TrackMainPageElementLaunch.map_initialize_time) == null) {
            model.put(TrackMainPageElementLaunch.map_initialize_time, System.currentTimeMillis());
        }
    }

    public synchronized void trackMapShow() {
        if (model.get(TrackMainPageElementLaunch.map_show_time) == null) {
            model.put(TrackMainPageElementLaunch.map_show_time, System.currentTimeMillis());
        }
    }

    /**
     * Stores the first vendor value passed in; later values are ignored.
     */
    public synchronized void trackMapVendor(int vendor) {
        if (model.get(TrackMainPageElementLaunch.map_vendor) == null) {
            model.put(TrackMainPageElementLaunch.map_vendor, vendor);
        }
    }

    /**
     * Guarded by the longitude key: the first fix's longitude, latitude and time are kept
     * together, and later fixes are ignored.
     */
    public synchronized void trackLocAvatorFirstShow(double lng, double lat) {
        if (model.get(TrackMainPageElementLaunch.loc_first_show_lng) == null) {
            model.put(TrackMainPageElementLaunch.loc_first_show_lng, lng);
            model.put(TrackMainPageElementLaunch.loc_first_show_lat, lat);
            model.put(TrackMainPageElementLaunch.loc_first_show_time,
                    System.currentTimeMillis());
        }
    }

    /**
     * The time comes from the caller rather than the clock, so it can mark when the request was
     * actually issued.
     */
    public synchronized void trackPinRequest(double lng, double lat, long time) {
        if (model.get(TrackMainPageElementLaunch.pin_request_lng) == null) {
            model.put(TrackMainPageElementLaunch.pin_request_lng, lng);
            model.put(TrackMainPageElementLaunch.pin_request_lat, lat);
            model.put(TrackMainPageElementLaunch.pin_request_time, time);
        }
    }

    /**
     * The state is stored with the first response and is not updated by later responses.
     */
    public synchronized void trackPinResponse(double lng, double lat, int state, long time) {
        if (model.get(TrackMainPageElementLaunch.pin_response_lng) == null) {
            model.put(TrackMainPageElementLaunch.pin_response_lng, lng);
            model.put(TrackMainPageElementLaunch.pin_response_lat, lat);
            model.put(TrackMainPageElementLaunch.pin_response_state, state);
            model.put(TrackMainPageElementLaunch.pin_response_time, time);
        }
    }

    /**
     * Three separate slots keep the first coordinates passed to each of the three result methods;
     * each slot fills on its own, guarded by its latitude key.
     */
    public synchronized void trackPinSuccessResult1(double lng, double lat) {
        if (model.get(TrackMainPageElementLaunch.pin_result_lat1) == null) {
            model.put(TrackMainPageElementLaunch.pin_result_lat1, lat);
            model.put(TrackMainPageElementLaunch.pin_result_lng1, lng);
        }
    }

    public synchronized void trackPinSuccessResult2(double lng, double lat) {
        if (model.get(TrackMainPageElementLaunch.pin_result_lat2) == null) {
            model.put(TrackMainPageElementLaunch.pin_result_lat2, lat);
            model.put(TrackMainPageElementLaunch.pin_result_lng2, lng);
        }
    }

    public synchronized void trackPinSuccessResult3(double lng, double lat) {
        if (model.get(TrackMainPageElementLaunch.pin_result_lat3) == null) {
            model.put(TrackMainPageElementLaunch.pin_result_lat3, lat);
            model.put(TrackMainPageElementLaunch.pin_result_lng3, lng);
        }
    }

    /**
     * Stores the first annotation update and then uploads on every call; after the first upload,
     * these calls only re-apply the -1 fill.
     */
    public synchronized void trackAnnotationUpdate(double lng, double lat, long time) {
        if (model.get(TrackMainPageElementLaunch.annotation_update_lng) == null) {
            model.put(TrackMainPageElementLaunch.annotation_update_lng, lng);
            model.put(TrackMainPageElementLaunch.annotation_update_lat, lat);
            model.put(TrackMainPageElementLaunch.annotation_update_time, time);
        }
        uploadTrack();
    }

    /**
     * Product id and the time it was added are recorded together, once.
     */
    public synchronized void trackProductid(int id) {
        if (model.get(TrackMainPageElementLaunch.productid) == null) {
            model.put(TrackMainPageElementLaunch.productid, id);
            model.put(TrackMainPageElementLaunch.add_productid_time, System.currentTimeMillis());
        }
    }

    /**
     * Keeps the first location error code and its time; later errors are ignored.
     */
    public synchronized void trackLocFirstErr(int code) {
        if (model.get(TrackMainPageElementLaunch.loc_first_err_code) == null) {
            model.put(TrackMainPageElementLaunch.loc_first_err_code, code);
            model.put(TrackMainPageElementLaunch.loc_first_err_time, System.currentTimeMillis());
        }
    }

    public synchronized void trackLocPoiResponse(int code) {
        if (model.get(TrackMainPageElementLaunch.locationpoi_response_code) == null) {
            model.put(TrackMainPageElementLaunch.locationpoi_response_code, code);
            model.put(TrackMainPageElementLaunch.locationpoi_response_time,
                    System.currentTimeMillis());
        }
    }

    /**
     * Empties all recorded values and re-arms uploadTrack, so the next upload sends a fresh set.
     */
    public synchronized void clear() {
        model.clear();
        mHasUploaded = false;
    }

    /**
     * Each listed time key that is still missing is set to -1, so the event always carries it;
     * coordinates and codes are not filled. trackMapStartCreate, trackMapInitialized and
     * trackMapShow guard on these same time keys, so a -1 written here blocks their later records
     * until clear().
     */
    public synchronized void uploadTrack() {
        if (model.get(TrackMainPageElementLaunch.map_create_time) == null) {
            model.put(TrackMainPageElementLaunch.map_create_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.map_initialize_time) == null) {
            model.put(TrackMainPageElementLaunch.map_initialize_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.loc_first_show_time) == null) {
            model.put(TrackMainPageElementLaunch.loc_first_show_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.map_show_time) == null) {
            model.put(TrackMainPageElementLaunch.map_show_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.pin_request_time) == null) {
            model.put(TrackMainPageElementLaunch.pin_request_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.pin_response_time) == null) {
            model.put(TrackMainPageElementLaunch.pin_response_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.annotation_update_time) == null) {
            model.put(TrackMainPageElementLaunch.annotation_update_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.add_productid_time) == null) {
            model.put(TrackMainPageElementLaunch.add_productid_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.loc_first_err_time) == null) {
            model.put(TrackMainPageElementLaunch.loc_first_err_time, -1);
        }

        if (model.get(TrackMainPageElementLaunch.internal_map_initialized_time) == null) {
            model.put(TrackMainPageElementLaunch.internal_map_initialized_time, -1);
        }

        // Sends at most once per clear(); all current entries of the map are added to the event,
        // together with the network type.
        if (!mHasUploaded) {
            Event event = Omega.newEvent("map_element_show_time");
            event.putAllAttrs(model);
            event.putNetType();
            Omega.trackEvent(event);
            mHasUploaded = true;
        }
    }


}
