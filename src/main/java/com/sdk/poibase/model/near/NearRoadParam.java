/*
 * Holds the inputs of a nearby-road lookup and flattens them into the key/value map sent as query
 * parameters, adding the app version from SystemUtil and the package name from the given Context,
 * which must not be null.
 */
package com.sdk.poibase.model.near;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.io.Serializable;
import java.util.HashMap;

public class NearRoadParam implements Serializable {
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public String provider;
    public float accuracy;
    public int productid;
    public String mapSdkType;
    public String coordinateType;
    public String requsterType;
    public String phoneNum;
    public String token;
    public String lang;

    /**
     * 获取参数map
     */
    public HashMap<String, Object> getParamMap(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        // The reverse coordinates are sent twice, as lat/lng and again as select_lat/select_lng.
        // Fields left null are still put into the map, with null values.
        map.put("lat", reverseLat);
        map.put("lng", reverseLng);
        map.put("product_id", productid);
        map.put("app_version", SystemUtil.getVersionName());
        map.put("platform", "android");
        map.put("app_id", context.getPackageName());
        map.put("map_type", mapSdkType);
        map.put("coordinate_type", coordinateType);
        map.put("requester_type", requsterType);
        map.put("select_lng", reverseLng);
        map.put("select_lat", reverseLat);
        map.put("phone", phoneNum);
        map.put("token", token);
        map.put("lang", lang);

        // The user's own location goes out only when a provider is set or accuracy is nonzero.
        // With provider null and accuracy 0.0, all four keys are left out. With provider "gps" and
        // accuracy 0.0, all four are included, with userLat and userLng sent only here.
        if (!TextUtils.isEmpty(provider) || Float.compare(accuracy, 0) != 0) {
            map.put("user_loc_lng", userLng);
            map.put("user_loc_lat", userLat);
            map.put("user_loc_accuracy", accuracy);
            map.put("user_loc_provider", provider);
        }
        return map;
    }

}
