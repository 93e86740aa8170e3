package com.didiglobal.vamos;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.component.core.IPresenter;
import com.didi.sdk.app.MainActivityImpl;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didiglobal.vamos.template.home.VasHomeTemplateFragment;
import com.didiglobal.vamos.template.sugpage.SugPageTemplateFragment;
import com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VamosHomeTest {

    /** In a city with carpooling, the Vamos tab on the home title bar opens the vamos home page. */
    @Test
    public void vamosTabOpensTheVamosHomePage() {
        MainActivityImpl activity = openVamosHome();
        Fragment entrance = activity.getCurrentFragment();
        assertTrue(String.valueOf(entrance), entrance instanceof VasHomeTemplateFragment);
        VasHomeTemplateFragment home = (VasHomeTemplateFragment) entrance;
        assertNotNull(home.getView());
        // The passenger's child page is the first one shown.
        assertNotNull(home.getCurFragment());
        assertTrue(home.getCurFragment().isAdded());

        // The home panel holds the "where to" card; tapping it opens the suggestion page (10002).
        View picker = home.getView().findViewById(R.id.picker);
        assertNotNull(picker);
        // Its title comes from the rider's home index (oasis/pIndex).
        assertNotNull(findText(picker, "Where are you going?"));
        picker.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(String.valueOf(pages), pages.get(pages.size() - 1) instanceof SugPageTemplateFragment);
    }

    /**
     * Each vamos page id reaches its page through the page router of the current business. With a
     * passenger order the passenger's order pages stay; the driver's trip pages close themselves
     * when no serving trip is cached.
     */
    @Test
    public void everyPageIdOpensItsPage() {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"o1\",\"status\":1},\"driver_info\":{}}", com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        // Tests share the static page table; another one may have put its own page under 10104.
        IPresenter.templateMapping.put(10104, com.didiglobal.vamos.template.onservice.PaxOnServiceTemplateFragment.class);
        java.util.Set<Integer> leaving = new java.util.HashSet<>(java.util.Arrays.asList(10504, 10505, 10606));
        java.util.Map<Integer, Class<? extends Fragment>> pages = new java.util.TreeMap<>(IPresenter.templateMapping);
        StringBuilder wrong = new StringBuilder();
        for (java.util.Map.Entry<Integer, Class<? extends Fragment>> page : pages.entrySet()) {
            if (page.getKey() < 10002 || page.getKey() > 10699) {
                continue;
            }
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putInt("role", page.getKey() >= 10500 ? 1 : 0);
            assertTrue(com.didi.app.router.PageRouter.getInstance().forward(page.getKey(), bundle, null));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
            Fragment top = shown.get(shown.size() - 1);
            if (leaving.contains(page.getKey()) ? top.getClass() == page.getValue() : top.getClass() != page.getValue() || top.getView() == null) {
                wrong.append(page.getKey()).append("->").append(top.getClass().getSimpleName()).append(' ');
            } else if ((page.getKey() == 10103 || page.getKey() == 10503) && top.getView().findViewById(R.id.trip_list) == null) {
                // The waiting pages show the match list (vas_matchlist).
                wrong.append(page.getKey()).append(" without match list ");
            }
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertEquals("", wrong.toString());
    }

    /**
     * On a passenger's trip the card panel holds one operation panel (the travel group card's; the
     * info card, vas_info_card, shows the driver) with the driver's call button (vas_phone); a tap
     * opens the dialer on the driver's number.
     */
    @Test
    public void infoCardCallButtonDialsTheDriver() {
        MainActivityImpl activity = openVamosHome();
        openPaxTripPage(
                "{\"order_info\":{\"order_id\":\"o2\",\"status\":1},\"driver_info\":{\"name\":\"Ana\",\"tel\":{\"phone\":\"5550100\",\"available\":true}},"
                        + "\"button_control\":{\"buttons\":[2]}}");
        // The trip page's map flow (vas_map_flow) shows a status-1 order (driver not yet on the way) as waiting.
        Object scene = ((com.didi.sdk.app.BusinessContext) activity.getBusinessContext("vamos")).getMapFlowView().getPresenter().getCurrentScene();
        assertTrue(String.valueOf(scene), scene instanceof com.didi.map.global.flow.scene.vamos.orderwait.VamosPaxOrderWaitScene);
        View icon = activity.getWindow().getDecorView().findViewById(R.id.phone_entrance_icon);
        int rows = count(activity.getWindow().getDecorView(), R.id.phone_entrance_icon);
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertNotNull(icon);
        assertEquals(1, rows);
        ((View) icon.getParent()).performClick();
        android.content.Intent dial = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }

    /**
     * A passenger's first call to a virtual number shows the security notice (vas_phone); the
     * screen is made again (the phone turned) while the notice shows, and the home comes back.
     */
    @Test
    public void screenIsMadeAgainWhileTheSecurityNoticeShows() {
        MainActivityImpl activity = openVamosHome();
        openPaxTripPage(
                "{\"order_info\":{\"order_id\":\"o3\",\"status\":1},\"driver_info\":{\"name\":\"Ana\",\"tel\":{\"phone\":\"5550100\",\"available\":true,\"is_virtual\":true}},"
                        + "\"button_control\":{\"buttons\":[2]}}");
        ((View) activity.getWindow().getDecorView().findViewById(R.id.phone_entrance_icon).getParent()).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        activity.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        java.util.Collection<android.app.Activity> resumed = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED);
        assertEquals(1, resumed.size());
        assertTrue(resumed.iterator().next() instanceof MainActivityImpl && resumed.iterator().next() != activity);
    }

    /**
     * After a passenger's trip the rating popup (vas_evaluate, opened as the entrance card opens
     * it) shows the tags of the star level picked and sends the rating; the order is then rated.
     */
    @Test
    public void ratingPopupSendsTheRating() {
        MainActivityImpl activity = openVamosHome();
        // The trip is paid, so the trip card does not open the pay popup over the rating.
        com.didi.unifiedPay.UnifiedPaySystem.setPayStatus(3);
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"o3\",\"status\":1},\"driver_info\":{\"name\":\"Ana\"},\"comment\":{\"level\":5}}",
                com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10105, bundle, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.os.Bundle level = new android.os.Bundle();
        level.putInt("extras_unevaluated_satisfied", 4);
        com.didi.component.core.event.BaseEventPublisher.getPublisher().publish("vas_event_show_popup_component",
                new com.didiglobal.oasis.common.component.ComponentWrap("vas_evaluate", level));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        View tag = findText(root, "Friendly");
        // The tags too are parsed off the main thread.
        for (int i = 0; i < 100 && tag == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            tag = findText(root, "Friendly");
        }
        assertNotNull(tag);
        ((View) tag.getParent()).performClick();
        // Several pages may hold a popup; the submit is the one of the popup showing the tag.
        View popup = tag;
        while (popup.findViewById(R.id.vas_evaluate_submit) == null) {
            popup = (View) popup.getParent();
        }
        popup.findViewById(R.id.vas_evaluate_submit).performClick();
        com.didiglobal.vamos.constract.model.EvaluateModel rated = com.didiglobal.oasis.travel.utils.PsngerOrderHelper.getOrder().getEvaluateModel();
        // The answer is parsed off the main thread, then handed back to it.
        for (int i = 0; i < 100 && rated.evaluateMark != 1; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        com.didi.unifiedPay.UnifiedPaySystem.setPayStatus(1);
        assertEquals(1, rated.evaluateMark);
        assertEquals(4, rated.evaluateScore);
    }

    /**
     * On a passenger's trip (10104) the safety toolkit (vas_safetoolkit) shows the bubble of the
     * status answer and the trip message (vas_trip_message) the order's push info; a tap on the
     * toolkit's entrance opens the toolkit panel, whose share entry (the vamos ShareProvider) offers
     * the trip's share link.
     */
    @Test
    public void safeToolkitShowsTheStatusBubble() throws Exception {
        MainActivityImpl activity = openVamosHome();
        // A trip a driver has taken, so it can be shared.
        java.util.Map<String, Object> trip = new java.util.HashMap<>();
        trip.put("starting_name", "Home");
        trip.put("dest_name", "Zocalo");
        acceptedTrip(trip);
        String oid = (String) trip.get("oid");
        // The rider has asked for the share link: the toolkit tells the trip is shared.
        new com.didi.stubserver.OasisHandler().handle("passenger/pGetShareInfo", trip);
        openPaxTripPage(
                "{\"order_info\":{\"order_id\":\"" + oid + "\",\"status\":4}}");
        // A later status answer brings the order's push info, which the trip message (vas_trip_message) shows.
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"" + oid + "\",\"status\":4},\"push_info\":{\"title\":\"On the way\",\"msg\":\"12 min to go\"}}",
                com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        com.didi.component.core.event.BaseEventPublisher.getPublisher().publish("vas_event_pax_order_status_changed");
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "Your trip is shared"));
        assertNotNull(findText(root, "12 min to go"));
        root.findViewById(R.id.vas_safetoolkit_entrance).performClick();
        android.app.AlertDialog panel = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        panel.getListView().performItemClick(null, 0, 0);
        android.app.AlertDialog share = panel;
        for (int i = 0; i < 100 && share == panel; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            share = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertEquals("https://share.rideshare.example/trip/" + oid, ((TextView) share.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * After a passenger's trip (10105) the trip card (vas_travel_group_info) shows the unpaid fare
     * and opens the pay popup (vas_payment); paying there fails, as nothing can be paid here.
     */
    @Test
    public void unpaidTripOpensThePayPopup() {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"o6\",\"status\":5},\"pay_info\":{\"fee\":\"{MXN}85.50\"}}",
                com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10105, bundle, null);
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "85.50"));
        View pay = findText(root, "Pay");
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertNotNull(pay);
        pay.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(findText(root, "Payment failed"));
    }

    /**
     * A finished ride opens the rider's end page (10105), whose card panel (at most 0.7 of the
     * screen) lies below the page's back.
     */
    @Test
    public void finishedTripPanelLiesBelowTheBack() throws Exception {
        MainActivityImpl activity = openVamosHome();
        // A ride a driver took and finished, in the stub server's book.
        java.util.Map<String, Object> ride = new java.util.HashMap<>();
        ride.put("starting_name", "Home");
        ride.put("dest_name", "Airport");
        ride.put("trip_id", acceptedTrip(ride));
        String oid = (String) ride.get("oid");
        ride.put("order_id", oid);
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        for (String step : new String[]{"dPickUp", "dArrive", "dBeginCharge", "dFinishOrder"}) {
            server.handle("oasis/" + step, java.util.Collections.singletonMap("tripDetail", ride));
        }
        com.didiglobal.oasis.common.router.VasPaxNavUtil.getInstance().orderDetail2Pages(activity, oid);
        View page = null;
        // The answer is parsed off the main thread.
        for (int i = 0; i < 100 && (page == null || findText(page, "I lost an item") == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            page = pages.get(pages.size() - 1).getView();
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        int[] top = new int[2];
        findText(page, activity.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Passenger_tzrE)).getLocationInWindow(top);
        View back = page.findViewById(R.id.global_title_btn_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue(back.isShown() && top[1] >= at[1] + back.getHeight());
    }

    /**
     * On a passenger's trip (10104) the operation panel holds the chat button (vas_im); while the
     * order's IM info says chat is off, a tap shows the order's notice.
     */
    @Test
    public void chatButtonTellsWhyChatIsOff() {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"o7\",\"status\":1,\"driver_id\":9},\"driver_info\":{\"name\":\"Ana\"},"
                        + "\"im_info\":{\"enable\":false,\"enable_toast\":\"Chat opens soon\"},\"button_control\":{\"buttons\":[3]}}",
                com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        IPresenter.templateMapping.put(10104, com.didiglobal.vamos.template.onservice.PaxOnServiceTemplateFragment.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10104, bundle, null);
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View icon = activity.getWindow().getDecorView().findViewById(R.id.vas_im_entrance_icon);
        assertNotNull(icon);
        ((View) icon.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertEquals("Chat opens soon", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * On the passenger's confirm page (10102) the pay row (vas_form_option_payment) shows the
     * estimate's pay method; a tap opens the pay-method list with the estimate's methods.
     */
    @Test
    public void payRowOpensThePayMethodList() {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel estimate = new com.google.gson.Gson().fromJson(
                "{\"estimate_data\":[{\"user_pay_info\":[{\"channelID\":1,\"msg\":\"Cash\",\"isSelected\":1},{\"channelID\":2,\"msg\":\"Card\"}]}]}",
                com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel.class);
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().setPayInfoList(estimate.estimate_data.get(0).user_pay_info);
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().setCurrentPayInfo(estimate.estimate_data.get(0).user_pay_info.get(0));
        com.didi.unifylogin.store.LoginStore.getInstance().setToken("t1", "42");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10102, bundle, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = findText(activity.getWindow().getDecorView(), "Cash");
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        android.content.Intent list = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.didi.unifylogin.store.LoginStore.getInstance().loginOutClean();
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().setPayInfoList(null);
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().setCurrentPayInfo(null);
        assertEquals(com.didi.sdk.global.PayMethodListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, ((com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodListParam) list.getSerializableExtra("pay_method_list_param")).list.size());
    }

    /**
     * The cancel-reason screen lists the server's reasons; picking one saves it for the trip and
     * closes the screen.
     */
    @Test
    public void cancelReasonIsSavedForTheTrip() {
        // The rider's cancelled order in the stub server's book.
        String oid = cancelledOrder();
        com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"" + oid + "\",\"status\":11}}", com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.didiglobal.vamos.comp.operationpanel.cancelreason.CancelReasonActivity.class);
        intent.putExtra("role", 0);
        intent.putExtra("bizId", 21024);
        android.app.Activity screen = Robolectric.buildActivity(com.didiglobal.vamos.comp.operationpanel.cancelreason.CancelReasonActivity.class, intent).setup().get();
        View reason = null;
        // Answers are parsed off the main thread.
        for (int i = 0; i < 100 && reason == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            reason = findText(screen.getWindow().getDecorView(), "Driver is late");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull(reason);
        ((View) reason.getParent()).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore.setOrder(null);
        java.util.Map<String, Object> saved = com.didi.stubserver.OasisHandler.kept(oid, "themis/saveCancelReason");
        assertEquals("r1", saved.get("reason_id"));
        assertEquals(1, saved.get("cancel_role"));
        assertTrue(screen.isFinishing());
    }

    /**
     * The passenger's trip-info page (10201) shows the driver's trip card (vas_trip_info) from the
     * driver-card answer, with its guide beside the driver's avatar; its invite button sends the
     * driver id and the match degree as a number.
     */
    @Test
    public void tripInfoCardInvitesTheDriver() {
        MainActivityImpl activity = openVamosHome();
        // A rider's order and a driver's route from the same street in the stub server's book.
        java.util.Map<String, Object> ride = new java.util.HashMap<>();
        ride.put("starting_name", "Zócalo");
        ride.put("starting_lat", 19.43);
        ride.put("starting_lng", -99.13);
        ride.put("dest_name", "Airport");
        ride.put("dest_lat", 19.4361);
        ride.put("dest_lng", -99.0719);
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        String oid;
        String trip;
        try {
            oid = server.handle("oasis/pNewOrder", ride).getAsJsonObject("data").get("oid").getAsString();
            ride.put("starting_lng", -99.14);
            trip = server.handle("oasis/dNewTrip", ride).getAsJsonObject("data").get("trip_id").getAsString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        String driver = "Driver " + trip.substring(trip.length() - 2);
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"" + oid + "\",\"status\":0}}", com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        bundle.putString("bundle_extra_order_id", oid);
        bundle.putString("bundle_extra_trip_id", trip);
        assertTrue(com.didi.app.router.PageRouter.getInstance().forward(10201, bundle, null));
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        View root = activity.getWindow().getDecorView();
        // The answer is parsed off the main thread.
        for (int i = 0; i < 100 && findText(root, driver) == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull(findText(root, driver));
        // The guide on the driver's avatar shows once the card has slid in.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View tip = findText(root, activity.getString(R.string.Global_Rider_Oasis_education_Certification_owner_YISR));
        tipBeside(tip, root.findViewById(R.id.iv_avatar));
        // Scrolled out of the panel, the avatar takes its bubble with it.
        View scroller = root.findViewById(R.id.iv_avatar);
        while (!(scroller instanceof android.widget.ScrollView)) {
            scroller = (View) scroller.getParent();
        }
        scroller.scrollTo(0, 10000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!tip.isShown());
        View button = root.findViewById(R.id.btnAccept);
        assertTrue(button.isEnabled());
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        java.util.Map<String, Object> invite = com.didi.stubserver.OasisHandler.kept(oid, "oasis/pInvite");
        for (int i = 0; i < 100 && invite == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            invite = com.didi.stubserver.OasisHandler.kept(oid, "oasis/pInvite");
        }
        assertEquals(Long.parseLong(trip), invite.get("driver_id"));
        // The ends lie 1 km apart: 100% less 10 a km.
        assertEquals(90, invite.get("match"));
        assertEquals(oid, invite.get("oid"));
    }

    /**
     * On the driver's trip-info page (10601) the order card (vas_trip_info) of an order with a
     * departure window asks for the pick-up time first (ConfirmPickPaxTimeDialog); the time
     * confirmed there is sent in seconds with the accept. The guide on the rider's avatar leaves
     * the card's price, time and address clear.
     */
    @Test
    public void driverAcceptAsksForThePickUpTime() {
        MainActivityImpl activity = openVamosHome();
        final long begin = System.currentTimeMillis() / 1000L + 3600;
        // A rider's order with a departure window in the stub server's book.
        java.util.Map<String, Object> ride = new java.util.HashMap<>();
        ride.put("starting_name", "Zócalo");
        ride.put("dest_name", "Airport");
        ride.put("departure_begin_time", begin);
        ride.put("departure_end_time", begin + 3600);
        String oid;
        try {
            oid = new com.didi.stubserver.OasisHandler().handle("oasis/pNewOrder", ride).getAsJsonObject("data").get("oid").getAsString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        String rider = "Rider " + oid.substring(oid.length() - 2);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 1);
        bundle.putString("bundle_extra_order_id", oid);
        assertTrue(com.didi.app.router.PageRouter.getInstance().forward(10601, bundle, null));
        View root = activity.getWindow().getDecorView();
        // The answer is parsed off the main thread.
        for (int i = 0; i < 100 && findText(root, rider) == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull(findText(root, rider));
        // The guide on the rider's avatar leaves the price and the time readable.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View bubble = findText(root, activity.getString(R.string.Global_Rider_Oasis_education_Certification_owner_YISR));
        while (!(bubble instanceof com.didi.sdk.view.tips.TipsView)) {
            bubble = (View) bubble.getParent();
        }
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        for (int id : new int[]{R.id.tv_currency, R.id.tv_money, R.id.tv_match_info, R.id.addressView}) {
            int[] text = new int[2];
            root.findViewById(id).getLocationInWindow(text);
            assertTrue(text[1] >= at[1] + bubble.getHeight() || text[1] + root.findViewById(id).getHeight() <= at[1]);
        }
        root.findViewById(R.id.btnAccept).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The accept as the stub server's book keeps it.
        java.util.Map<String, Object> accept = null;
        for (int i = 0; i < 100 && accept == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            accept = com.didi.stubserver.OasisHandler.kept(oid, "oasis/dAccept");
        }
        long time = ((Number) accept.get("departure_time")).longValue();
        assertEquals(oid, accept.get("oid"));
        assertTrue(String.valueOf(time), time >= begin && time <= begin + 3600);
    }

    /**
     * The passenger's home index (oasis/pIndex, asked when the vamos home opens) naming a welcome
     * page makes the home toolbar (vas_home_toolbar) show it over the home (WelcomeWebFragment).
     */
    @Test
    public void homeIndexWelcomePageIsShownOverTheHome() {
        // The operators' welcome page for riders, in the stub server's book.
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_type", 2);
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_page", "https://page.rideapp.example/passenger-page/vamos-welcome/index.html?role=0");
        MainActivityImpl activity = openVamosHome();
        Fragment welcome = activity.getSupportFragmentManager().findFragmentById(R.id.home_welcome_container);
        // Later tests get no welcome page.
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_type", null);
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_page", null);
        com.didi.global.lib.common.store.Store.store(com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel.class, null, "");
        assertTrue(String.valueOf(welcome), welcome instanceof com.didiglobal.vamos.home.toolbar.view.WelcomeWebFragment);
    }

    /**
     * The driver tab of the vamos home toolbar (vas_home_toolbar) switches the home to the driver's
     * child page, which holds its own "where to" card; the passenger's page is hidden. Back on the
     * rider tab the rider's rebuilt panel shows its "where to" card at once.
     */
    @Test
    public void driverTabSwitchesTheHomeToTheDriverPage() {
        MainActivityImpl activity = openVamosHome();
        VasHomeTemplateFragment home = (VasHomeTemplateFragment) activity.getCurrentFragment();
        Fragment passenger = home.getCurFragment();
        home.getView().findViewById(R.id.driver).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment driver = home.getCurFragment();
        boolean driverShown = driver != null && driver != passenger && driver.isAdded() && !driver.isHidden();
        boolean passengerHidden = passenger.isHidden();
        View picker = driver == null ? null : driver.getView().findViewById(R.id.picker);
        // Back to the rider tab: this screen stays alive for the class's later tests, and a home left in
        // the driver role reloads on their city configuration and sends its driver index to their toolbar.
        home.getView().findViewById(R.id.passenger).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(driverShown);
        assertTrue(passengerHidden);
        assertNotNull(picker);
        assertNotNull(com.didi.component.Views.findShownText(passenger.getView(), "Where are you going?"));
    }

    /**
     * The route-to-scene link (RouteSceneHandler, through the route table) with the estimate scene
     * fills the confirm form from its params and opens the passenger's confirm page (10102).
     */
    @Test
    public void routeToSceneLinkOpensTheConfirmPage() {
        MainActivityImpl activity = openVamosHome();
        String params = "{\"scene\":\"RIDE_CONFIRM_JUMP\",\"staring\":{\"displayName\":\"Home\",\"latitude\":19.43,\"longitude\":-99.13},"
                + "\"destination\":{\"displayName\":\"Airport\",\"latitude\":19.44,\"longitude\":-99.07}}";
        com.didi.drouter.api.DRouter.build("taxis99OneTravel://vamos/routetoscene?scene=estimate&params=" + android.net.Uri.encode(params)).start(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        String end = com.didiglobal.oasis.business.confirm.FormStore.getInstance().getEndAddress().getDisplayName();
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().clear();
        assertEquals("Airport", end);
        assertTrue(String.valueOf(pages), pages.get(pages.size() - 1) instanceof com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment);
    }

    /**
     * The time/seat picker is opened by its implicit action, limited to the app's own package, and
     * starts with the time picker (vas_time_provider_pax), whose tip reads light on dark beside its tab and goes with the tab on the seat step; the seat picker (vas_seat_provider)
     * shows the count tapped as chosen, keeps the count confirmed and closes with RESULT_OK.
     */
    @Test
    public void confirmPickerOpensByItsActionAndSavesTheSeatCount() throws Exception {
        // The pages register the vamos components on their first start; the picker is opened from them.
        openVamosHome();
        android.app.Activity time = Robolectric.buildActivity(com.didiglobal.vamos.comp.confirm.picker.VasConfirmPickerActivity.class,
                com.didiglobal.oasis.common.utils.VasConstant.makeConfirmPicker(RuntimeEnvironment.getApplication(), 0, 1)).setup().get();
        assertNotNull(time.findViewById(R.id.time_tab_left_view));
        // Its tip on the latest time reads light on the dark bubble, whole on screen beside the tab.
        String text = time.getString(R.string.Global_Rider_Oasis_education_Click_set_JIVh);
        // The times are parsed off the main thread.
        for (int i = 0; i < 100 && findText(time.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        TextView tip = findText(time.getWindow().getDecorView(), text);
        tipBeside(tip, time.findViewById(R.id.time_tab_right_view));
        android.graphics.drawable.Drawable bubble = time.getWindow().getDecorView().findViewById(R.id.rl_container).getBackground();
        assertTrue(android.graphics.Color.luminance(tip.getCurrentTextColor())
                - android.graphics.Color.luminance(((android.graphics.drawable.GradientDrawable) bubble).getColor().getDefaultColor()) > 0.5);
        // On the seat step the time tab is gone, and its tip with it.
        time.findViewById(R.id.confirm_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!tip.isShown());
        android.content.Intent intent = com.didiglobal.oasis.common.utils.VasConstant.makeConfirmPicker(RuntimeEnvironment.getApplication(), 0, 3);
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(com.didiglobal.vamos.comp.confirm.picker.VasConfirmPickerActivity.class.getName(), info.activityInfo.name);
        android.app.Activity picker = Robolectric.buildActivity(com.didiglobal.vamos.comp.confirm.picker.VasConfirmPickerActivity.class,
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count tapped shows chosen, in another colour than the others.
        android.view.ViewGroup seats = picker.findViewById(R.id.num_picker);
        seats.getChildAt(1).performClick();
        assertTrue(((android.graphics.drawable.GradientDrawable) seats.getChildAt(1).getBackground().getCurrent()).getColor().getDefaultColor()
                != ((android.graphics.drawable.GradientDrawable) seats.getChildAt(0).getBackground().getCurrent()).getColor().getDefaultColor());
        picker.findViewById(R.id.confirm_btn).performClick();
        boolean confirmed = com.didiglobal.oasis.business.confirm.FormStore.getInstance().isHasPaxConfirmSeat();
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().clear();
        assertTrue(confirmed);
        assertTrue(picker.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultCode());
    }

    /**
     * A trip-timeout push (rec_type 2009) for the passenger's order makes the waiting page (10103)
     * leave for the timeout page (10202), which stays open; its own top-left back, with no common
     * back over it, leaves it.
     */
    @Test
    public void tripTimeoutPushOpensTheTimeoutPage() {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"t1\",\"status\":1},\"driver_info\":{}}", com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        bundle.putString("bundle_extra_order_id", "t1");
        assertTrue(com.didi.app.router.PageRouter.getInstance().forward(10103, bundle, null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.didiglobal.oasis.common.push.handler.VasPushHandlerRegistry.get(2009).handle("{\"rec_type\":2009,\"msg\":{\"oid\":\"t1\"}}",
                com.didi.sdk.push.manager.DPushType.TENCENT_PUSH.getName());
        Fragment page = null;
        // The push is parsed off the main thread.
        for (int i = 0; i < 100 && page == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                page = f instanceof com.didiglobal.vamos.template.triptimeout.PaxTripTimeoutTemplateFragment ? f : page;
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertTrue(String.valueOf(page), page != null && page.isAdded() && page.getView() != null);
        assertTrue(!page.getView().findViewById(R.id.global_title_btn_back).isShown());
        page.getView().findViewById(R.id.title_btn_back).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!page.isAdded());
    }

    /**
     * A tap on the driver's trip-begin notification (FCM type 1001) loads the trip and opens the
     * driver's on-trip page (10504), whose slide bar (vas_trip_bottom_bar) offers the pick-up step
     * and whose find-riders entrance the free seats.
     */
    @Test
    public void tripNotificationOpensTheDriverTripPage() throws Exception {
        MainActivityImpl activity = openVamosHome();
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Home");
        notifyDriverTrip(acceptedTrip(params));
        View slide = null;
        // The push and the trip are parsed off the main thread.
        for (int i = 0; i < 100 && slide == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            slide = activity.getWindow().getDecorView().findViewById(R.id.slide_btn);
        }
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        Fragment top = pages.get(pages.size() - 1);
        String step = slide == null ? null : ((TextView) slide.findViewById(R.id.slider_text_view)).getText().toString();
        com.didi.oasis.orderflow.DrvOrderCache.getInstance().setCurrentTrip(null);
        assertTrue(String.valueOf(top), top instanceof com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment && top.getView() != null);
        assertEquals(activity.getString(R.string.Global_Rider_Oasis_Afterdriver0112_GlobalRider_Passenger_pickup_vnSO), step);
        // Before the ride the find-riders entrance (vas_trip_find_riders) offers the car's free seats.
        assertNotNull(findText(activity.getWindow().getDecorView(), "3 free seats: find riders on your way"));
    }

    /**
     * The vamos home shows the notice (vas_home_notification, oasis/pNotify) and the passenger's
     * open orders (vas_home_processing_order, oasis/pOrderProcess); a tap on an order opens its page.
     */
    @Test
    public void homeShowsTheNoticeAndOpenOrders() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("starting_name", "Home");
        params.put("dest_name", "Museo Soumaya");
        new com.didi.stubserver.OasisHandler().handle("oasis/pNewOrder", params);
        MainActivityImpl activity = openVamosHome();
        View root = activity.getWindow().getDecorView();
        View order = null;
        // The answers are parsed off the main thread.
        for (int i = 0; i < 100 && (order == null || findText(root, "Your ride to Museo Soumaya is waiting for a driver") == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            order = findText(root, "Museo Soumaya");
        }
        assertNotNull(findText(root, "Your ride to Museo Soumaya is waiting for a driver"));
        assertNotNull(order);
        while (!order.hasOnClickListeners()) {
            order = (View) order.getParent();
        }
        order.performClick();
        Fragment top = null;
        for (int i = 0; i < 100 && !(top instanceof PaxWaitRspTemplateFragment); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            top = pages.get(pages.size() - 1);
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        assertTrue(String.valueOf(top), top instanceof PaxWaitRspTemplateFragment);
    }

    /**
     * A cancelled order (status 11) opens the end page (10105) with the cancel card (vas_cancel_card)
     * telling the order's cancel info and the help card (vas_customer_service) with its questions.
     */
    @Test
    public void cancelledOrderShowsTheCancelCardAndHelpQuestions() {
        MainActivityImpl activity = openVamosHome();
        // A rider's order in the stub server's book, cancelled.
        String oid = cancelledOrder();
        com.didiglobal.oasis.common.router.VasPaxNavUtil.getInstance().dispatchOrderDetail(activity, new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"order_id\":\"" + oid + "\",\"status\":11},\"cancel_info\":{\"title\":\"Trip cancelled\",\"content\":\"The driver cancelled\"}}",
                com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class));
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(null);
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "Trip cancelled"));
        assertNotNull(findText(root, "The driver cancelled"));
        assertNotNull(findText(root, "Why was my ride to Zocalo cancelled?"));
    }

    /**
     * On the passenger's confirm page (10102) an estimate answering "no service here" (errno 10049)
     * swaps the form for the unable-service card (vas_confirm_unable_service) with the answer's text.
     */
    @Test
    public void estimateWithoutServiceShowsTheUnableServiceCard() throws Exception {
        MainActivityImpl activity = openVamosHome();
        com.didi.stubserver.StubServer.register("oasis/pEstimate", (api, params) -> com.google.gson.JsonParser.parseString(
                "{\"errno\":10049,\"errmsg\":\"\",\"data\":{\"popup\":{\"title\":\"No rides to " + params.get("dest_name") + " yet\",\"show_msg\":\"Try another place\"}}}").getAsJsonObject());
        com.didiglobal.oasis.business.confirm.FormStore form = com.didiglobal.oasis.business.confirm.FormStore.getInstance();
        com.didi.sdk.address.address.entity.Address start = new com.didi.sdk.address.address.entity.Address();
        start.setDisplayName("Home");
        com.didi.sdk.address.address.entity.Address end = new com.didi.sdk.address.address.entity.Address();
        end.setDisplayName("Tepoztlan");
        form.setStartAddress(start);
        form.setEndAddress(end);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10102, bundle, null);
        View root = activity.getWindow().getDecorView();
        View title = null;
        // The answer is parsed off the main thread.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            title = findText(root, "No rides to Tepoztlan yet");
        }
        form.clear();
        com.didi.stubserver.StubServer.register("oasis/pEstimate", new com.didi.stubserver.OasisHandler());
        assertNotNull(title);
        assertNotNull(findText(root, "Try another place"));
    }

    /**
     * On the passenger's confirm page (10102) the estimate's answer fills the fare (vas_estimate),
     * the rider count row with the estimate's seat text (vas_form_option_rider_count) and the mask promise
     * row (vas_form_option_mask_check).
     */
    @Test
    public void confirmPageShowsTheEstimateAndItsRows() throws Exception {
        MainActivityImpl activity = openVamosHome();
        com.didiglobal.oasis.business.confirm.FormStore form = com.didiglobal.oasis.business.confirm.FormStore.getInstance();
        form.setStartAddress(new com.didi.sdk.address.address.entity.Address());
        form.setEndAddress(new com.didi.sdk.address.address.entity.Address());
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10102, bundle, null);
        View root = activity.getWindow().getDecorView();
        // The answer is parsed off the main thread.
        for (int i = 0; i < 100 && findText(root, "I will wear a mask") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        View page = pages.get(pages.size() - 1).getView();
        form.clear();
        // Both ends at one place: the base fare of one seat.
        assertNotNull(findText(page, "20.00"));
        // The form's count reads 1 until the rider picks seats, so the server's default is not taken.
        assertNotNull(findText(page, "1 seat"));
        assertNotNull(findText(page, "I will wear a mask"));
    }

    /** The late-rider countdown on the start marker tells its callback the seconds still left. */
    @Test
    public void riderCountdownTellsTheSecondsLeft() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final List<Long> left = new java.util.ArrayList<>();
        com.didiglobal.vamos.comp.mapflow.infowindow.widget.FindCarCount1LineInfoWindow window =
                new com.didiglobal.vamos.comp.mapflow.infowindow.widget.FindCarCount1LineInfoWindow(page);
        // Two minutes, of which half a minute has gone.
        window.init(120, 30, 1, new com.didiglobal.vamos.comp.mapflow.infowindow.callback.CountDownCallback() {
            @Override
            public void onTick(long secondsUntilFinished) {
                left.add(secondsUntilFinished);
            }

            @Override
            public void onFinish() {
            }
        });
        window.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        window.stop(false);
        assertEquals(Long.valueOf(90), left.get(0));
    }

    /** The operation panel given again the list it shows keeps showing that list's buttons. */
    @Test
    public void operationPanelUpdatedWithItsListKeepsTheButtons() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.didiglobal.vamos.comp.operationpanel.view.OperationPanelView panel =
                new com.didiglobal.vamos.comp.operationpanel.view.OperationPanelView(page, new android.widget.FrameLayout(page), 0);
        java.util.ArrayList<com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel> items = new java.util.ArrayList<>();
        items.add(new com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel(1, "Share", 0));
        items.add(new com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel(2, "Help", 0));
        panel.showItems(items);
        panel.update(items);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) panel.getView()).getAdapter().getItemCount());
    }

    /** The driver's trip card shown again for the same order shows the rider's tags once. */
    @Test
    public void driverTripCardShownAgainKeepsOneRowOfTags() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.didiglobal.vamos.comp.tripinfo.view.VasDrvTripInfoView card =
                new com.didiglobal.vamos.comp.tripinfo.view.VasDrvTripInfoView(page, new android.widget.FrameLayout(page));
        View view = card.getView();
        card.setPresenter(new com.didiglobal.vamos.comp.tripinfo.presenter.TripinfoDrvPresenter(
                com.didi.component.core.ComponentParams.from(null, 10601, null)));
        com.didiglobal.vamos.comp.tripinfo.model.VasDrvTripInfo info = new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"passenger_info\":{\"nick_name\":\"Ana\",\"trip_num\":[\"3 trips\"],"
                        + "\"user_tag\":[{\"title\":\"Quiet\"},{\"title\":\"On time\"}]}}}",
                com.didiglobal.vamos.comp.tripinfo.model.VasDrvTripInfo.class);
        card.updateUI(info, null);
        card.updateUI(info, null);
        assertEquals(2, ((android.view.ViewGroup) view.findViewById(R.id.utvUserTag)).getChildCount());
    }

    /** Each side's trip card of a user without a trip count shows the user and no count. */
    @Test
    public void tripCardsOfUsersWithoutTripsShowNoCount() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.didiglobal.vamos.comp.tripinfo.view.VasPaxTripInfoView riderCard =
                new com.didiglobal.vamos.comp.tripinfo.view.VasPaxTripInfoView(page, new android.widget.FrameLayout(page));
        View riderView = riderCard.getView();
        riderCard.setPresenter(new com.didiglobal.vamos.comp.tripinfo.presenter.TripinfoPaxPresenter(
                com.didi.component.core.ComponentParams.from(null, 10201, null)));
        riderCard.updateUI(new com.google.gson.Gson().fromJson(
                "{\"trip_info\":{\"driver_info\":{\"nick_name\":\"Luis\",\"trip_num\":[]}}}",
                com.didiglobal.vamos.comp.tripinfo.model.VasPaxTripInfo.class), null);
        com.didiglobal.vamos.comp.tripinfo.view.VasDrvTripInfoView driverCard =
                new com.didiglobal.vamos.comp.tripinfo.view.VasDrvTripInfoView(page, new android.widget.FrameLayout(page));
        View driverView = driverCard.getView();
        driverCard.setPresenter(new com.didiglobal.vamos.comp.tripinfo.presenter.TripinfoDrvPresenter(
                com.didi.component.core.ComponentParams.from(null, 10601, null)));
        driverCard.updateUI(new com.google.gson.Gson().fromJson(
                "{\"order_info\":{\"passenger_info\":{\"nick_name\":\"Ana\",\"trip_num\":[]}}}",
                com.didiglobal.vamos.comp.tripinfo.model.VasDrvTripInfo.class), null);
        for (View view : new View[]{riderView, driverView}) {
            assertEquals("", ((android.widget.TextView) view.findViewById(R.id.tv_extra_info_one)).getText().toString());
        }
        assertNotNull(findText(riderView, "Luis"));
        assertNotNull(findText(driverView, "Ana"));
    }

    /** A match-list card bound again to an order without its details shows nothing of the order before. */
    @Test
    public void matchCardWithoutOrderDetailsHidesTheOrderBefore() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View item = android.view.LayoutInflater.from(page).inflate(R.layout.vas_match_list_item, new android.widget.FrameLayout(page), false);
        com.didiglobal.vamos.matchlist.view.widget.DrvTripsViewAdapter.DrvViewHolder holder =
                new com.didiglobal.vamos.matchlist.view.widget.DrvTripsViewAdapter.DrvViewHolder(item, null, null);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        holder.onBindView(gson.fromJson("{\"order_info\":{\"order_id\":\"o1\",\"start_address\":\"Zocalo\"}}",
                com.didiglobal.vamos.matchlist.model.VasDrvMatchTripOrderData.Order.class), 0);
        holder.onBindView(gson.fromJson("{}", com.didiglobal.vamos.matchlist.model.VasDrvMatchTripOrderData.Order.class), 1);
        assertTrue(item.getVisibility() != View.VISIBLE);
    }

    private static int count(View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found += count(((android.view.ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    /** Starts the home screen in a city with carpooling and taps its Vamos tab. */
    public static MainActivityImpl openVamosHome() {
        // The app's start ran the vamos application delegate, which loaded the page table.
        assertEquals(VasHomeTemplateFragment.class, IPresenter.templateMapping.get(10001));
        assertEquals(PaxWaitRspTemplateFragment.class, IPresenter.templateMapping.get(10103));

        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(19.43, -99.13));
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View tab = findText(activity.findViewById(R.id.title_bar_enter_container), "Vamos");
        assertNotNull(tab);
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }


    /** The tip bubble of the text lies whole in the window, at a size, below or above its anchor. */
    private static void tipBeside(View text, View anchor) {
        View bubble = text;
        while (!(bubble instanceof com.didi.sdk.view.tips.TipsView)) {
            bubble = (View) bubble.getParent();
        }
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        int[] by = new int[2];
        anchor.getLocationInWindow(by);
        View root = bubble.getRootView();
        assertTrue(bubble.getHeight() > 0 && at[0] >= 0 && at[0] + bubble.getWidth() <= root.getWidth()
                && at[1] >= 0 && at[1] + bubble.getHeight() <= root.getHeight());
        assertTrue(at[1] >= by[1] + anchor.getHeight() || at[1] + bubble.getHeight() <= by[1]);
    }

    /**
     * A rider's order with the ends of [ride] in the stub server's book, taken by a driver: the
     * order's id goes into [ride] as "oid"; returns the trip's id.
     */
    public static String acceptedTrip(java.util.Map<String, Object> ride) throws java.io.IOException {
        com.didi.stubserver.OasisHandler server = new com.didi.stubserver.OasisHandler();
        ride.put("oid", server.handle("oasis/pNewOrder", ride).getAsJsonObject("data").get("oid").getAsString());
        return server.handle("oasis/dAccept", ride).getAsJsonObject("data").get("trip_id").getAsString();
    }

    /** The driver's trip-status notification (1001) of [trip], as the push channel hands it on. */
    public static void notifyDriverTrip(String trip) {
        String push = "{\"__from_tag\":\"from_notification\",\"ty\":1001,\"data\":{\"trip_status\":{\"trip_id\":\"" + trip + "\"}}}";
        com.didi.sdk.push.fcm.FcmPushDispatcher.getInstance().dispatch(new com.didi.sdk.push.manager.DPushBody("", push.getBytes()));
    }

    /** A rider's order from Home to the Zocalo in the stub server's book, cancelled; its id. */
    public static String cancelledOrder() {
        java.util.Map<String, Object> ride = new java.util.HashMap<>();
        ride.put("starting_name", "Home");
        ride.put("dest_name", "Zocalo");
        String oid;
        try {
            oid = new com.didi.stubserver.OasisHandler().handle("oasis/pNewOrder", ride).getAsJsonObject("data").get("oid").getAsString();
            ride.put("oid", oid);
            new com.didi.stubserver.OasisHandler().handle("oasis/pCancelOrder", ride);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return oid;
    }

    /** Sets the passenger's order (its detail as JSON) and opens the trip page 10104 on it. */
    private static void openPaxTripPage(String orderDetail) {
        com.didiglobal.oasis.travel.utils.PsngerOrderHelper.setOrder(new com.didiglobal.oasis.travel.core.model.PsngerOrder(new com.google.gson.Gson().fromJson(
                orderDetail, com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel.class)));
        IPresenter.templateMapping.put(10104, com.didiglobal.vamos.template.onservice.PaxOnServiceTemplateFragment.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10104, bundle, null);
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
