/*
 * Input for WayPoint.update; map, icon and a non-empty address list are required, or the update is
 * ignored.
 */
package com.didi.map.global.flow.toolkit.waypoint;

import android.graphics.drawable.Drawable;

import com.didi.common.map.Map;
import com.didi.sdk.address.address.entity.Address;

import java.util.List;

public class WayPointParam {

    public float    anchorU;
    public float anchorV;
    public Map map;
    public List<Address> wayAddresses;
    public Drawable wayPointIcon;
}
