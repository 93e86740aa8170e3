/*
 * Checks the order-confirm scene reached through the home map flow presenter. The first test
 * checks the start and end markers, the straight START-to-END line and one nearby-car result. It
 * then checks that tapping the start bubble reports the start marker, that choosing between two
 * routes gives the clicked index and colour, and that clear empties the map. The second test
 * checks that an empty route still keeps its slot in the index order.
 */
package com.didi.map.global.flow.scene.order.confirm.normal;

import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.scene.CarSlidingParam;
import com.didi.map.global.flow.scene.mainpage.car.ICarSlidingChangeListener;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmSceneTest {

    private static final LatLng START = new LatLng(-23.5500, -46.6300);
    private static final LatLng END = new LatLng(-23.5400, -46.6200);

    /**
     * Wraps a point in a StartEndInfo whose address carries only latitude and longitude; it is
     * used for both the start and the end.
     */
    private static OrderConfirmSceneParam.StartEndInfo end(LatLng p) {
        OrderConfirmSceneParam.StartEndInfo info = new OrderConfirmSceneParam.StartEndInfo();
        info.addressInfo = new Address();
        info.addressInfo.latitude = p.latitude;
        info.addressInfo.longitude = p.longitude;
        return info;
    }

    @Test
    public void confirmSceneDrawsTheTripTheCarsAroundAndTheChosenRoute() {
        MapFlowView flow = homeMapFlow();
        Map map = flow.getMapView().getMap();

        // The remaining two constructor arguments are left null.
        OrderConfirmSceneParam param = new OrderConfirmSceneParam(end(START), end(END), null, null);
        param.setConfirmSceneNew(true);
        CarSlidingParam sliding = new CarSlidingParam();
        sliding.setCarLevel("1");
        param.setSlidingParam(sliding);
        final List<NearCarDriver> cars = new ArrayList<>();
        param.setCarSlidingChangeListener(new ICarSlidingChangeListener() {
            @Override
            public void onGetResultSuccess(NearCarDriver driver) {
                cars.add(driver);
            }

            @Override
            public void onGetResultError(String errorMsg) {
            }
        });
        IOrderConfirmController scene = flow.getPresenter().switch2OrderConfirmScene(param);
        // Only the start and end markers exist at first; the bubble added below becomes the third.
        assertEquals(2, map.getMarkers().size());
        assertEquals(Arrays.asList(START, END), map.getLines().get(0).getPoints());
        // One looper pass delivers the nearby-car request's result to the listener.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cars.size());
        int n = cars.get(0).driverLocations.size();
        // The number of driver locations is only bounded, from 2 to 5, not fixed.
        assertTrue(n >= 2 && n <= 5);

        final List<Marker> tapped = new ArrayList<>();
        scene.setOnStartMarkerInfoWindowClickListener(tapped::add);
        scene.showNewVersionStartBubbleEta("3 min");
        // The bubble is taken to be the third marker, added after start and end by the ETA call.
        Marker bubble = map.getMarkers().get(2);
        map.performInfoWindowClick(bubble);
        // Tapping the bubble's info window reports the start marker, not the bubble itself.
        assertSame(map.getMarkers().get(0), tapped.get(0));

        MultiLineParams multi = new MultiLineParams();
        multi.mAllRouteList = Arrays.asList(Arrays.asList(START, END), Arrays.asList(START, new LatLng(-23.55, -46.62), END));
        // A one-element array lets the lambda write the chosen index; -1 means no callback yet.
        final int[] chosen = {-1};
        multi.mCallback = i -> chosen[0] = i;
        scene.selectMultiLine(multi);
        // The last line on the map is taken as the drawing of the second route, index 1.
        Line second = map.getLines().get(map.getLines().size() - 1);
        map.performLineClick(second);
        assertEquals(1, chosen[0]);
        // The clicked route takes the selected colour from the params.
        assertEquals(multi.mSelectedColor, second.getColor());

        // clear on the presenter must remove every marker the scene added.
        flow.getPresenter().clear();
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void clickOnARouteAfterAnEmptyOneSelectsThatRoute() {
        MapFlowView flow = homeMapFlow();
        Map map = flow.getMapView().getMap();
        OrderConfirmSceneParam param = new OrderConfirmSceneParam(end(START), end(END), null, null);
        param.setConfirmSceneNew(true);
        IOrderConfirmController scene = flow.getPresenter().switch2OrderConfirmScene(param);

        MultiLineParams multi = new MultiLineParams();
        // The first route is empty, yet clicking the last line still reports 2, so indices follow
        // positions in mAllRouteList and are not shifted by a route that draws nothing.
        multi.mAllRouteList = Arrays.<List<LatLng>>asList(new ArrayList<>(), Arrays.asList(START, END), Arrays.asList(START, new LatLng(-23.55, -46.62), END));
        final int[] chosen = {-1};
        multi.mCallback = i -> chosen[0] = i;
        scene.selectMultiLine(multi);
        map.performLineClick(map.getLines().get(map.getLines().size() - 1));
        assertEquals(2, chosen[0]);
        flow.getPresenter().clear();
    }

    /** The map flow of the home screen, started as the launcher starts it. */
    private static MapFlowView homeMapFlow() {
        // Builds and sets up the home activity, then idles the main looper so the map fragment's
        // flow view exists before it is fetched.
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        return ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
    }
}
