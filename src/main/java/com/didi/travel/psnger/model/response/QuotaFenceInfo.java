package com.didi.travel.psnger.model.response;

import com.didi.common.map.model.LatLng;
import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fences around a start where the car type's quota (fixed) price holds: each fence is a
 * polygon of points; none when the start lies near no such area.
 */
public class QuotaFenceInfo extends BaseObject {

    public List<List<LatLng>> geoFence;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        JSONArray fences = data == null ? null : data.optJSONArray("geo_fence");
        if (fences == null) {
            return;
        }
        geoFence = new ArrayList<>();
        for (int i = 0; i < fences.length(); i++) {
            JSONArray points = fences.optJSONArray(i);
            List<LatLng> polygon = new ArrayList<>();
            for (int j = 0; points != null && j < points.length(); j++) {
                JSONObject point = points.optJSONObject(j);
                if (point != null) {
                    polygon.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
                }
            }
            geoFence.add(polygon);
        }
    }
}
