/*
 * Compares coordinates and converts them between the map LatLng type and the protocol DoublePoint
 * type.
 */
package com.didi.map.global.flow.utils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils {

    /**
     * compare two LatLng Object
     *
     * @param mPrevLatLng my LatLng
     * @param mCurLatLng  target Latlng
     * @return 相同返回true
     */
    public static boolean compare(LatLng mPrevLatLng, LatLng mCurLatLng) {

        // The same reference, including both null, counts as equal; exactly one null counts as
        // different.
        if (mPrevLatLng == mCurLatLng) {
            return true;
        }
        if (mPrevLatLng == null || mCurLatLng == null) {
            return false;
        }
        // Each value is rounded to six decimals, half up, before comparing, so 39.9000004 and
        // 39.9000001 both become 39.9 and match, while 39.9000005 becomes 39.900001 and does not.
        Double prevLat = BigDecimal.valueOf(mPrevLatLng.latitude).setScale(6, RoundingMode.HALF_UP).doubleValue();
        Double prevLng = BigDecimal.valueOf(mPrevLatLng.longitude).setScale(6, RoundingMode.HALF_UP).doubleValue();

        Double curLat = BigDecimal.valueOf(mCurLatLng.latitude).setScale(6, RoundingMode.HALF_UP).doubleValue();
        Double curLng = BigDecimal.valueOf(mCurLatLng.longitude).setScale(6, RoundingMode.HALF_UP).doubleValue();

        boolean latEquals = prevLat.compareTo(curLat) == 0 ? true : false;
        boolean lngEquals = prevLng.compareTo(curLng) == 0 ? true : false;

        if (latEquals && lngEquals) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 将LatLng转换成DoublePoint
     */
    public static DoublePoint convert2DoublePoint(LatLng latLng) {
        // Fills both the float fields, narrowed by cast, and the double fields from the same
        // coordinate.
        DoublePoint doublePoint = new DoublePoint.Builder().lat((float) latLng.latitude)
                .lng((float) latLng.longitude)
                .dlat(latLng.latitude)
                .dlng(latLng.longitude)
                .build();
        return doublePoint;
    }


    /**
     * 将DoublePoint转换为LatLng
     */
    public static LatLng convert2LatLng(DoublePoint doublePoint) {
        LatLng latLng = null;
        if (doublePoint != null) {
            // Builds the LatLng from the float fields, not the double ones; a null input yields
            // null.
            latLng = new LatLng(doublePoint.lat.floatValue(), doublePoint.lng.floatValue());
        }
        return latLng;
    }

}
