/*
 * Drives the ride flow end to end under Robolectric against the stub server. Orders are made with
 * ride/pNewOrder, saved in CarOrderHelper and opened on the waiting template through the ride
 * business context's navigation; main looper time is then advanced so the pages follow the stub's
 * order progress. Helpers find views by their text, tap the nearest clickable ancestor, read the
 * server's copy of an order through ride/pGetOrderDetail, and drive the route editor's address
 * search and confirm dialog. activity and ride are created once per test instance by home and
 * reused by every helper; reset pops the navigation back stack to its end, then clears the saved
 * order, the form and the location property.
 */
package com.didi.component.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.endservice.EndServiceTemplateFragment;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.routeditor.RouteEditorTemplateFragment;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.framework.template.confirm.ConfirmTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.map.global.flow.scene.order.serving.scene.sctx.InServiceSctxScene;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.didi.stubserver.StubServer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.JsonUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.google.gson.JsonObject;
import com.quavaro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.checkBoxes;
import static com.didi.component.Views.findShownText;
import static com.didi.component.Views.findText;
import static com.didi.component.Views.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A ride order booked on the stub server, from the waiting page (1005) as the booking result page
 * opens it: the driver's progress takes the passenger on to the trip page (1010) and the end page
 * (1015), where the rating is sent; the wait and trip pages' cancel asks first; the trip's
 * destination and stops change; a carpool order sent from the confirm page waits or is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTripFlowTest {
    /**
     * Set by home and reused by every helper; null until a test reaches home.
     */
    private MainActivityImpl activity;
    private BusinessContext ride;

    @Before
    public void mexicoCity() {
        // Set before any page opens. Its value matches the pick-up coordinates the orders are made
        // with.
        System.setProperty("quavaro.location", "19.4326,-99.1332");
    }

    @After
    public void reset() {
        // Pops one page at a time and runs the looper after each, so every page finishes closing.
        // The loop stops when popBackStack returns false, or at once if no test reached home.
        while (ride != null && ride.getNavigation().popBackStack()) {
            ShadowLooper.idleMainLooper();
        }
        CarOrderHelper.saveOrder(null);
        FormStore.getInstance().clear();
        System.clearProperty("quavaro.location");
    }

    /** Books an order on the stub server and opens the waiting page for it, as page 1025 does. */
    private CarOrder waitPage() throws Exception {
        // Combo type 0 for the plain ride tests.
        return waitPage(0);
    }

    /** The same, for an order of the combo type (4: carpool). */
    private CarOrder waitPage(int comboType) throws Exception {
        // The stub gets the combo type plus the coordinates and names of both the start and the
        // end.
        Map<String, Object> params = new HashMap<>();
        params.put("combo_type", comboType);
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        params.put("from_name", "Zocalo");
        params.put("to_lat", 19.4204);
        params.put("to_lng", -99.1819);
        params.put("to_name", "Chapultepec");
        JsonObject answer = StubServer.call("ride/pNewOrder", params);
        // The data member of the answer is parsed back into a CarOrder, so the test holds the
        // server's oid.
        CarOrder order = JsonUtil.fromJson(answer.get("data").toString(), CarOrder.class);
        waitPage(order);
        return order;
    }

    /**
     * Saves the order before the home screen and the navigation run, so the waiting page finds it
     * when it opens. The bundle carries the order and false for sending it from the waiting page,
     * because the stub already holds the order.
     */
    private void waitPage(CarOrder order) {
        CarOrderHelper.saveOrder(order);
        home();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        bundle.putSerializable("extra_send_order_in_wait_rsp_page", false);
        // The intent names the fragment class, and the ride context's navigation turns it into the
        // shown page.
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, WaitRspTemplateFragment.class.getName())
                .putExtras(bundle));
        ShadowLooper.idleMainLooper();
        // The looper run above has let the transition finish, so the waiting template is expected
        // here.
        assertEquals(WaitRspTemplateFragment.class, page().getClass());
    }

    /** The home screen, started once, with the passenger signed in. */
    private void home() {
        // The activity is built and set up only on the first call, and later calls reuse it. The
        // ride context is read before login starts on the same activity.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
            ShadowLooper.idleMainLooper();
            ride = (BusinessContext) activity.getBusinessContext("ride");
            OneLoginFacade.getAction().go2Login(activity);
        }
    }

    /** Taps what reads [text] on the screen (or its clickable parent). */
    private void tap(String text) {
        // Searches the activity window's views for a shown view with this text.
        View view = findShownText(activity.getWindow().getDecorView(), text);
        // Climbs through parents until one is clickable. With no clickable ancestor, the climb
        // reaches the root and fails there.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private JsonObject booked(CarOrder order) throws Exception {
        Map<String, Object> ask = new HashMap<>();
        ask.put("oid", order.oid);
        // Returns the data object of the stub's order detail answer, the server's current copy of
        // the order.
        return StubServer.call("ride/pGetOrderDetail", ask).getAsJsonObject("data");
    }

    private Fragment page() {
        // The fragment currently in the activity's main fragment container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void orderGoesFromWaitingToTheTripAndItsRating() throws Exception {
        CarOrder order = waitPage();
        // Cancel asks first; keeping on waiting keeps the order.
        ((View) findText(page().getView(), activity.getString(R.string.global_operation_panel_cancel)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog shown is taken to be the cancel confirmation.
        Dialog popup = ShadowDialog.getLatestDialog();
        findText(popup.getWindow().getDecorView(), "Keep waiting").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!popup.isShowing());
        // The saved order keeps the same oid, so keeping on waiting did not cancel it.
        assertEquals(order.oid, CarOrderHelper.getOrder().oid);

        // A driver accepts: the trip page with the driver's bar.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds of looper time after the wait page opened bring the trip page and
        // substatus 4001.
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        assertEquals(4001, CarOrderHelper.getOrder().substatus);
        ShadowLooper.idleMainLooper();
        // The driver's card value from the saved order must appear as text on the page.
        assertNotNull(findText(page().getView(), CarOrderHelper.getOrder().carDriver.card));
        // The status card lies below the page's back button.
        int[] back = new int[2];
        // Window coordinates of the back button and of the status card's text; index 1 holds the y
        // value.
        page().getView().findViewById(R.id.global_title_btn_back).getLocationInWindow(back);
        int[] status = new int[2];
        findShownText(page().getView(), "Pick-up: Zocalo").getLocationInWindow(status);
        // The card's top must be at or below the back button's bottom edge: a button at y 40 with
        // height 48 needs the card at y 88 or more.
        assertTrue(status[1] >= back[1] + page().getView().findViewById(R.id.global_title_btn_back).getHeight());
        // The driver arrives, the passenger boards: the map shows the car's way to the destination
        // (asked for with the signed-in passenger's token); one status card, the newest.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Six more seconds move the order on to substatus 4006.
        assertEquals(4006, CarOrderHelper.getOrder().substatus);
        assertTrue(shownTexts(page().getView()).contains(activity.getString(R.string.ride_status_title_on_service)));
        // No shown text still starts with Pick-up, so the earlier status card was replaced, not
        // stacked.
        assertFalse(shownTexts(page().getView()).stream().anyMatch(t -> t.startsWith("Pick-up")));
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment);
        // The map flow's current scene must be the in-service scene once the passenger is aboard.
        assertTrue(map.getmMapFlowView().getPresenter().getCurrentScene() instanceof InServiceSctxScene);
        com.didi.common.map.model.LatLng pickup = new com.didi.common.map.model.LatLng(19.4326, -99.1332);
        boolean car = false;
        // Tries up to 300 times with real 10 ms sleeps, about three seconds, running the looper
        // each round. It looks for any marker within 50 metres of the pick-up point.
        for (int i = 0; i < 300 && !car; i++) { // the car, drawn at the pick-up point from the route server's answer
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            car = map.getmMapFlowView().getMapView().getMap().getMarkers().stream().anyMatch(m -> m.getPosition() != null
                    && com.didi.common.map.util.DDSphericalUtil.computeDistanceBetween(m.getPosition(), pickup) < 50);
        }
        assertTrue(car);
        // The panel tells the minutes left to the destination, from the route the map draws.
        assertTrue(shownTexts(page().getView()).toString(),
                shownTexts(page().getView()).stream().anyMatch(t -> t.matches("\\d+ min to your destination")));

        // The trip ends: the end page with the rating card; four stars open the rating popup.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three more seconds reach the end page.
        assertEquals(EndServiceTemplateFragment.class, page().getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The end page's help card lists its questions.
        assertNotNull(findText(page().getView(), "I was charged the wrong fare"));
        // The re-centre button puts the ended trip back in sight after the map was moved away.
        com.didi.common.map.Map shown = map.getmMapFlowView().getMapView().getMap();
        // Moves the camera to 0,0, far from the trip, so the re-centre button's effect shows in
        // the camera target.
        shown.moveCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLng(new com.didi.common.map.model.LatLng(0, 0)));
        page().getView().findViewById(R.id.home_reset_location_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The target's latitude must be within 0.05 of 19.42, a range that holds both the trip's
        // start (19.4326) and its end (19.4204).
        assertEquals(19.42, shown.getCameraPosition().target.latitude, 0.05);
        // The fourth checkbox on the page (index 3) is clicked, and the popup's rating bar must
        // then read 4.
        checkBoxes(page().getView()).get(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RatingBar stars = activity.findViewById(R.id.evaluate_popup_stars);
        assertEquals(4, (int) stars.getRating());
        activity.findViewById(R.id.evaluate_popup_submit).performClick();
        ShadowLooper.idleMainLooper();
        // After submit, the saved order's evaluateMark is 1.
        assertEquals(1, CarOrderHelper.getOrder().evaluateModel.evaluateMark);
        assertTrue(!stars.isShown()); // the popup closed
    }

    @Test
    public void tripAndEndMapsKeepCarPickUpAndRouteBetweenTheBackAndThePanel() throws Exception {
        waitPage();
        // Each step repeats the timing of the first test, so the same order states are reached at
        // the same points.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the driver comes (scene 1014)
        assertMapBetweenBackAndPanel();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // on board (scene 1015)
        assertEquals(4006, CarOrderHelper.getOrder().substatus);
        assertMapBetweenBackAndPanel();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(EndServiceTemplateFragment.class, page().getClass());
        assertMapBetweenBackAndPanel();
    }

    /** Once the route is drawn, every marker and route point shows between the back button and the card panel. */
    private void assertMapBetweenBackAndPanel() throws InterruptedException {
        // The map is reached through the home map fragment each time, so the same check works on
        // the trip page and on the end page.
        com.didi.common.map.Map map = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment))
                .getmMapFlowView().getMapView().getMap();
        // Waits up to about three seconds (300 rounds of 10 ms) for a route line; the assertion
        // below fails if none comes.
        for (int i = 0; i < 300 && map.getLines().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        View back = page().getView().findViewById(R.id.global_title_btn_back);
        int[] top = new int[2];
        back.getLocationInWindow(top);
        int[] panel = new int[2];
        cards(page().getView()).getLocationInWindow(panel);
        // The map view's window origin turns the projection's view-relative points into window y
        // values.
        int[] origin = new int[2];
        map.getMapView().getLocationInWindow(origin);
        java.util.List<com.didi.common.map.model.LatLng> points = new java.util.ArrayList<>();
        // Only visible markers count, while every point of every line is added.
        map.getMarkers().stream().filter(m -> m.isVisible()).forEach(m -> points.add(m.getPosition()));
        map.getLines().forEach(l -> points.addAll(l.getPoints()));
        assertFalse(map.getLines().isEmpty());
        for (com.didi.common.map.model.LatLng p : points) {
            // x must lie within the map's width. y, moved by the map's window origin, must lie
            // strictly between the back button's bottom and the top of the panel's cards.
            android.graphics.PointF at = map.getProjection().toScreenLocation(p);
            assertTrue(p + " at " + at + ", back " + top[1] + ", panel " + panel[1], at.x >= 0 && at.x <= map.getWidth()
                    && origin[1] + at.y > top[1] + back.getHeight() && origin[1] + at.y < panel[1]);
        }
    }

    /** The card panel's column of cards (at the panel's foot). */
    private static View cards(View view) {
        // Returns the first child of the first GlobalXPanelView met in a depth-first walk, or null
        // when the tree has none.
        if (view instanceof com.didichuxing.xpanel.channel.global.GlobalXPanelView) {
            return ((android.view.ViewGroup) view).getChildAt(0);
        }
        // The loop condition also tests for ViewGroup, so a plain view ends the walk at once with
        // null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = cards(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cancelledOrderGoesBackAndTheNextOrderOffersTheRouteEditor() throws Exception {
        CarOrder first = waitPage();
        ((View) findText(page().getView(), activity.getString(R.string.global_operation_panel_cancel)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // The "Cancel ride" text in the latest dialog is clicked directly.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel ride").performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling clears the saved order, and the stub reports status 6 for the first order.
        assertEquals(null, CarOrderHelper.getOrder());
        Map<String, Object> ask = new HashMap<>();
        ask.put("oid", first.oid);
        assertEquals(6, StubServer.call("ride/pGetOrderDetail", ask).getAsJsonObject("data").get("status").getAsInt());

        CarOrder second = waitPage();
        // The second call made a new order on the stub instead of reusing the cancelled one.
        assertTrue(!second.oid.equals(first.oid));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        // tap finds the route editor entry by its text on the trip page.
        tap(activity.getString(R.string.p5_operation_panel_route_editor));
        assertEquals(RouteEditorTemplateFragment.class, page().getClass());
        // A stop at the airport, added before the end and confirmed, reaches the order server.
        androidx.recyclerview.widget.RecyclerView rows = page().getView().findViewById(R.id.address_listview);
        // Clicks row 1's add button, then picks the place for that same row.
        addStop(rows, 1, "aeropuerto");
        confirmRouteEditor();
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        // The server's first waypoint must carry the poi id of the place picked for "aeropuerto".
        assertEquals("p8", booked(second).getAsJsonArray("wayPointList").get(0).getAsJsonObject()
                .getAsJsonObject("address").get("poiId").getAsString());
    }

    /** Types into the route editor's address page and picks its first suggestion. */
    private void pickInRouteEditor(String typed) {
        // The route editor's address search is looked up from the activity. Typing runs the search
        // on the looper, and the first list item is clicked.
        View sug = activity.findViewById(R.id.global_routeditor_address);
        ((android.widget.EditText) sug.findViewById(R.id.sug_input)).setText(typed);
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf((android.widget.ListView) sug.findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the first place found for [typed] for the route editor's row. */
    private void pickForRow(androidx.recyclerview.widget.RecyclerView rows, int row, String typed) {
        // Opening the row's address view leads to the search used by pickInRouteEditor.
        rows.getChildAt(row).findViewById(R.id.global_waypoint_address).performClick();
        ShadowLooper.idleMainLooper();
        pickInRouteEditor(typed);
    }

    /** Adds a stop (the row's add button, before the end) at the first place found for [typed]. */
    private void addStop(androidx.recyclerview.widget.RecyclerView rows, int row, String typed) {
        // The row's right-hand action adds the stop, then the same row gets its place.
        rows.getChildAt(row).findViewById(R.id.global_waypoint_right_action).performClick();
        ShadowLooper.idleMainLooper();
        pickForRow(rows, row, typed);
    }

    /** The route editor's Confirm, then the confirm of the dialog that asks first. */
    private void confirmRouteEditor() {
        // The confirm button opens a dialog that asks first; the looper run lets the dialog
        // fragment attach before it is looked up by tag.
        page().getView().findViewById(R.id.global_waypoint_btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("route_editor_dialog"))
                .getDialog().getWindow().getDecorView();
        View confirm = findText(dialog, activity.getString(R.string.global_waypoint_alert_confirm));
        // The confirm text's view may not take clicks itself, so the climb goes up to its
        // clickable parent.
        while (!confirm.isClickable()) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void routeEditorsNewDestinationNamesThePlaceAndBecomesTheOrdersEnd() throws Exception {
        CarOrder order = waitPage();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(activity.getString(R.string.p5_operation_panel_route_editor));
        androidx.recyclerview.widget.RecyclerView rows = page().getView().findViewById(R.id.address_listview);
        // Row 0, the trip's start, has its address view disabled.
        assertFalse(rows.getChildAt(0).findViewById(R.id.global_waypoint_address).isEnabled()); // the trip's start stays
        // Before any stop is added, row 1 is the end, so this pick changes the destination.
        pickForRow(rows, 1, "ángel");
        assertTrue(shownTexts(rows).contains("Ángel de la Independencia")); // the row names the place
        confirmRouteEditor();
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        // The server's copy and the saved order must both name the new end.
        assertEquals("Ángel de la Independencia", booked(order).getAsJsonObject("endAddress").get("displayName").getAsString());
        assertEquals("Ángel de la Independencia", CarOrderHelper.getOrder().endAddress.displayName);
    }

    @Test
    public void afterARouteChangeTheEditorRefusesAStopAtTheNewEndNamesItsStopAndCloses() throws Exception {
        waitPage();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(activity.getString(R.string.p5_operation_panel_route_editor));
        androidx.recyclerview.widget.RecyclerView rows = page().getView().findViewById(R.id.address_listview);
        addStop(rows, 1, "aeropuerto");
        // With the stop added at row 1, the end moves down to row 2, which gets the new
        // destination.
        pickForRow(rows, 2, "ángel");
        confirmRouteEditor();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the order as the server keeps it
        // Reopened, the stop row names its place; a second stop at the new end is refused.
        tap(activity.getString(R.string.p5_operation_panel_route_editor));
        rows = page().getView().findViewById(R.id.address_listview);
        assertTrue(shownTexts(rows).toString(), shownTexts(rows).contains("Aeropuerto Internacional Benito Juárez"));
        // A stop at row 2 with the same place as the new end brings up the duplicate warning
        // instead of a new stop.
        addStop(rows, 2, "ángel");
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("route_editor_dialog"))
                .getDialog().getWindow().getDecorView();
        assertNotNull(findShownText(dialog, activity.getString(R.string.global_waypoint_alert_message_for_duplicate)));
        // The close button shows and closes the editor.
        android.widget.ImageView close = page().getView().findViewById(R.id.global_waypoint_btn_close);
        // The button must be shown with a drawable of nonzero intrinsic width, so it is not an
        // empty image.
        assertTrue(close.isShown() && close.getDrawable() != null && close.getDrawable().getIntrinsicWidth() > 0);
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
    }

    @Test
    public void tripCancelAsksFirstAndCancelRideEndsTheOrder() throws Exception {
        CarOrder order = waitPage();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        tap(activity.getString(R.string.global_operation_panel_cancel));
        // The latest dialog is taken to be the trip's cancel confirmation.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(popup, "Cancel this ride?"));
        findText(popup, "Cancel ride").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(6, booked(order).get("status").getAsInt());
        // The latest toast must match the cancel success string resource.
        assertEquals(activity.getString(R.string.car_cancel_success_txt_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds later the end page shows the cancelled-service navigation text.
        assertEquals(EndServiceTemplateFragment.class, page().getClass());
        assertNotNull(findShownText(page().getView(), activity.getString(R.string.global_xpanel_cancelservice_navigation_text)));
    }

    @Test
    public void changedDestinationKeepsTheTripAndEndsAtTheZocalo() throws Exception {
        // A carpool trip offers "Change destination" (other trips edit their route).
        CarOrder order = waitPage(CarOrderHelper.COMBO_TYPE_CARPOOL);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(activity.getString(R.string.p5_operation_panel_update_dest));
        // The change-destination search is looked up from the activity. The first suggestion for
        // "zocalo" is picked, and the alert's positive button confirms it.
        View sug = activity.findViewById(R.id.rl_global_common_sug_container);
        ((android.widget.EditText) sug.findViewById(R.id.sug_input)).setText("zocalo");
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf((android.widget.ListView) sug.findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        // Same oid: the order carries on instead of being replaced.
        assertEquals(order.oid, CarOrderHelper.getOrder().oid);
        assertEquals("Zócalo", booked(order).getAsJsonObject("endAddress").get("displayName").getAsString());
    }

    @Test
    public void carpoolOrderSentFromTheConfirmPageWaitsOrIsCancelled() throws Exception {
        // This test starts from home with no order; the start and end go into the form before the
        // confirm page opens.
        home();
        Address from = new Address();
        from.latitude = 19.4326;
        from.longitude = -99.1332;
        from.displayName = "Zócalo";
        Address to = new Address();
        to.latitude = 19.4361;
        to.longitude = -99.0719;
        to.displayName = "Aeropuerto";
        FormStore.getInstance().setStartAddress(from);
        FormStore.getInstance().setEndAddress(to);
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, ConfirmTemplateFragment.class.getName()).putExtras(new Bundle()));
        ShadowLooper.idleMainLooper();
        // The Shared card shows its price.
        View shared = findShownText(page().getView(), "Shared");
        // Climbs from the Shared label until an ancestor holds the estimate price layout, which is
        // that estimate's card.
        while (shared.findViewById(R.id.estimate_price_layout) == null) {
            shared = (View) shared.getParent();
        }
        assertTrue(shared.findViewById(R.id.estimate_price_layout).isShown());
        tap("Shared");
        // form_btn sends the order, and the boarding-point confirm that follows is tapped before
        // the waiting page is checked.
        page().getView().findViewById(R.id.form_btn).performClick();
        ShadowLooper.idleMainLooper();
        tap(activity.getString(R.string.global_confirm_broading_point_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(WaitRspTemplateFragment.class, page().getClass());
        // The home's where-to card no longer lies over the waiting page.
        assertFalse(shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.home_destination_enable)));
        CarOrder order = CarOrderHelper.getOrder();
        // The server's copy carries the carpool combo type, so the Shared choice reached the
        // order.
        assertEquals(CarOrderHelper.COMBO_TYPE_CARPOOL, booked(order).get("comboType").getAsInt());

        // "Why wait?" tells why, with its picture.
        tap(activity.getString(R.string.global_carpool_waitrsp_why_wait));
        // The "why wait" dialog is found by its tag; its picture must have a drawable before it is
        // closed.
        androidx.fragment.app.DialogFragment why = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("why_wait_dialog");
        assertNotNull(((android.widget.ImageView) why.getDialog().findViewById(R.id.global_car_pool_why_wait_pic)).getDrawable());
        why.getDialog().findViewById(R.id.global_car_pool_why_wait_close_iv).performClick();
        ShadowLooper.idleMainLooper();

        // Each call opens the cancel dialog anew from the page's cancel entry.
        pressInCancelDialog("Keep waiting");
        assertEquals(order.oid, CarOrderHelper.getOrder().oid);
        assertEquals(WaitRspTemplateFragment.class, page().getClass());
        pressInCancelDialog("Cancel ride");
        assertEquals(null, CarOrderHelper.getOrder());
        assertEquals(6, booked(order).get("status").getAsInt());
    }

    /**
     * Opens the cancel dialog and clicks whichever of the positive and negative buttons has
     * exactly the given text. If neither matches, nothing is clicked and the dialog stays open.
     */
    private void pressInCancelDialog(String choice) {
        ((View) findText(page().getView(), activity.getString(R.string.global_operation_panel_cancel)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int button : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE}) {
            if (choice.contentEquals(dialog.getButton(button).getText())) {
                dialog.getButton(button).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
