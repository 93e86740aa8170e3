/*
 * Static helpers for departure points: matching POIs by exact coordinates, searching lists with
 * that match, converting a Location to a LatLng, and choosing a requester code from the app's
 * package name.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class DepartureUtil {

    /**
     * 判断2个地址是否是同一个
     */
    public static boolean isSameAddress(RpcPoi a, RpcPoi b) {

        // A null on either side is never a match; equality is an exact double comparison of
        // base_info lat and lng, with no tolerance.
        if (a == null || b == null) {
            return false;
        }

        return a.base_info.lat == b.base_info.lat && a.base_info.lng == b.base_info.lng;
    }

    public static boolean isContainsAddress(List<RpcPoi> addressList, RpcPoi address) {

        if (!CollectionUtil.isEmpty(addressList) && address != null) {
            // Returns on the first match; an empty or null list, or a null address, gives false.
            for (RpcPoi item : addressList) {
                if (isSameAddress(item, address)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static RecommendDepartureMarker isContainsRecommendDepartureMarker(List<RecommendDepartureMarker> addressList, RpcPoi address) {

        if (!CollectionUtil.isEmpty(addressList) && address != null) {
            // Null entries are skipped and the first marker whose address matches is returned,
            // otherwise null.
            for (RecommendDepartureMarker item : addressList) {
                if (item != null && isSameAddress(item.getAddress(), address)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Location -> LatLng
     */
    public static LatLng Location2LatLng(Location location) {
        if (location == null) return null;
        // Altitude is carried over along with latitude and longitude.
        return new LatLng(location.latitude, location.longitude, location.altitude);
    }

    /**
     * 根据包名获取发单主体类型
     */
    public static String getRequesterType(Context context) {
        String pkg = context.getPackageName();
        String requester;

        // Two known package names map to "3" and "2"; every other package gets "1".
        switch (pkg) {
            case "com.didi.es.psngr":
                requester = "3";
                break;
            case "com.sdu.didi.gsui":
                requester = "2";
                break;
            default:
                requester = "1";
                break;
        }
        return requester;
    }

}
