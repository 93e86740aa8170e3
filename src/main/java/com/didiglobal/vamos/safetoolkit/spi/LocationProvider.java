/*
 * Gives the safe toolkit a single resolved location with address details, reporting through
 * SfCallback. First the callback and context are checked. Next, component params are read from the
 * held safe-toolkit presenter, and one location update is requested. On a fix, the coordinates are
 * copied into an SfLocation. geoLocation then sends them to PoiinfoRequest. getPoiJSONObject picks
 * the base_info of the first recommended start point, falling back to the first reverse-geocode
 * result. Its fields fill the SfLocation before onSucceed. Any missing step ends in onFailed.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import android.content.Context;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.safetoolkit.api.ISfLocationService;
import com.didi.safetoolkit.model.SfLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.utils.OasLocationUtil;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.PresenterHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider(value = ISfLocationService.class, alias = "vamos")
public class LocationProvider implements ISfLocationService {

    @Override
    public void getCurrentLocation(final Context context, final SfCallback callback) {

        // With no callback there is nowhere to report a result, so the call does nothing.
        if (callback == null) {
            return;
        }

        if (context == null) {
            try {
                // Wrapped so an exception thrown by the callback itself does not escape this
                // method.
                callback.onFailed("context is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        OasLocationUtil locationUtil = OasLocationUtil.getInstance();
        ComponentParams params = null;
        IPresenter presenter = PresenterHolder.getIns().getPresenter();
        // If the held presenter is a toolkit presenter but has no params, the call fails here
        // without requesting a location.
        if (presenter != null && presenter instanceof AbsSafeToolkitPresenter) {
            params = ((AbsSafeToolkitPresenter) presenter).getComponentParams();
            if (params == null) {
                callback.onFailed("component params is null");
                return;
            }
        }
        // When no presenter is held, or it is not a safe-toolkit presenter, params stays null. The
        // location is still requested but then reported as failed in onLocationChanged.
        final ComponentParams componentParams = params;

        locationUtil.requestLocationUpdateOnce(context, new OasLocationUtil.OneCarLocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                // Only latitude and longitude are set at this point. The address fields are filled
                // after reverse geocoding.
                final SfLocation sfLocation = LocationProvider.this.parseDidilocation2SfLocation(location);
                // reverse geocoding only runs when a safe toolkit presenter supplied the params
                if (componentParams != null) {
                    geoLocation(context, sfLocation, location, componentParams, callback);
                } else {
                    callback.onFailed("component params is null");
                }
            }

            @Override
            public void onLocationError(int status, ErrInfo errInfo) {
                try {
                    // The failure text carries the location SDK's error message.
                    callback.onFailed("location error:" + errInfo.getErrMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusUpdate(String provider, int status, String description) {

            }
        });
    }

    private void geoLocation(Context context, final SfLocation sfLocation, DIDILocation didiLocation, ComponentParams componentParams,
                             final SfCallback sfCallback) {
        // Raw coordinates of the fix are sent as select_lat and select_lng. PoiinfoRequest merges
        // them into its query parameters.
        Map<String, Object> param = new HashMap<>();
        param.put("select_lat", didiLocation.getLatitude());
        param.put("select_lng", didiLocation.getLongitude());

        new PoiinfoRequest(context).getPoiinfo(param, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {

                JSONObject rec_start_points = getPoiJSONObject(res);

                if (rec_start_points != null) {
                    // Each field falls back to the empty string when absent, through optString.
                    // The displayname value feeds both displayName and name.
                    sfLocation.address = rec_start_points.optString("address");
                    sfLocation.cityId = rec_start_points.optString("city_id");
                    sfLocation.cityName = rec_start_points.optString("city_name");
                    sfLocation.coordinate_type = rec_start_points.optString("coordinate_type");
                    sfLocation.displayName = rec_start_points.optString("displayname");
                    sfLocation.fullName = rec_start_points.optString("addressAll");
                    sfLocation.name = rec_start_points.optString("displayname");

                    try {
                        sfCallback.onSucceed(sfLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty result and a network failure both report the same failure text.
                    sfCallback.onFailed("geo fail code:-1");
                }
            }

            @Override
            public void onFailure(IOException e) {
                sfCallback.onFailed("geo fail code:-1");
            }
        });
    }

    /**
     * recommend为推荐开始上车点 rgeo为起点反查 两者中有一个为空
     */
    private JSONObject getPoiJSONObject(JSONObject res) {
        JSONObject base_info = null;
        try {
            // getJSONArray throws when the key is absent. The catch then returns null, so a
            // response without rec_start_points ends here without consulting rgeo_result.
            JSONArray rec_start_points_jsonArray = res.getJSONArray("rec_start_points");
            JSONObject rec_start_points_jsonObject = null;
            if (rec_start_points_jsonArray != null && rec_start_points_jsonArray.length() > 0) {
                rec_start_points_jsonObject = rec_start_points_jsonArray.getJSONObject(0);
            }

            // Falls back to the first reverse-geocode entry only when there is no recommended
            // start point.
            if (rec_start_points_jsonObject == null) {
                JSONArray rgeo_result_jsonArray = res.getJSONArray("rgeo_result");
                if (rgeo_result_jsonArray != null && rgeo_result_jsonArray.length() > 0) {
                    rec_start_points_jsonObject = rgeo_result_jsonArray.getJSONObject(0);
                }
            }

            if (rec_start_points_jsonObject != null) {
                // The chosen entry must contain a base_info object. Otherwise the exception path
                // returns null.
                base_info = rec_start_points_jsonObject.getJSONObject("base_info");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return base_info;
    }

    /**
     * A null fix maps to null. Otherwise only the coordinates are copied.
     */
    private SfLocation parseDidilocation2SfLocation(DIDILocation location) {
        if (location == null) {
            return null;
        }

        SfLocation sfLocation = new SfLocation();
        sfLocation.lat = location.getLatitude();
        sfLocation.lng = location.getLongitude();
        return sfLocation;

    }
}
