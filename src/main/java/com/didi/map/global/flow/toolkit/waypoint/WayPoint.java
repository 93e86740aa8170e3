/*
 * Draws one marker per way-point address on a map and removes them again. Each call to update
 * checks its parameter, removes the markers it drew before, stores the new map and parameter, then
 * builds fresh markers from them. The marker list and map reference are shared between update,
 * destroy and getWayPoints, so destroy or a later update leaves getWayPoints returning null or the
 * new list.
 */
package com.didi.map.global.flow.toolkit.waypoint;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.ImageUtil;
import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WayPoint {

    private List<Marker> mMarkers;
    private Map            mMap;
    private WayPointParam mWayPointParam;

    public void update(WayPointParam param) {
        if (param == null || param.map == null || param.wayAddresses == null ||
                param.wayAddresses.isEmpty() || param.wayPointIcon == null) {
            // An invalid parameter returns early, leaving the markers from the previous update on
            // the map.
            return;
        }

        // Previous markers must be removed while mMap still points at the map they were added to.
        destroy();

        mMarkers = new ArrayList<>();
        mMap = param.map;
        mWayPointParam = param;

        initMarker();
    }

    public void destroy() {
        if (mMap != null && mMarkers != null && mMarkers.size() > 0) {
            for (Marker marker : mMarkers) {
                mMap.remove(marker);
            }
            mMarkers.clear();
        }

        // After this, getWayPoints returns null until the next valid update.
        mMarkers = null;
        mMap = null;
    }

    /**
     * Returns the internal list itself, not a copy, or null if no valid update has run since the
     * last destroy.
     */
    public Collection<? extends IMapElement> getWayPoints() {
        return mMarkers;
    }

    private void initMarker() {
        if (mMarkers == null || mWayPointParam == null || mWayPointParam.map == null
                || mWayPointParam.wayAddresses == null) {
            return;
        }

        Marker marker;
        MarkerOptions markerOptions;
        for (Address address : mWayPointParam.wayAddresses) {
            // Null entries are skipped, so the marker count can be lower than the address count.
            if (address == null) {
                continue;
            }

            markerOptions = new MarkerOptions();
            // The drawable is converted to a new bitmap for each address.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    ImageUtil.Drawable2Bitmap(mWayPointParam.wayPointIcon)));

            markerOptions.position(new LatLng(address.latitude, address.longitude));
            // Every marker gets the same anchor from the parameter.
            markerOptions.anchor(mWayPointParam.anchorU, mWayPointParam.anchorV);
            marker = mWayPointParam.map.addMarker(markerOptions);
            mMarkers.add(marker);
        }
    }

}
