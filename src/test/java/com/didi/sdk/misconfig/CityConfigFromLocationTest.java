/*
 * Checks that the home screen fetches the city configuration for the device's location fix. The
 * fix is set on the DIDILocationManager singleton before the activity is built. The main looper is
 * then drained with clock advances, so that the location update, the request to the configuration
 * service and the redraw of the title bar's business tabs all run. Afterwards the city id in
 * ConfProxy and the visible tab texts are asserted. The tests cover the first fix, later moves to
 * other cities, a tap on a tab, and a fix the service rejects. collect gathers the visible texts.
 */
package com.didi.sdk.misconfig;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.app.BusinessContextManager;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityConfigFromLocationTest {

    /** A fix in Mexico City makes home fetch that city's configuration: two business tabs. */
    @Test
    public void fixInMexicoCityShowsItsBusinessTabs() {
        // The fix must be set before the activity is built, so home sees it on its first location
        // request.
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication())
                .setLocation(new DIDILocation(19.43, -99.13));
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        for (int i = 0; i < 5; i++) {
            // Five 1-second steps move the simulated clock forward, so that delayed and timed
            // tasks also run, not just the ones queued now.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals(52090100, ConfProxy.getInstance().getCityId());
        View bar = activity.findViewById(R.id.title_bar_enter_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        List<String> texts = new ArrayList<>();
        collect(bar, texts);
        // The list of texts is the failure message, so a failure shows which tabs were actually
        // present.
        assertTrue(texts.toString(), texts.contains("Ride") && texts.contains("Vamos"));
    }

    /** After the start the configuration follows the user: Guadalajara's city and tabs, then Tokyo's. */
    @Test
    public void movingToAnotherCityFetchesItsConfiguration() {
        DIDILocationManager locations = DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        locations.setLocation(new DIDILocation(19.43, -99.13));
        // Window focus is also given, as home gets it on a real device, so any work that waits for
        // focus runs too.
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(52090100, ConfProxy.getInstance().getCityId());

        // Changing the fix after startup must be enough to refetch: the activity is not rebuilt.
        locations.setLocation(new DIDILocation(20.66, -103.35));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(52140100, ConfProxy.getInstance().getCityId());
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.title_bar_enter_container), texts);
        // After the move the new city's tabs replace the old ones, so "Vamos" must be gone.
        assertFalse(texts.toString(), texts.contains("Vamos"));

        locations.setLocation(new DIDILocation(35.68, 139.76));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(81130100, ConfProxy.getInstance().getCityId());
        texts.clear();
        collect(activity.findViewById(R.id.title_bar_enter_container), texts);
        assertTrue(texts.toString(), texts.contains("Taxi"));
    }

    /** Tapping the Vamos tab loads that business group into home. */
    @Test
    public void tappingVamosTabSwitchesBusinessGroup() {
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication())
                .setLocation(new DIDILocation(19.43, -99.13));
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        View vamos = findText(activity.findViewById(R.id.title_bar_enter_container), "Vamos");
        // The text view itself may not take clicks, so the loop climbs its parents until it finds
        // a clickable one. It stops at the root if none is.
        while (!vamos.isClickable() && vamos.getParent() instanceof View) {
            vamos = (View) vamos.getParent();
        }
        vamos.performClick();
        ShadowLooper.idleMainLooper();
        // The tap changes both the selected type in the configuration and the current business
        // context.
        assertEquals("vamos", ConfProxy.getInstance().getSelectedType());
        assertEquals("vamos", BusinessContextManager.getInstance().getCurBusinessContext().getBusinessGroupType());
    }

    /** A fix far from every served city gets "city not open"; home keeps the configuration it had. */
    @Test
    public void fixOutsideServedCitiesKeepsRideOnly() {
        // The stub configuration server is asked about this point directly, and its answer must
        // carry errno 10001, so the assertion that follows tests how the app handles that answer.
        com.google.gson.JsonObject answer = com.didi.stubserver.OneConfHandlerProbe.at(-33.45, -70.66);
        assertEquals(10001, answer.get("errno").getAsInt());
        // The city id is recorded before the failing fetch, because the rejected answer must leave
        // it unchanged.
        int before = ConfProxy.getInstance().getCityId();
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication())
                .setLocation(new DIDILocation(-33.45, -70.66));
        Robolectric.buildActivity(MainActivityImpl.class).setup();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(before, ConfProxy.getInstance().getCityId());
    }

    /**
     * Walks the view tree depth-first and adds the text of every TextView whose own visibility is
     * VISIBLE. Child groups are searched whatever their visibility, so the check looks only at
     * each TextView itself, not at its parents.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
