package com.didiglobal.vamos;

import android.view.View;

import com.didi.sdk.app.MainActivityImpl;
import com.didiglobal.oasis.common.conf.VasConf;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.findText;
import static com.didiglobal.vamos.VamosHomeTest.acceptedTrip;
import static com.didiglobal.vamos.VamosHomeTest.notifyDriverTrip;
import static com.didiglobal.vamos.VamosHomeTest.openVamosHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Audit checks of the vamos jobs not covered by VamosHomeTest, each through the app's own entry. */
@RunWith(RobolectricTestRunner.class)
public class VamosAuditTest {

    private Integer oldBid;

    @After
    public void tearDown() throws Exception {
        if (oldBid == null) {
            return;
        }
        // Undo what the vamos business init registered: the toggle, the second-level config and the business id.
        com.didichuxing.apollo.sdk.Apollo.setToggle("global_passenger_new_one_conf", false);
        VasConf fresh = new VasConf();
        for (Field field : VasConf.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(VasConf.getInstance(), field.get(fresh));
            }
        }
        ((Map<?, ?>) field(com.didi.sdk.misconfig.v2.SecondConfProxy.class, "confs").get(com.didi.sdk.misconfig.v2.SecondConfProxy.getInstance())).remove("vamos");
        com.didiglobal.oasis.common.utils.VasBusinessUtils.setCurBid(oldBid);
    }

    /**
     * With the new one-conf toggle on, loading the vamos business (VasInitCallback) registers the
     * vamos second-level config and fetches it for the phone's place (Mexico City): the config
     * server's menu holds the city's vamos car, whose business id becomes the product id the vamos
     * business params service (IBusinessParamsService "vamos") gives.
     */
    @Test
    public void businessInitLoadsTheVamosMenu() throws Exception {
        oldBid = field(com.didiglobal.oasis.common.utils.VasBusinessUtils.class, "sCurBid").getInt(null);
        com.didichuxing.apollo.sdk.Apollo.setToggle("global_passenger_new_one_conf", true);
        // The business is set up once per process; forget that so the home's load runs it again.
        ((Map<?, ?>) field(MainActivityImpl.class, "initMap").get(null)).remove("vamos");
        openVamosHome();
        for (int i = 0; i < 100 && VasConf.getInstance().getBusinessNumId() != 690; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Vamos", VasConf.getInstance().getName());
        assertEquals(600, VasConf.getInstance().getCarLevel());
        assertEquals(690, com.didichuxing.foundation.spi.ServiceLoader.load(com.didi.app.delegate.IBusinessParamsService.class, "vamos").get().getProductId());
    }

    /**
     * When the passenger's home index offers the person center, the vamos home toolbar
     * (vas_home_toolbar) shows its tip once; opening the sidebar from the title bar (SidebarEvent)
     * takes the tip away.
     */
    @Test
    public void openingTheSidebarDismissesTheHomeTip() throws Exception {
        // The operators offer riders the person center, in the stub server's book.
        com.didi.stubserver.OasisHandler.setHomeField(0, "display_person_center", true);
        com.didi.unifylogin.store.LoginStore.getInstance().setToken("t1", "42");
        MainActivityImpl activity = openVamosHome();
        String tip = activity.getString(R.string.Global_Rider_Oasis_education_View_information_laUg);
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && findText(root, tip) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View shown = findText(root, tip);
        activity.findViewById(R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();
        View after = findText(root, tip);
        com.didi.stubserver.OasisHandler.setHomeField(0, "display_person_center", null);
        com.didi.global.lib.common.store.Store.store(com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel.class, null, "");
        com.didi.unifylogin.store.LoginStore.getInstance().loginOutClean();
        assertNotNull(shown);
        assertNull(after);
    }

    /**
     * On the driver's trip page (10504) the card panel shows one action row, above the slide bar,
     * which moves the trip on, and the find-riders banner lies above the panel. After the pick-up
     * step the map nav bar (vas_map_navbar) shows the pick-up place and the navigation button,
     * which opens the navigation app chooser, and its back is the page's only one, and on Google maps (the map's vendor decides) the
     * camera mode button (vas_map_camera_mode), whose tap turns the pick-up scene's camera to follow the car's heading.
     * Beginning the ride asks the server, which answers with the rider check: the phone
     * verification page (10606, vas_verify_phone), whose code cells lie below the back button,
     * shows the server's text, refuses a wrong code and closes on the right one (the slide bar's
     * step before it reads on one line); the nav bar then
     * shows the destination. The last slide ends the
     * trip on the driver's end page (10505).
     */
    @Test
    public void driverTripVerifiesTheRiderBeforeTheRide() throws Exception {
        MainActivityImpl activity = openVamosHome();
        com.didi.map.global.flow.MapFlowView flow = mapFlow(activity.getWindow().getDecorView());
        flow.getMapView().getMap().setMapVendor(com.didi.common.map.MapVendor.GOOGLE);
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Home");
        params.put("dest_name", "Airport");
        String trip = acceptedTrip(params);
        String oid = (String) params.get("oid");
        notifyDriverTrip(trip);
        View page = waitForPage(activity, com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment.class);
        slide(page);
        android.widget.TextView address = page.findViewById(R.id.tv_address);
        for (int i = 0; i < 100 && !"Home".contentEquals(address.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The card panel shows one action row, and ends above the slide bar.
        int helpRows = java.util.Collections.frequency(com.didi.component.Views.shownTexts(page), activity.getString(R.string.global_operation_panel_help));
        View cards = (View) findText(page, activity.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Owner_uLlx)).getParent();
        View panel = (View) cards.getParent();
        int panelBottom = location(panel)[1] + panel.getHeight();
        // The find-riders banner lies above the panel's cards.
        View banner = (View) page.findViewById(R.id.tv_content).getParent();
        boolean bannerAbove = banner.isShown() && location(banner)[1] + banner.getHeight() <= location(cards)[1];
        int slideTop = location(page.findViewById(R.id.slide_btn))[1];
        boolean navBarShown = ((View) page.findViewById(R.id.view_navigation).getParent()).isShown();
        // The nav bar's own back is the page's one back.
        boolean oneBack = page.findViewById(R.id.iv_back).isShown() && !page.findViewById(R.id.global_title_btn_back).isShown();
        // The nav bar's navigation button reads its word and opens the navigation app chooser.
        android.widget.TextView navigate = page.findViewById(R.id.view_navigation);
        boolean navigateShown = navigate.isShown() && navigate.getWidth() > 0 && navigate.length() > 0;
        navigate.performClick();
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        View camera = page.findViewById(R.id.btn_camera_mode);
        boolean cameraShown = camera.isShown();
        camera.performClick();
        ShadowLooper.idleMainLooper();
        Object pickUp = flow.getPresenter().getCurrentScene();
        slide(page);
        for (int i = 0; i < 100 && com.didi.oasis.orderflow.DrvOrderCache.getInstance().getCurrentOrder().getStatus() != 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The slide bar's step reads on one line.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int stepLines = ((android.widget.TextView) page.findViewById(R.id.slider_text_view)).getLineCount();
        slide(page);
        View verify = waitForPage(activity, com.didiglobal.vamos.template.verify.DrvVerifyPhoneTemplateFragment.class);
        String title = ((android.widget.TextView) verify.findViewById(R.id.tv_title)).getText().toString();
        com.didiglobal.oasis.common.widget.VasCodeInputView code = verify.findViewById(R.id.code_input_view);
        int codeTop = location(code.getCodeView(0))[1];
        View back = verify.findViewById(R.id.global_title_btn_back);
        int verifyBackBottom = location(back)[1] + back.getHeight();
        enter(code, "0000".equals(oid.substring(oid.length() - 4)) ? "1111" : "0000");
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View refused = findText(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "Wrong code");
        enter(code, oid.substring(oid.length() - 4));
        // The trip page comes back with its views made anew.
        page = waitForPage(activity, com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment.class);
        address = page.findViewById(R.id.tv_address);
        for (int i = 0; i < 100 && !"Airport".contentEquals(address.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        String destination = address.getText().toString();
        // The last slide finishes the trip and opens the driver's end page (10505).
        slide(page);
        waitForPage(activity, com.didiglobal.vamos.template.endservice.DriverEndServiceTemplateFragment.class);
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
        flow.getMapView().getMap().setMapVendor(com.didi.common.map.MapVendor.DIDI);
        assertEquals(1, helpRows);
        assertTrue(panelBottom <= slideTop);
        assertTrue(bannerAbove);
        assertTrue(navBarShown);
        assertTrue(oneBack);
        assertEquals(1, stepLines);
        assertTrue(navigateShown);
        assertEquals(com.didi.map.global.flow.toolkit.nav.VamosNavSelectActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(codeTop >= verifyBackBottom);
        assertTrue(cameraShown);
        assertEquals(com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP, ((com.didi.map.global.flow.scene.vamos.sctx.driver.VamosDriverPickupScene) pickUp).getCameraMode());
        assertEquals("Ask the rider to Airport for the code", title);
        assertNotNull(refused);
        assertEquals("Airport", destination);
    }

    /**
     * On the driver's home the commute card (vas_home_common_route, oasisDemeter/recommendRoute)
     * lists the routes the driver has driven with the riders waiting on each; a tap fills the form
     * with the route and opens the time/seat picker.
     */
    @Test
    public void commuteCardOffersTheDrivenRouteWithItsRiders() throws Exception {
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Coyoacan");
        params.put("dest_name", "Polanco");
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        params.put("oid", server.handle("oasis/pNewOrder", params).getAsJsonObject("data").get("oid").getAsString());
        server.handle("oasis/dAccept", params);
        server.handle("oasis/pNewOrder", params);
        server.handle("oasis/pNewOrder", params);
        MainActivityImpl activity = openVamosHome();
        activity.findViewById(R.id.driver).performClick();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && findText(root, "Coyoacan - Polanco") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The driver's trip card (My Trips) comes first: the commute card lies further down the panel.
            scrollTo(root, i);
        }
        View route = findText(root, "Coyoacan - Polanco");
        while (route != null && !route.hasOnClickListeners()) {
            route = (View) route.getParent();
        }
        View riders = route == null ? null : findText(route, "2 riders waiting");
        tap(route);
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.didiglobal.oasis.business.confirm.FormStore form = com.didiglobal.oasis.business.confirm.FormStore.getInstance();
        String start = form.getStartAddress().getDisplayName();
        form.clear();
        // Back to the rider tab: a home left in the driver role reloads on later tests' city configuration.
        activity.findViewById(R.id.passenger).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(riders);
        assertEquals("com.didiglobal.vamos.resend.order.action", picker.getAction());
        assertEquals("Coyoacan", start);
    }

    /**
     * Before the ride the driver's trip page (10504) offers the server's Cancel (button 999); "Cancel
     * ride" in the stub server's dialog cancels the rider's order and opens the cancel-reason screen;
     * "Keep the ride" keeps it. Native graphics: the operation panel lays out its rows by real text sizes.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void driverCancelsTheRideBeforeItBegins() throws Exception {
        MainActivityImpl activity = openVamosHome();
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Narvarte");
        params.put("dest_name", "Airport");
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        notifyDriverTrip(acceptedTrip(params));
        View page = waitForPage(activity, com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment.class);
        View cancel = null;
        for (int i = 0; i < 100 && cancel == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            cancel = findText(page, activity.getString(R.string.global_operation_panel_cancel));
        }
        while (!cancel.hasOnClickListeners()) {
            cancel = (View) cancel.getParent();
        }
        int kept = -1;
        for (String choice : new String[] {"Keep the ride", "Cancel ride"}) {
            org.robolectric.shadows.ShadowDialog.reset();
            tap(cancel);
            for (int i = 0; i < 100 && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            kept = kept < 0 ? server.handle("oasis/pOrderStatus", params).getAsJsonObject("data").get("status").getAsInt() : kept;
        }
        android.content.Intent reasons = null;
        for (int i = 0; i < 100 && reasons == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            reasons = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
        assertEquals(com.didiglobal.vamos.comp.operationpanel.cancelreason.CancelReasonActivity.class.getName(), reasons.getComponent().getClassName());
        assertTrue(kept >= 0 && kept != 11);
        assertEquals(11, server.handle("oasis/pOrderStatus", params).getAsJsonObject("data").get("status").getAsInt());
    }

    /**
     * A driver who leaves the trip page (10504) on the way to the pick-up (status 14) by the nav
     * bar's back finds the trip on the driver home's trip card, whose tap opens the trip page
     * again. The safety toolkit's line lies above the find-riders banner, whose text opens the
     * find-riders page (10503).
     */
    @Test
    public void driverBackOnTheWayFindsTheTripOnTheHome() throws Exception {
        MainActivityImpl activity = openVamosHome();
        activity.findViewById(R.id.driver).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Tacubaya");
        params.put("dest_name", "Airport");
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        String trip = acceptedTrip(params);
        notifyDriverTrip(trip);
        View page = waitForPage(activity, com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment.class);
        View safety = null;
        for (int i = 0; i < 10 && safety == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            safety = shown("Drive safely: your safety toolkit is here");
        }
        View banner = page.findViewById(R.id.find_container);
        boolean safetyAbove = safety != null && location(safety)[1] + safety.getHeight() <= location(banner)[1];
        slide(page);
        for (int i = 0; i < 100 && !((View) page.findViewById(R.id.iv_back).getParent()).isShown(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        tap(page.findViewById(R.id.iv_back));
        View root = activity.getWindow().getDecorView();
        // The driver's trip card; the rider's open-order card, hidden, names the ride too.
        for (int i = 0; i < 100 && com.didi.component.Views.findShownText(root, "Tacubaya") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View row = com.didi.component.Views.findShownText(root, "Tacubaya");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tap(row);
        page = waitForPage(activity, com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment.class);
        View find = null;
        for (int i = 0; i < 100 && find == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            find = findText(page, "3 free seats: find riders on your way");
        }
        int status = com.didi.oasis.orderflow.DrvOrderCache.getInstance().getCurrentOrder().getStatus();
        while (!find.hasOnClickListeners()) {
            find = (View) find.getParent();
        }
        tap(find);
        waitForPage(activity, com.didiglobal.vamos.template.waitrsp.DriverWaitRspTemplateFragment.class);
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
        // The open trip would keep later tests' driver home tips away.
        params.put("trip_id", trip);
        server.handle("oasis/dCancelTrip", params);
        // Back to the rider tab: a home left in the driver role reloads on later tests' city configuration.
        activity.findViewById(R.id.passenger).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(safetyAbove);
        assertEquals(14, status);
    }

    /**
     * The commute card's title row opens the route list (10605), whose own back lies below the
     * status strip with no common back over it; its set-route button opens the set-route page
     * (10604), whose Save is off until the form is filled. The driver picks the destination on the
     * suggestion page, names the route and saves it (oasisDemeter/addRoute): 10604 closes, the
     * list's row names the route first, and so does the home's card after the list's back.
     */
    @Test
    public void commuteRouteIsSavedFromTheSetRoutePage() throws Exception {
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Tlalpan");
        params.put("dest_name", "Centro");
        new com.didi.stubserver.OasisHandler().handle("oasis/dNewTrip", params);
        MainActivityImpl activity = openVamosHome();
        activity.findViewById(R.id.driver).performClick();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && findText(root, "Your commute") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            scrollTo(root, i);
        }
        tap((View) findText(root, "Your commute").getParent());
        View list = waitForPage(activity, com.didiglobal.vamos.template.comroute.DrvComRouteListTemplateFragment.class);
        tap(list.findViewById(R.id.btn_set_route));
        View set = waitForPage(activity, com.didiglobal.vamos.template.comroute.DrvSetComRouteTemplateFragment.class);
        String hint = String.valueOf(((android.widget.TextView) set.findViewById(R.id.tv_start)).getHint());
        // On the empty form Save is off, and looks it.
        View off = set.findViewById(R.id.btn_save);
        boolean saveOff = !off.isEnabled() && off.getBackground() instanceof android.graphics.drawable.StateListDrawable
                && ((android.graphics.drawable.ColorDrawable) off.getBackground().getCurrent()).getColor() != 0xFFFFB03A;
        tap(set.findViewById(R.id.tv_end));
        View sug = waitForPage(activity, com.didiglobal.vamos.template.sugpage.SugPageTemplateFragment.class);
        ((android.widget.EditText) sug.findViewById(R.id.sug_input)).setText("Aeropuerto");
        android.widget.ListView places = sug.findViewById(R.id.sug_list);
        for (int i = 0; i < 100 && places.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        places.performItemClick(places.getChildAt(0), 0, 0);
        set = waitForPage(activity, com.didiglobal.vamos.template.comroute.DrvSetComRouteTemplateFragment.class);
        ((android.widget.EditText) set.findViewById(R.id.et_name)).setText("Work");
        View save = set.findViewById(R.id.btn_save);
        boolean saveShown = save.isShown() && save.getHeight() > 0 && save.isEnabled();
        tap(save);
        list = waitForPage(activity, com.didiglobal.vamos.template.comroute.DrvComRouteListTemplateFragment.class);
        for (int i = 0; i < 100 && findText(list, "Work") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View listed = findText(list, "Work");
        // The row reads the route's name first, then its ends.
        View row = listed;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        String firstText = com.didi.component.Views.shownTexts(row).get(0);
        int[] back = new int[2];
        list.findViewById(R.id.iv_back).getLocationInWindow(back);
        boolean commonBack = list.findViewById(R.id.global_title_btn_back).isShown();
        View strip = activity.findViewById(R.id.viewVirtualStatus);
        tap(list.findViewById(R.id.iv_back));
        View card = null;
        for (int i = 0; i < 100 && card == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            scrollTo(root, i);
            card = findText(root, "Work");
        }
        boolean home = activity.getCurrentFragment() instanceof com.didiglobal.vamos.template.home.VasHomeTemplateFragment;
        activity.findViewById(R.id.passenger).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.vas_set_route_start_hint), hint);
        assertTrue(saveOff);
        assertTrue(saveShown);
        assertNotNull(listed);
        assertEquals("Work", firstText);
        assertTrue(strip.getHeight() > 0 && back[1] >= strip.getHeight());
        assertTrue(!commonBack);
        assertTrue(home);
        assertNotNull(card);
    }

    /**
     * A commute route the driver saved, swiped off the route list (10605), is deleted on the
     * server (oasisDemeter/delRoute): the list the server gives no longer holds it.
     */
    @Test
    public void commuteRouteIsDeletedBySwipe() throws Exception {
        MainActivityImpl activity = openVamosHome();
        Map<String, Object> route = new java.util.HashMap<>();
        route.put("route_name", "Gym");
        route.put("starting_lat", 19.41);
        route.put("starting_lng", -99.16);
        route.put("dest_lat", 19.43);
        route.put("dest_lng", -99.2);
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        server.handle("oasisDemeter/addRoute", route);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 1);
        com.didi.app.router.PageRouter.getInstance().forward(10605, bundle, null);
        View list = waitForPage(activity, com.didiglobal.vamos.template.comroute.DrvComRouteListTemplateFragment.class);
        for (int i = 0; i < 100 && findText(list, "Gym") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View row = findText(list, "Gym");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // A finger drags the row to the left edge.
        View rows = (View) row.getParent();
        int[] at = location(row);
        long now = android.os.SystemClock.uptimeMillis();
        float y = at[1] - location(rows)[1] + row.getHeight() / 2f;
        for (int x = row.getWidth() - 10, action = android.view.MotionEvent.ACTION_DOWN; x >= -40; x -= 50, action = android.view.MotionEvent.ACTION_MOVE) {
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now += 16, action, Math.max(0, x), y, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 16, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        for (int i = 0; i < 100 && server.handle("oasisDemeter/listRoute", route).toString().contains("Gym"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(!server.handle("oasisDemeter/listRoute", route).toString().contains("Gym"));
    }

    /**
     * After the top commute route is swiped off 10605, a tap on the route that lay below it sends
     * that route (its id goes to the form store), not the one at its old place in the list.
     */
    @Test
    public void routeTappedAfterASwipeSendsItsOwnRoute() throws Exception {
        MainActivityImpl activity = openVamosHome();
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        String[] ids = new String[2];
        String[] names = {"Pool", "Market"};
        for (int i = 0; i < 2; i++) {
            Map<String, Object> route = new java.util.HashMap<>();
            route.put("route_name", names[i]);
            route.put("starting_lat", 19.41);
            route.put("starting_lng", -99.16);
            route.put("dest_lat", 19.43 + i / 100.0);
            route.put("dest_lng", -99.2);
            ids[i] = server.handle("oasisDemeter/addRoute", route).getAsJsonObject("data").get("route_id").getAsString();
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 1);
        com.didi.app.router.PageRouter.getInstance().forward(10605, bundle, null);
        View list = waitForPage(activity, com.didiglobal.vamos.template.comroute.DrvComRouteListTemplateFragment.class);
        for (int i = 0; i < 100 && (findText(list, "Pool") == null || findText(list, "Market") == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The newest route, Market, lies on top: a finger drags it to the left edge.
        View row = findText(list, "Market");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        View rows = (View) row.getParent();
        long now = android.os.SystemClock.uptimeMillis();
        float y = location(row)[1] - location(rows)[1] + row.getHeight() / 2f;
        for (int x = row.getWidth() - 10, action = android.view.MotionEvent.ACTION_DOWN; x >= -40; x -= 50, action = android.view.MotionEvent.ACTION_MOVE) {
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now += 16, action, Math.max(0, x), y, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 16, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View pool = findText(list, "Pool");
        while (!(pool.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            pool = (View) pool.getParent();
        }
        tap(pool);
        assertEquals(ids[0], com.didiglobal.oasis.business.confirm.FormStore.getInstance().getRouteId());
    }

    /**
     * The rider's open orders, expanded on the vamos home by "See more", are fetched again when the
     * rider comes back from one of them: the list stays open and its button still reads "Show less".
     */
    @Test
    public void openOrdersExpandedKeepShowLessWhenTheHomeComesBack() throws Exception {
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        String[] oids = new String[3];
        for (int i = 0; i < 3; i++) {
            Map<String, Object> params = new java.util.HashMap<>();
            params.put("starting_name", "Home");
            params.put("dest_name", "Stop " + i);
            oids[i] = server.handle("oasis/pNewOrder", params).getAsJsonObject("data").get("oid").getAsString();
        }
        MainActivityImpl activity = openVamosHome();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && (findText(root, "See more") == null || findText(root, "Stop 2") == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View more = findText(root, "See more");
        ((View) more.getParent()).findViewById(R.id.collapse).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View order = findText(root, "Stop 2");
        while (!order.hasOnClickListeners()) {
            order = (View) order.getParent();
        }
        order.performClick();
        waitForPage(activity, com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment.class);
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        android.widget.TextView label = (android.widget.TextView) more;
        for (String oid : oids) {
            Map<String, Object> params = new java.util.HashMap<>();
            params.put("oid", oid);
            server.handle("oasis/pCancelOrder", params);
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertEquals("Show less", label.getText().toString());
    }

    /**
     * The rider taps the driver tab of the vamos home and at once the rider tab again: the driver
     * index answered after that names the driver's welcome page, which the rider's home does not show.
     */
    @Test
    public void driverWelcomePageStaysOffTheRiderHome() throws Exception {
        com.didi.stubserver.OasisHandler.setHomeField(1, "welcome_type", 2);
        com.didi.stubserver.OasisHandler.setHomeField(1, "welcome_page", "https://page.rideapp.example/passenger-page/vamos-welcome/index.html?role=1");
        MainActivityImpl activity = openVamosHome();
        View home = activity.getCurrentFragment().getView();
        home.findViewById(R.id.driver).performClick();
        home.findViewById(R.id.passenger).performClick();
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        androidx.fragment.app.Fragment welcome = activity.getSupportFragmentManager().findFragmentById(R.id.home_welcome_container);
        com.didi.stubserver.OasisHandler.setHomeField(1, "welcome_type", null);
        com.didi.stubserver.OasisHandler.setHomeField(1, "welcome_page", null);
        assertNull(String.valueOf(welcome), welcome);
    }

    /**
     * A driver's trip with two riders: the trip page's info card (vas_info_card, vas_pasger_info)
     * names the current rider; the switch button (vas_carpool_switch_rider) opens the trip with
     * the other rider as the current one.
     */
    @Test
    public void switchRiderOpensTheTripOfTheOtherRider() throws Exception {
        MainActivityImpl activity = openVamosHome();
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Roma");
        params.put("dest_name", "Condesa");
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        String trip = acceptedTrip(params);
        String other = server.handle("oasis/pNewOrder", params).getAsJsonObject("data").get("oid").getAsString();
        params.put("oid", other);
        params.put("trip_id", trip);
        server.handle("oasis/dAccept", params);
        notifyDriverTrip(trip);
        View page = waitForPage(activity, com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment.class);
        View first = findText(page, "Rider 1");
        tap(page.findViewById(R.id.switch_container));
        View second = null;
        for (int i = 0; i < 100 && second == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            java.util.List<androidx.fragment.app.Fragment> pages = activity.getSupportFragmentManager().getFragments();
            View top = pages.get(pages.size() - 1).getView();
            second = top == null ? null : findText(top, "Rider 2");
        }
        String current = com.didi.oasis.orderflow.DrvOrderCache.getInstance().getCurrentOrder().getOrderId();
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
        assertNotNull(first);
        assertNotNull(second);
        assertEquals(other, current);
    }

    /**
     * The vamos home banner (vas_banner) shows the top cards of the card feed; a tap on a card opens
     * its link, here the route-to-scene link to the passenger's confirm page (10102) with the
     * route's start.
     */
    @Test
    public void homeBannerCardOpensItsLink() throws Exception {
        // A driver's route with free seats in the stub server's book.
        Map<String, Object> route = new java.util.HashMap<>();
        route.put("starting_name", "Home");
        route.put("starting_lat", 19.43);
        route.put("starting_lng", -99.13);
        route.put("dest_name", "Office");
        new com.didi.stubserver.OasisHandler().handle("oasis/dNewTrip", route);
        MainActivityImpl activity = openVamosHome();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && findText(root, "Seats to Office from Home") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View card = findText(root, "Seats to Office from Home");
        while (card != null && !card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        java.util.List<androidx.fragment.app.Fragment> pages = activity.getSupportFragmentManager().getFragments();
        double startLat = com.didiglobal.oasis.business.confirm.FormStore.getInstance().getStartAddress().getLatitude();
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().clear();
        assertTrue(String.valueOf(pages), pages.get(pages.size() - 1) instanceof com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment);
        assertEquals(19.43, startLat, 1e-6);
    }

    /**
     * On the driver's publish page (10502) the form (vas_form) holds the departure-time row
     * (vas_form_option_time) and the seat row (vas_form_option_seat_count); each opens the picker
     * on its own step, the time (11) and the seats (3), for the driver.
     */
    @Test
    public void driverFormRowsOpenTheirPickers() throws Exception {
        MainActivityImpl activity = openVamosHome();
        // Publish pages of earlier tests' home screens (never destroyed) would open the picker too.
        Field listeners = com.didi.component.core.event.BaseEventPublisher.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        Map<?, ?> all = (Map<?, ?>) listeners.get(com.didi.component.core.event.BaseEventPublisher.getPublisher());
        all.remove("vas_event_show_time_picker");
        all.remove("vas_event_show_seat_picker");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 1);
        com.didi.app.router.PageRouter.getInstance().forward(10502, bundle, null);
        View page = waitForPage(activity, com.didiglobal.vamos.template.confirm.DrvConfirmTemplateFragment.class);
        java.util.List<View> rows = new java.util.ArrayList<>();
        collect(page, R.id.vas_form_option_title, rows);
        StringBuilder targets = new StringBuilder();
        for (View row : rows) {
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            android.content.Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            targets.append(picker.getAction()).append(' ').append(picker.getIntExtra("params_confirm_picker_target", -1))
                    .append('/').append(picker.getIntExtra("params_confirm_picker_role", -1)).append(';');
        }
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().clear();
        String action = "com.didiglobal.vamos.resend.order.action";
        assertEquals(action + " 11/1;" + action + " 3/1;", targets.toString());
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * On the passenger's confirm page (10102) the note row (vas_form_option_note) offers the
     * estimate's requirements in a drawer; the one picked and confirmed is kept for the order and
     * shown on the row.
     */
    @Test
    public void noteRowKeepsThePickedRequirement() throws Exception {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.business.confirm.FormStore form = com.didiglobal.oasis.business.confirm.FormStore.getInstance();
        // The estimate the page asks for as it opens: its requirements are the notes offered.
        form.setStartAddress(new com.didi.sdk.address.address.entity.Address());
        form.setEndAddress(new com.didi.sdk.address.address.entity.Address());
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10102, bundle, null);
        View page = waitForPage(activity, com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment.class);
        // The answer is parsed off the main thread.
        for (int i = 0; i < 100 && form.getPsgEstimateModel() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View row = page.findViewById(R.id.desc);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        View drawer = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View pet = findText(drawer, "Pet on board");
        while (!pet.hasOnClickListeners()) {
            pet = (View) pet.getParent();
        }
        pet.performClick();
        View confirm = findText(drawer, activity.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Confirmation_myll));
        while (!confirm.hasOnClickListeners()) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        java.util.List<String> keys = form.getSelectRequirementKeys();
        String shown = ((android.widget.TextView) page.findViewById(R.id.desc)).getText().toString();
        form.clear();
        assertEquals("[pet]", String.valueOf(keys));
        assertEquals("Pet on board", shown);
    }

    /**
     * The driver home's tips go when the sidebar opens (SidebarEvent from the title bar): the
     * dest picker's where-to tip (vas_destpicker) and the commute card's tip
     * (vas_home_common_route).
     */
    @Test
    public void sidebarTakesAwayTheDriverHomeTips() throws Exception {
        com.didi.unifylogin.store.LoginStore.getInstance().setToken("t1", "42");
        // No open trip in the stub server's book: its card would keep the commute tip away.
        // The driver index of an earlier launch: the driver may publish routes.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("vas_sp_home", 0).edit()
                .putString("vas_sp_key_home_drv_index", "{\"access\":true}").commit();
        MainActivityImpl activity = openVamosHome();
        activity.findViewById(R.id.driver).performClick();
        // The commute card's tip as the server words it (other tests' trips are routes driven).
        String[] tips = {activity.getString(R.string.GRider_GuideOfRelease_Post_route_RpNA), new com.didi.stubserver.OasisHandler()
                .handle("oasisDemeter/recommendRoute", new java.util.HashMap<>()).getAsJsonObject("head").get("tips").getAsString()};
        // The answers are parsed off the main thread; the tips come a second later.
        for (int i = 0; i < 100 && shown(tips[1]) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StringBuilder seen = new StringBuilder();
        for (int round = 0; round < 2; round++) {
            for (String tip : tips) {
                seen.append(shown(tip) != null ? tip : "-").append(',');
            }
            activity.findViewById(R.id.left_btn).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Back to the rider tab: a home left in the driver role reloads on later tests' city configuration.
        activity.findViewById(R.id.passenger).performClick();
        ShadowLooper.idleMainLooper();
        com.didi.unifylogin.store.LoginStore.getInstance().loginOutClean();
        assertEquals(tips[0] + "," + tips[1] + ",-,-,", seen.toString());
    }

    private static com.didi.map.global.flow.MapFlowView mapFlow(View view) {
        if (view instanceof com.didi.map.global.flow.MapFlowView) {
            return (com.didi.map.global.flow.MapFlowView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.didi.map.global.flow.MapFlowView found = mapFlow(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text shown in any window: the activity's or a bubble's. */
    private static View shown(String text) throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (Object root : (java.util.List<?>) field(windows.getClass(), "mViews").get(windows)) {
            View found = findText((View) root, text);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the page on top to be of the class; answers its view. */
    private static View waitForPage(MainActivityImpl activity, Class<?> type) throws InterruptedException {
        androidx.fragment.app.Fragment top = null;
        // Pushes and answers are parsed off the main thread.
        for (int i = 0; i < 100 && !(type.isInstance(top) && top.getView() != null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            java.util.List<androidx.fragment.app.Fragment> pages = activity.getSupportFragmentManager().getFragments();
            top = pages.get(pages.size() - 1);
        }
        assertTrue(String.valueOf(top), type.isInstance(top));
        return top.getView();
    }

    /** Slides the trip bar (vas_trip_bottom_bar) to its end. */
    private static void slide(View page) {
        // The bar takes a new slide a second after the last one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View bar = page.findViewById(R.id.slide_btn);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        bar.findViewById(R.id.sl_button).onTouchEvent(down);
        bar.dispatchTouchEvent(down);
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 5000, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void enter(com.didiglobal.oasis.common.widget.VasCodeInputView code, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            code.getCodeView(i).setText(digits.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls each shown card list to its card at the index (modulo their count), as a user drags the panel. */
    private static void scrollTo(View view, int index) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            androidx.recyclerview.widget.RecyclerView.Adapter<?> cards = ((androidx.recyclerview.widget.RecyclerView) view).getAdapter();
            if (cards != null && cards.getItemCount() > 0) {
                ((androidx.recyclerview.widget.RecyclerView) view).scrollToPosition(index % cards.getItemCount());
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            scrollTo(((android.view.ViewGroup) view).getChildAt(i), index);
        }
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** A tap; the guard against double taps (a static of the JVM all tests share) is forgotten first. */
    private static void tap(View view) throws Exception {
        field(com.didiglobal.kotlinext.util.ClickUtil.class, "lastClick").setLong(null, 0L);
        view.performClick();
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
