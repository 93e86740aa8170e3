/*
 * Checks that SimpleDropOffSquareHelper.sortAndHideWithWeight ranks a list of squares and hides
 * those that overlap a higher-ranked visible one. A pinned square ranks above unpinned ones, and
 * each pass recomputes visibility from scratch, so a square hidden earlier can be shown again.
 * Three markers are used: two at the same spot and one far enough away to overlap nothing.
 */
package com.didi.map.global.component.dropoff.recmarker;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.global.component.markers.view.recmarker.view.RecMarkerImpl;
import com.didi.map.global.component.markers.view.recmarker.view.Square;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleDropOffSquareHelperTest {

    /**
     * Puts a marker at a fixed latitude and the given longitude with a 40 by 40 bitmap icon, so it
     * has an on-screen size that can overlap, and wraps it as a RecMarkerImpl that the helper can
     * rank.
     */
    private static RecMarkerImpl marker(Map map, double lng) {
        MarkerOptions o = new MarkerOptions().position(new LatLng(-23.55, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        return new RecMarkerImpl(map, map.addMarker(o));
    }

    @Test
    public void overlappingMarkerOfLowerRankIsHiddenUnlessPinned() {
        Map map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        RecMarkerImpl first = marker(map, -46.63);
        RecMarkerImpl onTop = marker(map, -46.63);
        RecMarkerImpl far = marker(map, -46.50);

        // Here rank follows list order, so first wins over onTop at the same spot, and far, 0.13
        // degrees of longitude away, stays shown.
        new SimpleDropOffSquareHelper().sortAndHideWithWeight(Arrays.<Square>asList(first, onTop, far));
        assertTrue(first.isVisible());
        assertFalse(onTop.isVisible());
        // Hiding must reach the underlying map marker too, not only the square's own flag.
        assertFalse(onTop.getMarker().isVisible());
        assertTrue(far.isVisible());

        // The pinned one goes first and wins over the earlier one.
        onTop.isPined = true;
        // Shown again by hand so this pass starts with both overlapping squares visible, and only
        // the pin decides the outcome.
        onTop.visible(true);
        new SimpleDropOffSquareHelper().sortAndHideWithWeight(Arrays.<Square>asList(first, onTop, far));
        assertTrue(onTop.isVisible());
        assertFalse(first.isVisible());

        // Unpinned again, the first one ranks highest and is shown again though an earlier pass hid it.
        onTop.isPined = false;
        // There is no visible(true) call here, so the helper itself must bring back first, which
        // the previous pass hid.
        new SimpleDropOffSquareHelper().sortAndHideWithWeight(Arrays.<Square>asList(first, onTop, far));
        assertTrue(first.isVisible());
        assertFalse(onTop.isVisible());
    }
}
