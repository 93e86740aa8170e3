/*
 * Runs passenger carpool scenes on the home screen's map. homeMap() starts MainActivityImpl and
 * takes the MapFlowView from its map fragment, and each test switches scenes through the presenter
 * and counts markers and lines on that one Map. The first test checks that the get-on pin names
 * the place the map is dragged to. The second walks confirm, pickup, in-service and service-over
 * scenes in order and clears the map at the end.
 */
package com.didi.map.global.flow.scene.vamos.confirm;

import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.flow.scene.vamos.confirm.geton.VamosConfirmGetOnSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.IVamosConfirmOrderController;
import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VamosPassengerScenesTest {

    /**
     * PICKUP and DROPOFF are 0.01 degrees apart in both latitude and longitude: about 1112 m north
     * and 0.01 × 111 km × cos 23.55° ≈ 1019 m east, about 1508 m in a straight line.
     */
    private static final LatLng PICKUP = new LatLng(-23.5500, -46.6300);
    private static final LatLng DROPOFF = new LatLng(-23.5400, -46.6200);

    /**
     * Builds a start or end entry whose Address carries the point and its display name.
     */
    private static OrderConfirmSceneParam.StartEndInfo end(LatLng p, String name) {
        OrderConfirmSceneParam.StartEndInfo info = new OrderConfirmSceneParam.StartEndInfo();
        info.addressInfo = new Address();
        info.addressInfo.latitude = p.latitude;
        info.addressInfo.longitude = p.longitude;
        info.addressInfo.displayName = name;
        return info;
    }

    /**
     * The looper drain lets the activity and its map fragment finish setup before the flow view is
     * read.
     */
    private MapFlowView homeMap() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        return ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
    }

    @Test
    public void pickUpPointPinNamesThePlaceTheMapIsDraggedTo() {
        MapFlowView flow = homeMap();
        Map map = flow.getMapView().getMap();
        final List<String> named = new ArrayList<>();
        VamosConfirmGetOnSceneParam param = new VamosConfirmGetOnSceneParam();
        param.pinStartLatLng = PICKUP;
        // Only address changes are recorded; the other callbacks do nothing.
        param.departurePinChangedListener = new IDepartureCompContract.IDepartueCompCallback() {
            public void onStartDragging() { }
            public void onDepartureLoading(LatLng latLng) { }
            public void onDepartureAddressChanged(DepartureAddress a) { named.add(a.getAddress().base_info.displayname); }
            public void onFetchAddressFailed(LatLng latLng) { }
        };
        flow.getPresenter().switch2VamosConfirmGetOnScene(param);
        // Switching to the get-on scene centres the camera on pinStartLatLng.
        assertEquals(PICKUP, map.getCameraPosition().target);
        map.performDrag(new LatLng(-23.5614, -46.6559));
        // The address for the new camera target arrives through posted work, so it is only
        // recorded after the looper drain.
        ShadowLooper.idleMainLooper();
        // The last entry is read because the listener may fire more than once, for example for the
        // first pin position.
        assertEquals("MASP", named.get(named.size() - 1));
        // Clearing the presenter takes the scene off the home map.
        flow.getPresenter().clear();
    }

    @Test
    public void passengerCarpoolFromConfirmToTheFinishedTrip() {
        MapFlowView flow = homeMap();
        Map map = flow.getMapView().getMap();
        android.content.Context home = flow.getContext();

        VamosConfirmOrderSceneParam confirm = new VamosConfirmOrderSceneParam();
        confirm.startInfo = end(PICKUP, "Av. Paulista");
        confirm.endInfo = end(DROPOFF, "Consolação");
        confirm.isDrawLine = true;
        IVamosConfirmOrderController controller = flow.getPresenter().switch2VamosConfirmOrderScene(confirm);
        // Start and end markers, plus one route line because isDrawLine is true.
        assertEquals(2, map.getMarkers().size());
        assertEquals(1, map.getLines().size());
        final List<Marker> tapped = new ArrayList<>();
        controller.setOnStartMarkerInfoWindowClickListener(tapped::add);
        // Showing the start info window adds a third marker, the bubble, at index 2 on the pickup
        // point.
        assertTrue(controller.showStartMarkerInfoWindow(new TextView(home)));
        Marker bubble = map.getMarkers().get(2);
        assertEquals(PICKUP, bubble.getPosition());
        map.performInfoWindowClick(bubble);
        assertEquals(1, tapped.size());
        // The click on the bubble reaches the listener as the start marker at index 0, not as the
        // bubble itself.
        assertSame(map.getMarkers().get(0), tapped.get(0));

        VamosSctxSceneParam trip = new VamosSctxSceneParam();
        trip.startEndMarkerModel = new StartEndMarkerModel();
        trip.startEndMarkerModel.start = PICKUP;
        trip.startEndMarkerModel.end = DROPOFF;
        final List<EtaEda> etas = new ArrayList<>();
        trip.etaEdaCallback = etas::add;
        flow.getPresenter().switchVamosPassengerPickupScene(trip);
        // The pickup scene keeps the two end markers but draws no line.
        assertEquals(2, map.getMarkers().size());
        assertEquals(0, map.getLines().size());
        flow.getPresenter().switchVamosPassengerInServiceScene(trip);
        // The in-service scene draws one route line and reports eta and eda after the looper
        // drains.
        assertEquals(1, map.getLines().size());
        ShadowLooper.idleMainLooper();
        // eda is close to the straight-line distance of about 1508 m between PICKUP and DROPOFF.
        assertTrue(etas.get(0).eda > 1400 && etas.get(0).eda < 1600);

        // Start and end points with empty titles and 0.5 anchors; with showRouteLine false only
        // the two markers are drawn.
        ServiceOverParam over = new ServiceOverParam(PICKUP, "", null, 0.5f, 0.5f, DROPOFF, "", null, 0.5f, 0.5f, null);
        over.showRouteLine = false;
        flow.getPresenter().switch2ServiceOverScene(over);
        assertEquals(2, map.getMarkers().size());
        assertEquals(0, map.getLines().size());
        flow.getPresenter().clear();
        // Clearing the presenter takes every marker off the map.
        assertTrue(map.getMarkers().isEmpty());
    }
}
