/*
 * Copies only the satellite count and the original location source between the point and message
 * protobuf types, in either direction, and turns a null input into a null result.
 */
package com.didi.mapbizinterface.track;

import com.sdu.didi.protobuf.MapTrackExtraMessageData;
import com.sdu.didi.protobuf.MapTrackExtraPointData;

public class MapTrackExtraDataConverter {

    public static MapTrackExtraMessageData convert2MessageData(MapTrackExtraPointData src) {
        MapTrackExtraMessageData messageData = null;
        // A null source gives null rather than an empty message, so callers must check the result.
        if (src != null) {
            messageData = new MapTrackExtraMessageData.Builder()
                    .satellite_num(src.satellite_num)
                    .original_loc_source(src.original_loc_source).build();
        }
        return messageData;
    }

    public static MapTrackExtraPointData convert2PointData(MapTrackExtraMessageData src) {
        MapTrackExtraPointData pointData = null;
        if (src != null) {
            pointData = new MapTrackExtraPointData.Builder()
                    .satellite_num(src.satellite_num)
                    .original_loc_source(src.original_loc_source).build();
        }
        return pointData;
    }
}
