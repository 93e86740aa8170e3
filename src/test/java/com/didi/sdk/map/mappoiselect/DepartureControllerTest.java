/*
 * Checks the DepartureController that manages the home screen's pickup pin on a DIDI-vendor Map
 * backed by a real MapView. The tests cover a text bubble added as a MapView child and removed
 * when the pin moves, a camera move followed by a reverse-geocoded place name in the
 * DepartureLocationStore singleton, the pin's position at the map centre, and a programmatic
 * zoomed move that must not count as a drag. Each test gets its controller from startedController.
 * Each one stops the controller and clears the store at the end, because the store is shared
 * across tests.
 */
package com.didi.sdk.map.mappoiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DepartureControllerTest {

    @Test
    public void bubbleShowsOverPinAndGoesWhenPinMoves() {
        Context ctx = RuntimeEnvironment.application;
        MapView view = new MapView(ctx);
        Map map = new Map(ctx, view, MapVendor.DIDI);
        DepartureController controller = startedController(ctx, map);
        // The child count before the bubble lets the test prove, after the move, that exactly the
        // bubble's view was removed.
        int before = view.getChildCount();
        controller.createDepartureBubble(SingleDepartureBubble.class).setText("No stopping here").show();
        // The bubble's view is expected to be the MapView's last child, and that child must be a
        // TextView showing the set text.
        assertEquals("No stopping here", ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
        // This five-argument overload moves the pin to the given point in "wgs84" coordinates. The
        // count check below shows that moving it takes the bubble away.
        controller.changeDepartureLocation(new LatLng(-23.5615, -46.6560), "wgs84", true, true, false);
        assertEquals(before, view.getChildCount());
        assertTrue(controller.isStarted());
        // The camera target must follow the new pin location, to within 1e-6 degrees.
        assertEquals(-23.5615, map.getCameraPosition().target.latitude, 1e-6);
        // The move started a loading task, which named the place under the pin.
        ShadowLooper.idleMainLooper();
        // The name "MASP" is what the place lookup returned for that point. It reaches the shared
        // store, not the controller.
        assertEquals("MASP", DepartureLocationStore.getInstance().getDepartureAddress().getAddress().base_info.displayname);
        // Once the name arrives, the pin's loading state must be finished.
        assertFalse(controller.getHpDepartureMarker().isLoading());
        controller.stop();
        // The store is a singleton, so its departure address is cleared to keep it out of later
        // tests.
        DepartureLocationStore.getInstance().clear();
    }

    /** The home pin's foot stands on the map's centre, the point whose place is named. */
    @Test
    public void pinFootStandsOnMapCentre() {
        Context ctx = RuntimeEnvironment.application;
        MapView view = new MapView(ctx);
        Map map = new Map(ctx, view, MapVendor.DIDI);
        DepartureController controller = startedController(ctx, map);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // With a 1080 by 1920 layout, the map centre is at (540, 960).
        view.layout(0, 0, 1080, 1920);
        View pin = controller.getHpDepartureMarker().getView();
        // The pin's bottom edge, its foot, must sit at the centre height: 1920 / 2 = 960.
        assertEquals(960, pin.getBottom());
        // The pin's horizontal midpoint must be 1080 / 2 = 540.
        assertEquals(540, (pin.getLeft() + pin.getRight()) / 2);
        controller.stop();
        DepartureLocationStore.getInstance().clear();
    }

    /** A zoomed move asked for by the code is no drag: no drag flag, no drag listener told. */
    @Test
    public void zoomedMoveByCodeIsNoDrag() {
        Context ctx = RuntimeEnvironment.application;
        MapView view = new MapView(ctx);
        Map map = new Map(ctx, view, MapVendor.DIDI);
        DepartureController controller = startedController(ctx, map);
        // A one-element array lets the anonymous listener change the count, which a captured local
        // cannot be.
        int[] dragStarts = {0};
        controller.addDepartureAddressChangedListener(new DepartureController.OnDepartureAddressChangedListener() {
            @Override public void onStartDragging() { dragStarts[0]++; }
            @Override public void onDepartureLoading(LatLng latLng) { }
            @Override public void onDepartureAddressChanged(DepartureAddress address) { }
            @Override public void onFetchAddressFailed(LatLng latLng) { }
            @Override public void onDepartureCityChanged(DepartureAddress address) { }
        });
        // The longer overload also takes a zoom level, 16f here. Among its other arguments, two
        // are null.
        controller.changeDepartureLocation(new LatLng(-23.5615, -46.6560), null, "wgs84", null, false, true, false,
                16f, false);
        assertEquals(-23.5615, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(0, dragStarts[0]);
        // hasDragged is static, so a drag flag could be set from anywhere. It must still be false
        // after this move.
        assertFalse(DepartureController.hasDragged());
        // Posted work from the move runs before stop, so it cannot run after the controller has
        // been torn down.
        ShadowLooper.idleMainLooper();
        controller.stop();
        DepartureLocationStore.getInstance().clear();
    }

    /** A started controller on the map, with a page model that names only the map and context. */
    private static DepartureController startedController(Context ctx, Map map) {
        // A dynamic proxy stands in for the page model. getMap and getContext return the given
        // objects, and boolean, int and long methods return false, 0 and 0L. Every other method
        // returns null, which is allowed only for reference return types, because null cannot be
        // unboxed to a primitive.
        IDepartureParamModel model = (IDepartureParamModel) Proxy.newProxyInstance(DepartureControllerTest.class.getClassLoader(),
                new Class[]{IDepartureParamModel.class},
                (p, m, a) -> "getMap".equals(m.getName()) ? map : "getContext".equals(m.getName()) ? ctx
                        : m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == int.class ? (Object) 0
                        : m.getReturnType() == long.class ? (Object) 0L : null);
        DepartureController controller = new DepartureController(model);
        // start must be called before the tests use the controller.
        controller.start();
        return controller;
    }
}
