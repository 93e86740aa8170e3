/*
 * Builds the "pudo" component for "aus_common" at scene 1030 through
 * CountryPresentersTest.addRideComponent and feeds it an airport model through the "show_pudo"
 * event. It then checks the points wheel, the default selection, and what the send button writes
 * to FormStore. clearStore resets the three FormStore values the card writes, so they do not carry
 * into other tests.
 */
package com.didiglobal.oasis;

import android.widget.FrameLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.model.AirPortPickUpModel;
import com.didi.sdk.view.wheel.Wheel;
import com.didiglobal.passenger.aus.component.AusPudoPresenter;
import com.quavaro.R;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The airport pick-up card ("pudo") of the confirm page with Australia's component set. */
@RunWith(RobolectricTestRunner.class)
public class CountryPudoTest {

    @After
    public void clearStore() {
        FormStore.getInstance().setCurrentPudoPoint(null);
        FormStore.getInstance().setCurPudoTerminalItem(null);
        FormStore.getInstance().setStartAddress(null);
    }

    /**
     * Uses the name as both poi_id and display name. recommended goes into is_recommend_absorb,
     * where 1 marks the point the card should preselect, and the navigation text is derived from
     * the name.
     */
    static RpcPoi point(String name, int recommended) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.poi_id = name;
        poi.base_info.displayname = name;
        poi.base_info.is_recommend_absorb = recommended;
        poi.extend_info = new RpcPoiExtendInfo();
        poi.extend_info.navigationText = "Walk to " + name;
        return poi;
    }

    @Test
    public void australianAirportCardOffersTheTerminalsPickUpPoints() {
        IComponent component = CountryPresentersTest.addRideComponent("pudo", "aus_common", 1030,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(component.getPresenter() instanceof AusPudoPresenter);

        AirPortPickUpModel airport = new AirPortPickUpModel();
        airport.baseAreaInfo = new AirPortPickUpModel.AreaInfo();
        airport.baseAreaInfo.name = "Sydney Airport";
        AirPortPickUpModel.Result t1 = new AirPortPickUpModel.Result();
        t1.areaInfo = new AirPortPickUpModel.AreaInfo();
        t1.areaInfo.id = "T1";
        t1.areaInfo.name = "Terminal 1";
        // Terminal 1 has two points in order: "Door 1", which is not recommended, and "Door 3",
        // which is recommended.
        t1.pickPoints = new ArrayList<>(Arrays.asList(point("Door 1", 0), point("Door 3", 1)));
        airport.result = new ArrayList<>(Arrays.asList(t1));
        BaseEventPublisher.getPublisher().publish("show_pudo", airport);
        // Runs the main-looper tasks queued by the event, so the card is filled before its views
        // are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        Wheel points = component.getView().getView().findViewById(R.id.point_list);
        assertEquals(Arrays.asList("Door 1", "Door 3"), points.getData());
        // Index 1 is "Door 3", the entry with is_recommend_absorb 1, rather than the first entry.
        assertEquals(1, points.getSelectedIndex()); // the recommended point
        // Sending stores the selected point as the current pudo point and also makes it the start
        // address, so both must read "Door 3".
        component.getView().getView().findViewById(R.id.pudo_send_button).performClick();
        assertEquals("Door 3", FormStore.getInstance().getCurrentPudoPoint().base_info.displayname);
        assertEquals("Door 3", FormStore.getInstance().getStartAddress().displayName);
    }
}
