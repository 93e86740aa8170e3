/*
 * Checks how traffic colouring splits a route into separate map lines. The first test feeds
 * MultipleLineOptions with ten points, a base colour and segment ranges, then reads back the lines
 * that the created IMultipleLine put on the map, and finally destroys it. The second test drives
 * MapLineSegmentUtil.insertPoints directly and checks that each traffic piece still ends on the
 * same geographic point after points are inserted.
 */
package com.didi.map.global.component.line.view;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.global.component.line.traffic.MapLineSegmentUtil;
import com.didi.map.global.component.line.traffic.TrafficData;
import com.didi.map.global.component.line.view.options.MultipleLineOptions;
import com.didi.map.global.component.line.view.options.SegmentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultipleLineTest {

    /**
     * A SegmentData covering point indices from..to inclusive in one colour.
     */
    private static SegmentData seg(int from, int to, int color) {
        SegmentData s = new SegmentData();
        s.fromIndex = from;
        s.toIndex = to;
        s.color = color;
        return s;
    }

    @Test
    public void trafficSegmentsSplitTheRouteAndGapsKeepTheLineColour() {
        com.didi.common.map.Map map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        List<LatLng> points = new ArrayList<>();
        // Ten points spaced 0.001 degrees apart along one latitude, with indices 0 to 9.
        for (int i = 0; i < 10; i++) {
            points.add(new LatLng(-23.55, -46.63 + i * 0.001));
        }
        MultipleLineOptions options = new MultipleLineOptions();
        options.setPoints(points);
        options.setLineColor(0xff0000ff);
        // Overlapping segment 2..4 is skipped: it starts before the end of the previous one.
        options.setSegmentDatas(Arrays.asList(seg(0, 3, 0xffff0000), seg(5, 7, 0xffffaa00), seg(2, 4, 0xff00ff00)));
        IMultipleLine line = MultipleLineFactory.WithMap(map);
        line.setConfigParam(options);
        line.create(RuntimeEnvironment.getApplication(), map);

        List<Line> lines = map.getLines();
        // Four lines are expected: red 0..3, a blue gap 3..5, orange 5..7 and a blue tail 7..9.
        // Neighbouring pieces share their end point, which is why red has 4 points and the gap has
        // points 3, 4 and 5.
        assertEquals(4, lines.size());
        assertEquals(0xffff0000, lines.get(0).getColor());
        assertEquals(4, lines.get(0).getPoints().size());
        assertEquals(0xff0000ff, lines.get(1).getColor());
        assertEquals(points.subList(3, 6), lines.get(1).getPoints());
        assertEquals(0xffffaa00, lines.get(2).getColor());
        // The tail after the last segment runs to the final point and also uses the base line
        // colour.
        assertEquals(points.subList(7, 10), lines.get(3).getPoints());

        // destroy must remove every piece the line added, leaving the map with no lines.
        line.destroy();
        assertEquals(0, map.getLines().size());
    }

    @Test
    public void insertPointsKeepsTrafficPiecesAfterAGap() {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            points.add(new LatLng(-23.55, -46.63 + i * 0.001));
        }
        List<TrafficData> traffic = new ArrayList<>();
        // Each row holds fromIndex, toIndex and colour, with a gap at index 4 between the two
        // pieces.
        for (int[] p : new int[][]{{1, 3, 0xffff0000}, {5, 7, 0xffffaa00}}) {
            TrafficData t = new TrafficData();
            t.fromIndex = p[0];
            t.toIndex = p[1];
            t.color = p[2];
            traffic.add(t);
        }
        List<LatLng> outPoints = new ArrayList<>();
        List<TrafficData> outTraffic = new ArrayList<>();
        // insertPoints fills new lists whose indices point into outPoints, so the checks compare
        // the point found at toIndex, not the index number itself.
        MapLineSegmentUtil.insertPoints(points, outPoints, traffic, outTraffic);

        assertEquals(2, outTraffic.size());
        assertEquals(0xffff0000, outTraffic.get(0).color);
        assertEquals(points.get(3), outPoints.get(outTraffic.get(0).toIndex));
        assertEquals(0xffffaa00, outTraffic.get(1).color);
        assertEquals(points.get(7), outPoints.get(outTraffic.get(1).toIndex));
    }
}
