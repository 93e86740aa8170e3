/*
 * Reads a title and a list of time slices from the range array, each slice a label and value pair;
 * a TimeSlice instance is the element template passed to JsonUtil.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionalTimeData extends BaseObject {
    public String title;
    public List<TimeSlice> timeSliceList;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }

        title = data.optString("title");

        // timeSliceList is built only when range exists and stays null otherwise.
        if (data.has("range")) {
            JSONArray timeArray = data.optJSONArray("range");
            JsonUtil<TimeSlice> jsonUtil = new JsonUtil<TimeSlice>();
            timeSliceList = jsonUtil.parseJSONArray(timeArray, new TimeSlice());
        }
    }

    /**
     * Both strings become empty when their keys are missing, and both stay null when data is null.
     */
    public static class TimeSlice extends BaseObject {
        public String value;
        public String label;

        @Override
        protected void parse(JSONObject data) {
            super.parse(data);
            if (data == null) {
                return;
            }

            label = data.optString("label");
            value = data.optString("value");
        }
    }
}
