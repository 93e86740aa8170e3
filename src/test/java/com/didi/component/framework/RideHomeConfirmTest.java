/*
 * Drives the ride home and confirm page on a launcher located at the Zócalo with the passenger
 * signed in. Private helpers open the where-to card's suggestion page, pick its first result into
 * the confirm page, and change the end through the confirm map's bubble. Each test starts from a
 * fresh home built in setUp. FormStore and LoginStore are singletons, so teardown clears them for
 * the next test. Every UI action is followed by idling the main looper so the posted work settles
 * before the next step or assertion.
 */
package com.didi.component.framework;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.component.RidePages;
import com.didi.component.Views;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.estimate.view.widget.EstimateItemView;
import com.didi.component.framework.template.confirm.ConfirmTemplateFragment;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.component.openride.drivermatch.DriverMatchActivity;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ride home and confirm page from the launcher at Mexico City's Zócalo, signed in: the way back
 * to the where-to card, the home's re-centre button, the confirm page's end bubble and its new end's prices, a same-place
 * order, the price detail, the pick-up step and the open ride's confirmed driver.
 */
@RunWith(RobolectricTestRunner.class)
public class RideHomeConfirmTest {

    /**
     * Serves as the device fix, the re-centre target and the expected pick-up name, so all three
     * must agree.
     */
    private static final LatLng ZOCALO = new LatLng(19.4326, -99.1332);

    private ActivityController<MainActivityImpl> controller;
    private MainActivityImpl home;

    @Before
    public void setUp() {
        // The fix and the permission are set before the home is built, so the home locates at the
        // Zócalo on its first start.
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(ZOCALO.latitude, ZOCALO.longitude));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        controller = RidePages.home();
        home = controller.get();
        // Signs the passenger in, so the request buttons below act for a signed-in passenger.
        OneLoginFacade.getAction().go2Login(home);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Pages are closed before the activity is torn down; then the shared stores are emptied so
        // no start, end or token leaks into the next test.
        RidePages.close(home);
        controller.pause().stop().destroy();
        FormStore.getInstance().clear();
        LoginStore.getInstance().loginOutClean();
    }

    /** The where-to card's suggestion page, with [query] typed; its first place chosen opens the confirm page. */
    private View suggestion(String query) {
        // Tapping the where-to layout opens the suggestion page; an empty query only opens it.
        home.findViewById(R.id.oc_home_destination_text_layout).performClick();
        ShadowLooper.idleMainLooper();
        View sug = home.findViewById(R.id.rl_global_common_sug_container);
        ((EditText) sug.findViewById(R.id.sug_input)).setText(query);
        // Results arrive on the looper, so the list is filled only after this idle.
        ShadowLooper.idleMainLooper();
        return sug;
    }

    private void confirm(String query) {
        // Picks the first result and requires the confirm page to be shown.
        shadowOf((ListView) suggestion(query).findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertTrue(RidePages.shown(home) instanceof ConfirmTemplateFragment);
    }

    private boolean whereToShown() {
        return home.findViewById(R.id.oc_home_destination_text_layout).isShown();
    }

    private Map map() {
        return RidePages.ride(home).getMapFlowView().getMapView().getMap();
    }

    /** The form's start and end lie on the map between the back button and the estimate panel. */
    private void assertEndsInView() {
        // All three positions are in window coordinates, so the map's top is added to each
        // projected y before comparing. For example, with the map at 100, the back button at 120
        // with height 40, and the panel at 900, a point projected at y 300 sits at 400 and passes.
        // A point at y 50 sits at 150 and fails.
        int[] map = new int[2];
        RidePages.ride(home).getMapFlowView().getMapView().getLocationInWindow(map);
        int[] panel = new int[2];
        home.findViewById(R.id.estimate_content_container).getLocationInWindow(panel);
        int[] back = new int[2];
        home.findViewById(R.id.global_title_btn_back).getLocationInWindow(back);
        for (Address end : new Address[]{FormStore.getInstance().getStartAddress(), FormStore.getInstance().getEndAddress()}) {
            android.graphics.PointF at = map().getProjection().toScreenLocation(new LatLng(end.latitude, end.longitude));
            String where = end.displayName + " at " + at + ", map " + map[1] + ", back " + back[1] + ", panel " + panel[1];
            // x is projected in map coordinates, so it is checked against the map's own width.
            assertTrue(where, at.x > 0 && at.x < map().getWidth());
            assertTrue(where, map[1] + at.y > back[1] + home.findViewById(R.id.global_title_btn_back).getHeight()
                    && map[1] + at.y < panel[1]);
        }
    }

    /** Taps the confirm map's end bubble and picks the first place found for [query] on the suggestion page. */
    private void pickEndByBubble(String query) {
        Address end = FormStore.getInstance().getEndAddress();
        Marker bubble = null;
        // The bubble is the marker with its info window shown at the end's position; if several
        // match, the last one wins.
        for (Marker m : map().getMarkers()) {
            if (m.isInfoWindowShown() && m.getPosition().equals(new LatLng(end.latitude, end.longitude))) {
                bubble = m;
            }
        }
        map().performInfoWindowClick(bubble);
        ShadowLooper.idleMainLooper();
        // Searched under the fragment shown after the tap rather than the whole activity.
        View sug = RidePages.shown(home).getView().findViewById(R.id.rl_global_common_sug_container);
        assertTrue(sug.findViewById(R.id.sug_input).isShown());
        ((EditText) sug.findViewById(R.id.sug_input)).setText(query);
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) sug.findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cancelAndBackFromConfirmShowTheWhereToCardAgain() {
        // Closing an empty suggestion page must bring the where-to card back.
        suggestion("").findViewById(R.id.sug_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(whereToShown());

        confirm("aeropuerto");
        // The title's back leads from confirm to the suggestion page, and the hardware back from
        // there leads to the home; only ACTION_UP is dispatched.
        home.findViewById(R.id.global_title_btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RidePages.shown(home) instanceof SugPageTemplateFragment);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(whereToShown());
        // Opened again, the suggestion page asks where to, not the start's name.
        assertEquals(home.getString(R.string.global_sug_hint_end), ((EditText) suggestion("").findViewById(R.id.sug_input)).getHint().toString());
    }

    @Test
    public void reCentreButtonMovesTheCameraBackToTheUser() {
        // Dragging away first makes the re-centre button's effect visible; the exact match holds
        // because the fix is the Zócalo.
        map().performDrag(new LatLng(19.45, -99.16));
        ShadowLooper.idleMainLooper();
        home.getCurrentFragment().getView().findViewById(R.id.home_reset_location_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ZOCALO, map().getCameraPosition().target);
    }

    @Test
    public void endBubbleOpensTheSuggestionPageAndItsPickIsPricedAgain() {
        confirm("aeropuerto");
        View shown = home.getWindow().getDecorView();
        assertTrue(Views.shownTexts(shown).contains("9.58")); // Economy, Zócalo to the airport
        // Checked both before and after the end changes, so the camera must refit to the new
        // route.
        assertEndsInView();
        pickEndByBubble("ángel");
        assertEquals("Ángel de la Independencia", FormStore.getInstance().getEndAddress().displayName);
        assertEndsInView();
        assertTrue(Views.shownTexts(shown).contains("6.54")); // Economy, Zócalo to the Ángel
        assertFalse(Views.shownTexts(shown).contains("9.58"));
        // The new end's estimate must leave the request button usable.
        assertTrue(home.findViewById(R.id.form_btn).isEnabled());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the names' bubbles measure their text
    public void confirmMapShowsBothEndNamesWhole() {
        confirm("aeropuerto");
        // A bubble's left edge is its projected x minus anchor U times its width. With x 150,
        // anchor 0.5 and width 200, the left is 50 and the right is 250, which must lie within the
        // map. Exactly two bubbles, the start and the end, must be shown.
        int bubbles = 0;
        for (Marker end : map().getMarkers()) {
            if (end.isInfoWindowShown()) {
                Marker bubble = end.getInfoWindow().getInfoWindowMarker();
                float left = map().getProjection().toScreenLocation(bubble.getPosition()).x
                        - bubble.getOptions().getAnchorU() * bubble.getMarkerSize().width;
                assertTrue(end.getOptions().getTitle() + " from " + left, left >= 0 && left + bubble.getMarkerSize().width <= map().getWidth());
                bubbles++;
            }
        }
        assertEquals(2, bubbles);
    }

    @Test
    public void anEndAtTheStartLeavesConfirmDisabled() {
        // With the end at the start the estimate gives no cars, so the retry text shows and the
        // request stays disabled.
        confirm("zócalo");
        assertNotNull(Views.findShownText(home.getWindow().getDecorView(), home.getString(R.string.estimate_retry)));
        assertFalse(home.findViewById(R.id.form_btn).isEnabled());
    }

    @Test
    public void anEndPickedAtTheStartShowsTheErrorOverTheOldCars() {
        confirm("aeropuerto");
        pickEndByBubble("zócalo");
        // The error layout must hide the previous route's car rows entirely.
        View error = home.findViewById(R.id.estimate_error_layout);
        View cars = home.findViewById(R.id.estimate_item_fling_view);
        assertTrue(error.isShown());
        // The error covers the car list whole, on an opaque ground.
        assertTrue(error.getTop() <= cars.getTop() && error.getBottom() >= cars.getBottom());
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) error.getBackground()).getColor());
    }

    @Test
    public void priceDetailShowsOnceAndNeverOverTheWaitPageWhichNamesTheCar() {
        confirm("aeropuerto");
        // Walks up from the price text to the enclosing EstimateItemView row, the view that takes
        // the tap.
        View car = (View) home.findViewById(R.id.estimate_price_msg).getParent();
        while (!(car instanceof EstimateItemView)) {
            car = (View) car.getParent();
        }
        car.performClick();
        ShadowLooper.idleMainLooper();
        if (!Views.shownTexts(home.getWindow().getDecorView()).contains("Base fare")) {
            car.performClick(); // the first tap chose the car, the second opens its detail
            ShadowLooper.idleMainLooper();
        }
        // A count of one ensures the detail is not shown twice.
        assertEquals(1, java.util.Collections.frequency(Views.shownTexts(home.getWindow().getDecorView()), "Base fare"));

        // The request leads to the pick-up step, whose confirm leads to the wait page; the detail
        // must not be carried over.
        home.findViewById(R.id.form_btn).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.confirm_broading_point_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RidePages.shown(home) instanceof WaitRspTemplateFragment);
        assertFalse(Views.shownTexts(home.getWindow().getDecorView()).contains("Base fare"));
        // The wait page names the car chosen.
        assertNotNull(Views.findShownText(home.getWindow().getDecorView(), "Looking for your Economy driver"));
    }

    @Test
    public void theTripsRouteEditorRefusesAStopAtTheStart() {
        confirm("aeropuerto");
        home.findViewById(R.id.form_btn).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.confirm_broading_point_btn).performClick();
        // Waits up to 50 simulated seconds, one at a time, for the on-service page; the failure
        // message names the page shown instead.
        for (int i = 0; i < 50 && !(RidePages.shown(home) instanceof OnServiceTemplateFragment); i++) { // a driver accepts
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(String.valueOf(RidePages.shown(home)), RidePages.shown(home) instanceof OnServiceTemplateFragment);
        View edit = Views.findShownText(home.getWindow().getDecorView(), home.getString(R.string.p5_operation_panel_route_editor));
        // The label itself is not clickable, so the tap goes to its nearest clickable ancestor.
        while (!edit.isClickable()) {
            edit = (View) edit.getParent();
        }
        edit.performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView rows = RidePages.shown(home).getView().findViewById(R.id.address_listview);
        // Works on the list's second row: its right action first, then its address field, which
        // opens the route editor's search.
        rows.getChildAt(1).findViewById(R.id.global_waypoint_right_action).performClick();
        ShadowLooper.idleMainLooper();
        rows.getChildAt(1).findViewById(R.id.global_waypoint_address).performClick();
        ShadowLooper.idleMainLooper();
        View sug = home.findViewById(R.id.global_routeditor_address);
        ((EditText) sug.findViewById(R.id.sug_input)).setText("zócalo");
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) sug.findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // The alert is looked for inside the route editor dialog's own window, which is separate
        // from the activity's.
        View dialog = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("route_editor_dialog"))
                .getDialog().getWindow().getDecorView();
        assertNotNull(Views.findShownText(dialog, home.getString(R.string.global_waypoint_alert_message_for_duplicate)));
    }

    @Test
    public void pickUpStepNamesThePlaceTheDragStopsOn() {
        confirm("aeropuerto");
        home.findViewById(R.id.form_btn).performClick();
        ShadowLooper.idleMainLooper();
        TextView point = home.findViewById(R.id.confirm_broading_point_title);
        // The first drag is to the airport and the second back to the Zócalo, so the title must
        // follow each drag; the form's start is updated along with it.
        map().performDrag(new LatLng(19.4361, -99.0719));
        ShadowLooper.idleMainLooper();
        assertEquals("Aeropuerto Internacional Benito Juárez", point.getText().toString());
        map().performDrag(ZOCALO);
        ShadowLooper.idleMainLooper();
        assertEquals("Zócalo", point.getText().toString());
        assertEquals("Zócalo", FormStore.getInstance().getStartAddress().displayName);
    }

    @Test
    public void openRideDriverConfirmedGoesOnToTheSuggestionPage() {
        // The driver info is stored before the match activity is built, so the activity has a
        // driver to show when it starts.
        PinCodeInfoResult driver = new PinCodeInfoResult();
        driver.driverName = "Ana Lima";
        FormStore.getInstance().setDriverInfo(driver);
        Robolectric.buildActivity(DriverMatchActivity.class).setup().get()
                .findViewById(R.id.g_input_destination_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The destination button of the separate match activity leads the home to its suggestion
        // page.
        assertTrue(RidePages.shown(home) instanceof SugPageTemplateFragment);
    }
}
