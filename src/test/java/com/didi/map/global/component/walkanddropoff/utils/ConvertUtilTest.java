/*
 * Checks ConvertUtil's decoding of a DiffGeoPoints route: the base point comes first, then each
 * later point adds the next dlat and dlng to the previous one. The base is in units of 1e-5
 * degrees and the deltas are in hundredths of that unit. When the delta lists do not match, the
 * result is cut short.
 */
package com.didi.map.global.component.walkanddropoff.utils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ConvertUtilTest {

    @Test
    public void routeIsTheBasePointThenEachDeltaAddedInHundredthsOfTheUnit() {
        // Trace: the base lat 3990000 gives 39.9, delta 500 adds 0.00005 to give 39.90005, and
        // then -500 returns to 39.9. For longitude, 11640000 gives 116.4, and the deltas 0 and
        // 1000 end at 116.4001.
        DiffGeoPoints route = new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                .dlats(Arrays.asList(500, -500)).dlngs(Arrays.asList(0, 1000)).build();
        List<LatLng> points = ConvertUtil.INSTANCE.convertListFromDiffGeoPoints(route);
        assertEquals(3, points.size());
        assertEquals(39.90005, points.get(1).latitude, 1e-9);
        assertEquals(116.4001, points.get(2).longitude, 1e-9);

        // dlats has one entry and dlngs none, so no delta pair is complete and only the base point
        // comes back.
        DiffGeoPoints broken = new DiffGeoPoints.Builder().base(route.base).dlats(Arrays.asList(1)).build();
        assertEquals(1, ConvertUtil.INSTANCE.convertListFromDiffGeoPoints(broken).size());
    }
}
