package com.didiglobal.vamos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.MainActivityImpl;
import com.didiglobal.vamos.comp.confirm.picker.VasConfirmPickerActivity;
import com.didiglobal.vamos.template.home.VasHomeTemplateFragment;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.findText;
import static com.didiglobal.vamos.VamosHomeTest.openVamosHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The carpool flows as a user meets them, from the launcher at Mexico City on the Vamos tab. */
@RunWith(RobolectricTestRunner.class)
public class VamosFlowTest {

    private MainActivityImpl activity;

    /** Orders other tests left in the app's stores would take the home to their pages. */
    @org.junit.Before
    public void setUp() {
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore.setOrder(null);
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
    }

    @After
    public void tearDown() {
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().clear();
        com.didi.unifylogin.store.LoginStore.getInstance().loginOutClean();
    }

    /**
     * The rider types a destination in the suggestion page's search field (10002), sees the
     * confirm page (10102) with the fare and the pay method, picks a time and seats and sends the
     * order (a pick-up point farther away is priced again, and the dialog tells the new fare): the
     * waiting page (10103) lists the driver whose route the stub server matches.
     */
    @Test
    public void riderSendsAnOrderAndSeesTheMatchedDriver() throws Exception {
        // A driver published a route from the Zócalo to the airport.
        String trip = openHomeAfter("oasis/dNewTrip", "trip_id");
        View card = pickUpCard(activity);
        card.findViewById(R.id.confirm_btn).performClick();
        idle();
        // The fare from the moved pick-up point differs: the dialog tells it, and the rider accepts it.
        View dialog = newPriceDialog(activity);
        View ok = findText(dialog, "OK");
        while (!ok.isClickable()) {
            ok = (View) ok.getParent();
        }
        ok.performClick();

        View waiting = waitForPage(activity, com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment.class);
        waitFor(waiting, "Driver " + trip.substring(trip.length() - 2));
        onScreen(findText(waiting, "Driver " + trip.substring(trip.length() - 2)));
        // The driver's row shows how well the route matches; the page's own back leaves it.
        assertTrue(((android.widget.TextView) waiting.findViewById(R.id.tv_match_degree)).getText().toString().matches("\\d+% match"));
        backLeaves(waiting);
        com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore.setOrder(null);
    }

    /**
     * A switchRole link on the vamos home switches it to the driver; the driver sets a route in
     * the search field, picks the time and seats and publishes it: the waiting page (10503) lists
     * the rider waiting on that route, and the count of new matches a push tells. The route starts
     * where the driver stands, named as the current location.
     */
    @Test
    public void switchRoleLinkOpensTheDriverWhoPublishesARoute() throws Exception {
        // A rider waits for a ride from the Zócalo to the airport.
        String oid = openHomeAfter("oasis/pNewOrder", "oid");
        VasHomeTemplateFragment home = (VasHomeTemplateFragment) activity.getCurrentFragment();
        Fragment rider = home.getCurFragment();
        com.didi.drouter.api.DRouter.build("taxis99OneTravel://one/product/switch?switchRole=1&role=driver").start(activity);
        idle();
        Fragment driver = home.getCurFragment();
        assertTrue(driver != rider && driver.isVisible() && rider.isHidden());
        // The driver tab lies below the home screen's title bar.
        int[] tab = new int[2];
        activity.findViewById(R.id.driver).getLocationInWindow(tab);
        int[] bar = new int[2];
        activity.findViewById(R.id.title_bar_enter_container).getLocationInWindow(bar);
        assertTrue(tab[1] >= bar[1] + activity.findViewById(R.id.title_bar_enter_container).getHeight());

        driver.getView().findViewById(R.id.picker).performClick();
        chooseDestination(activity, "Aeropuerto");
        pick(activity);
        View page = waitForPage(activity, com.didiglobal.vamos.template.confirm.DrvConfirmTemplateFragment.class);
        page.findViewById(R.id.confirm_btn).performClick();
        View waiting = waitForPage(activity, com.didiglobal.vamos.template.waitrsp.DriverWaitRspTemplateFragment.class);
        // The waiting page lists the rider whose ride the published route matches.
        waitFor(waiting, "Rider " + oid.substring(oid.length() - 2));
        assertTrue(((android.widget.TextView) waiting.findViewById(R.id.tv_match_degree)).getText().toString().matches("\\d+% match"));
        // The push of new matches on the route: the page tells their count.
        String trip = new com.didi.stubserver.OasisHandler().handle("oasis/dTripProcess", new HashMap<>())
                .getAsJsonObject("data").getAsJsonArray("trip_list").get(0).getAsJsonObject().get("trip_id").getAsString();
        com.didiglobal.oasis.common.push.handler.VasPushHandlerRegistry.get(1015).handle("{\"rec_type\":1015,\"data\":{\"trip_id\":\"" + trip + "\",\"new_count\":\"2\"}}",
                com.didi.sdk.push.manager.DPushType.TENCENT_PUSH.getName());
        waitFor(waiting, "2 new matches");
        onScreen(findText(waiting, "2 new matches"));
        backLeaves(waiting);
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
        assertEquals("Current location", new com.didi.stubserver.OasisHandler().handle("oasis/dTripProcess", new HashMap<>())
                .getAsJsonObject("data").getAsJsonArray("trip_list").get(0).getAsJsonObject().get("start_name").getAsString());
    }

    /**
     * The driver's home shows the card panel's server card (vas_home_nearby) with the riders
     * waiting for a driver; its title row opens their list (10603).
     */
    @Test
    public void driverHomeNearbyCardOpensTheWaitingRiders() throws Exception {
        openHomeAfter("oasis/pNewOrder", "oid");
        driverPanelCard(panel -> {
            View title = activity.findViewById(R.id.nearbyHomeTitle);
            return title != null && String.valueOf(((android.widget.TextView) title).getText()).endsWith("nearby") ? title : null;
        });
        activity.findViewById(R.id.nearbyHomeTitleContainer).performClick();
        waitForPage(activity, com.didiglobal.vamos.template.nearbyorder.DrvNearbyOrdersTemplateFragment.class);
    }

    /**
     * On the waiting page (10103) the menu's Cancel opens the server's drawer, whose "Cancel ride"
     * cancels the order in the stub server's book and takes the rider back to the home.
     */
    @Test
    public void riderCancelsTheWaitingOrder() throws Exception {
        String oid = openHomeAfter("oasis/pNewOrder", "oid");
        com.didiglobal.oasis.common.router.VasPaxNavUtil.getInstance().orderDetail2Pages(activity, oid);
        View page = waitForPage(activity, com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment.class);
        ((com.didiglobal.vamos.matchlist.view.widget.VasTitleBar) page.findViewById(R.id.title_bar)).getRightBtn().performClick();
        idle();
        findText(Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), "Cancel").performClick();
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel ride").performClick();
        Fragment waiting = null;
        for (int i = 0; i < 100 && (i == 0 || waiting != null); i++) {
            idle();
            waiting = null;
            for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
                waiting = shown instanceof com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment ? shown : waiting;
            }
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        Map<String, Object> asked = new HashMap<>();
        asked.put("oid", oid);
        assertEquals(11, new com.didi.stubserver.OasisHandler().handle("oasis/pOrderStatus", asked).getAsJsonObject("data").get("status").getAsInt());
        assertEquals(null, waiting);
    }

    /**
     * On the trip page (10104) of an order a driver took, the driver card names the driver, whole on
     * screen (native graphics: real text sizes); the
     * panel's Cancel (the server's button 999 before the ride) asks the stub server, and "Cancel
     * ride" in its dialog cancels the order and opens the cancel-reason screen.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void riderCancelsTheTripOfTheNamedDriver() throws Exception {
        String oid = openHomeAfter("oasis/pNewOrder", "oid");
        Map<String, Object> taken = new HashMap<>();
        taken.put("oid", oid);
        String trip = new com.didi.stubserver.OasisHandler().handle("oasis/dAccept", taken).getAsJsonObject("data").get("trip_id").getAsString();
        com.didiglobal.oasis.common.router.VasPaxNavUtil.getInstance().orderDetail2Pages(activity, oid);
        View page = waitForPage(activity, com.didiglobal.vamos.template.onservice.PaxOnServiceTemplateFragment.class);
        waitFor(page, "Driver " + trip.substring(trip.length() - 2));
        onScreen(findText(page, "Driver " + trip.substring(trip.length() - 2)));
        View cancel = findText(page, activity.getString(R.string.global_operation_panel_cancel));
        while (!cancel.hasOnClickListeners()) {
            cancel = (View) cancel.getParent();
        }
        cancel.performClick();
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel ride").performClick();
        Intent reasons = null;
        for (int i = 0; i < 100 && reasons == null; i++) {
            idle();
            reasons = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertEquals(com.didiglobal.vamos.comp.operationpanel.cancelreason.CancelReasonActivity.class.getName(), reasons.getComponent().getClassName());
    }

    /**
     * The rider's timeout page (10202) shows the order's places and the "Order again" button,
     * which fills the confirm form with the order's places and seats and opens the confirm page (10102).
     */
    @Test
    public void orderAgainOpensTheFilledForm() throws Exception {
        String oid = openHomeAfter("oasis/pNewOrder", "oid", "passenger_count", 2);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        bundle.putString("bundle_extra_order_id", oid);
        com.didi.app.router.PageRouter.getInstance().forward(10202, bundle, null);
        View page = waitForPage(activity, com.didiglobal.vamos.template.triptimeout.PaxTripTimeoutTemplateFragment.class);
        waitFor(page, "Zócalo");
        View again = page.findViewById(R.id.tv_order_again_btn);
        onScreen(again);
        onScreen(findText(page, "Zócalo"));
        assertEquals("Order again", String.valueOf(((android.widget.TextView) again).getText()));
        again.performClick();
        waitFor(waitForPage(activity, com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment.class), "2 seats");
        assertEquals("Zócalo", com.didiglobal.oasis.business.confirm.FormStore.getInstance().getStartAddress().getDisplayName());
    }

    /**
     * The driver's home shows the intercity card (vas_home_intercity) with the riders going to
     * another city; its title row, whose title reads apart from its "See all", opens the waiting
     * riders' list (10603), whose region and sorting choices read apart too.
     */
    @Test
    public void driverHomeIntercityCardOpensTheWaitingRiders() throws Exception {
        Map<String, Object> far = new HashMap<>();
        far.put("starting_name", "Zócalo");
        far.put("starting_lat", 19.4326);
        far.put("starting_lng", -99.1332);
        far.put("dest_name", "Puebla");
        far.put("dest_lat", 19.0414);
        far.put("dest_lng", -98.2063);
        new com.didi.stubserver.OasisHandler().handle("oasis/pNewOrder", far);
        openHomeAfter("oasis/pNewOrder", "oid");
        View title = driverPanelCard(panel -> findText(panel, "1 rider to another city"));
        apart(title, ((View) title.getParent()).findViewById(R.id.nearbyHomeRightTxt));
        ((View) title.getParent()).performClick();
        View page = waitForPage(activity, com.didiglobal.vamos.template.nearbyorder.DrvNearbyOrdersTemplateFragment.class);
        waitFor(page, "Select sorting");
        apart(page.findViewById(R.id.tv_district), page.findViewById(R.id.tv_sort_by));
    }

    /**
     * Puts the other party's ride from the Zócalo to the airport in the stub server's book (the
     * ability's answer gives its id) and opens the vamos home signed in.
     */
    private String openHomeAfter(String ability, String idKey, Object... more) throws Exception {
        Map<String, Object> ride = new HashMap<>();
        ride.put("starting_name", "Zócalo");
        ride.put("starting_lat", 19.4326);
        ride.put("starting_lng", -99.1332);
        ride.put("dest_name", "Airport");
        ride.put("dest_lat", 19.4361);
        ride.put("dest_lng", -99.0719);
        for (int i = 0; i < more.length; i += 2) {
            ride.put((String) more[i], more[i + 1]);
        }
        String id = new com.didi.stubserver.OasisHandler().handle(ability, ride).getAsJsonObject("data").get(idKey).getAsString();
        activity = openVamosHome();
        com.didi.unifylogin.store.LoginStore.getInstance().setToken("t1", "42");
        return id;
    }

    /**
     * From the home the rider picks the airport, sees the fare and the pay method, picks a time and
     * seats: the pick-up point card, once it names the place the pin settles on (the nearest one).
     */
    static View pickUpCard(MainActivityImpl activity) throws Exception {
        activity.findViewById(R.id.picker).performClick();
        chooseDestination(activity, "Aeropuerto");
        View page = waitForPage(activity, com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment.class);
        waitFor(page, "Cash");
        onScreen(findText(page, "Cash"));
        onScreen(page.findViewById(R.id.tv_final_fee));
        page.findViewById(R.id.confirm_btn).performClick();
        pick(activity);
        // Time and seats are set: the confirm button shows the pick-up point card, whose button sends.
        page.findViewById(R.id.confirm_btn).performClick();
        waitFor(page, "Zócalo");
        onScreen(findText(page, "Zócalo"));
        onScreen(findText(page, "Get on"));
        View card = page.findViewById(R.id.tv_vas_confirm_address_title);
        while (card.findViewById(R.id.confirm_btn) == null) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** The dialog of a changed fare, which names the latest estimate's price. */
    static View newPriceDialog(Activity activity) {
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String price = com.didiglobal.oasis.business.confirm.FormStore.getInstance().getLastEstimatePrice();
        assertTrue(price, price.matches(".*\\d.*"));
        assertNotNull(findText(dialog, activity.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Trip_into_XWid, price)));
        return dialog;
    }

    /** Types the place in the suggestion page's search field and taps its first result. */
    private static void chooseDestination(MainActivityImpl activity, String place) throws Exception {
        View sug = waitForPage(activity, com.didiglobal.vamos.template.sugpage.SugPageTemplateFragment.class);
        EditText input = sug.findViewById(R.id.sug_input);
        onScreen(input);
        input.setText(place);
        ListView list = sug.findViewById(R.id.sug_list);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    /** The time and seat picker the page opened: the time first, then the seats; its answer goes back to the page. */
    private static void pick(MainActivityImpl activity) throws Exception {
        idle();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        Activity picker = Robolectric.buildActivity(VasConfirmPickerActivity.class,
                new Intent(started.intent).setClassName(activity, VasConfirmPickerActivity.class.getName())).setup().get();
        for (int i = 0; i < 2; i++) {
            idle();
            View confirm = picker.findViewById(R.id.confirm_btn);
            onScreen(confirm);
            confirm.performClick();
        }
        idle();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Shadows.shadowOf(activity).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** The top-left back of the match list's own title bar, with no common back over it, closes the page. */
    private void backLeaves(View page) throws Exception {
        assertTrue(!page.findViewById(R.id.global_title_btn_back).isShown());
        View back = ((android.view.ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(0);
        onScreen(back);
        back.performClick();
        idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1).getView() != page);
    }

    /** The second text starts at least 8 px after the first text's end. */
    private static void apart(View first, View second) {
        int[] a = new int[2];
        first.getLocationInWindow(a);
        int[] b = new int[2];
        second.getLocationInWindow(b);
        android.widget.TextView text = (android.widget.TextView) first;
        assertTrue(b[0] - a[0] - text.getPaint().measureText(text.getText().toString()) >= 8);
    }

    /** Drawn inside the window, at a size. */
    static void onScreen(View view) {
        assertNotNull(view);
        assertTrue(String.valueOf(view), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        assertTrue(String.valueOf(view), at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight() && at[0] < root.getWidth());
    }

    static void waitFor(View page, String text) throws Exception {
        // Answers are parsed off the main thread.
        for (int i = 0; i < 100 && findText(page, text) == null; i++) {
            idle();
        }
        assertNotNull(text, findText(page, text));
    }

    private static View waitForPage(MainActivityImpl activity, Class<?> type) throws Exception {
        Fragment top = null;
        for (int i = 0; i < 100 && !(type.isInstance(top) && top.getView() != null); i++) {
            idle();
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            top = pages.get(pages.size() - 1);
        }
        assertTrue(String.valueOf(top), type.isInstance(top));
        return top.getView();
    }

    static void idle() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Switches the home to the driver and scrolls the driver's panel to its end (the server's cards
     * come after the home's own) until the card that find looks for is there, shown and tappable.
     */
    private View driverPanelCard(java.util.function.Function<androidx.recyclerview.widget.RecyclerView, View> find) throws Exception {
        activity.findViewById(R.id.driver).performClick();
        View title = null;
        for (int i = 0; i < 100 && title == null; i++) {
            idle();
            androidx.recyclerview.widget.RecyclerView panel = ((VasHomeTemplateFragment) activity.getCurrentFragment())
                    .getCurFragment().getView().findViewById(R.id.oc_x_panel_list);
            panel.scrollToPosition(panel.getAdapter().getItemCount() - 1);
            idle();
            title = find.apply(panel);
        }
        assertNotNull(title);
        onScreen(title);
        java.lang.reflect.Field last = com.didiglobal.kotlinext.util.ClickUtil.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
        return title;
    }
}
