/*
 * Exercises two address suggestion pages, GlobalSugActivity with SugPageScene and
 * VamosGlobalSugActivity with VamosSugPageScene. Each test calls the page's static open() from a
 * plain caller activity, builds the page from the intent the caller recorded, and drains the main
 * looper so scene setup and place lookups finish. It then types queries into sug_input, clicks
 * sug_list rows and checks what reaches the callback and that the page finishes. Both scene param
 * holders are static, so tearDown clears them after each test.
 */
package com.didi.map.global.flow.scene.sugpage;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.order.sug.SugPageScene;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageScene;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity;
import com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosSugSceneParamHolder;
import com.didi.sdk.address.address.entity.Address;
import com.quavaro.R;
import com.sdk.poibase.AddressParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalSugActivityTest {

    /**
     * The param holders outlive a single test, so destroying both after each one keeps one test's
     * scene params from reaching the next.
     */
    @After
    public void tearDown() {
        SugSceneParamHolder.destroy();
        VamosSugSceneParamHolder.destroy();
    }

    @Test
    public void typedQueryListsPlacesAndTheChosenOneBecomesTheStart() {
        Address here = new Address();
        here.latitude = -23.5616;
        here.longitude = -46.6560;
        AddressParam addressParam = new AddressParam();
        // With addressType 1 the chosen place comes back in result.start, as checked further down.
        addressParam.addressType = 1;
        addressParam.fromType = AddressParam.FromType.HOME;
        addressParam.currentAddress = here;
        SugPageSceneParam sceneParam = new SugPageSceneParam();
        // Pin shown, recommendation and fence hidden, departure time 0.
        sceneParam.pin = new IDeparturePinInfo() {
            public boolean getPinVisible() { return true; }
            public boolean getRecommendVisible() { return false; }
            public boolean getFenceVisible() { return false; }
            public long getDepartureTime() { return 0; }
        };
        // A one-element array lets the anonymous callback hand its result back to the test method.
        final AddressResult[] chosen = new AddressResult[1];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric, open() only records the started intent, so the next statement builds
        // the page itself from that intent.
        GlobalSugActivity.open(caller, addressParam, sceneParam, new GlobalSugCallback() {
            @Override
            public void setResult(AddressResult result) {
                chosen[0] = result;
            }
        });

        ActivityController<GlobalSugActivity> c = Robolectric.buildActivity(GlobalSugActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // Lets the scene switch and the departure lookup finish before the marker and label are
        // read.
        ShadowLooper.idleMainLooper();
        GlobalSugActivity page = c.get();
        MapFlowView flow = page.findViewById(R.id.map_flow_view);
        assertTrue(flow.getPresenter().getCurrentScene() instanceof SugPageScene);
        Map map = flow.getMapView().getMap();
        // The start page shows the departure pin where the user is, named by the POI server.
        assertEquals(new LatLng(here.latitude, here.longitude), map.getMarkers().get(0).getPosition());
        // The map pick label is a fixed prefix followed by the name of the place under the pin.
        assertEquals("Set on map: MASP", ((TextView) page.findViewById(R.id.sug_map_pick)).getText().toString());

        ((EditText) page.findViewById(R.id.sug_input)).setText("paulista");
        // Each text change needs a looper drain before the list reflects the new query.
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(R.id.sug_list);
        // The query "paulista" yields two rows, and the first row's text starts with the place
        // named under the pin.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("MASP"));

        ((EditText) page.findViewById(R.id.sug_input)).setText("nowhere");
        ShadowLooper.idleMainLooper();
        // A query with no matches empties the adapter and fills the sug_empty text instead.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No places found", ((TextView) page.findViewById(R.id.sug_empty)).getText().toString());

        ((EditText) page.findViewById(R.id.sug_input)).setText("estacao paulista");
        ShadowLooper.idleMainLooper();
        // Clicking the first row for this query sends that place through setResult and finishes
        // the page.
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Estação Paulista", chosen[0].start.displayName);
        assertTrue(page.isFinishing());
    }

    @Test
    public void vamosPageNamesThePinnedPointAndAnswersTheEnd() {
        AddressParam addressParam = new AddressParam();
        // With addressType 2 the chosen place comes back in result.end, and targetAddress is where
        // the pin starts.
        addressParam.addressType = 2;
        addressParam.targetAddress = new Address();
        addressParam.targetAddress.latitude = 19.4326;
        addressParam.targetAddress.longitude = -99.1332;
        VamosSugPageSceneParam sceneParam = new VamosSugPageSceneParam();
        // Records the name given through onDepartureLocationChanged once the pinned point has been
        // looked up.
        final String[] pinned = new String[1];
        final AddressResult[] chosen = new AddressResult[1];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VamosGlobalSugActivity.open(caller, addressParam, sceneParam, new com.didi.addressold.vamos.GlobalSugCallback() {
            @Override
            public void onDepartureLocationChanged(int src, Address start, float level) {
                pinned[0] = start.displayName;
            }

            @Override
            public void setResult(AddressResult result) {
                chosen[0] = result;
            }
        });
        VamosGlobalSugActivity page = Robolectric.buildActivity(VamosGlobalSugActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        MapFlowView flow = page.findViewById(R.id.map_flow_view);
        assertTrue(flow.getPresenter().getCurrentScene() instanceof VamosSugPageScene);
        // The pinned point is named during setup, before anything is typed.
        assertEquals("Zócalo", pinned[0]);

        ((EditText) page.findViewById(R.id.sug_input)).setText("aeropuerto");
        ShadowLooper.idleMainLooper();
        // The assertion follows the click without a looper drain, so setResult must be called
        // within performItemClick.
        shadowOf((ListView) page.findViewById(R.id.sug_list)).performItemClick(0);
        assertEquals("Aeropuerto Internacional Benito Juárez", chosen[0].end.displayName);
        assertTrue(page.isFinishing());
    }
}
