/*
 * Robolectric tests that open the on-service page through RidePages and check the popup and panel
 * cards it builds. Tests that need an order save a CarOrder through CarOrderHelper before opening
 * the page. They then publish keys on the shared BaseEventPublisher and look for the expected
 * texts or views in the fragment's root view. Because the saved order, FormStore, the publisher
 * and the Apollo toggles outlive a single test, each test resets what it changed, either inline or
 * in clearOrder. A few tests open the wait-response or end-service templates instead, or build
 * their order from StubServer responses.
 */
package com.didi.component.cards;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.GuideFlowBubble;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.model.event.PayResultEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Ride cards built by type as popup components of the on-service page (1010). */
@RunWith(RobolectricTestRunner.class)
public class RideCardsTest {

    @After
    public void clearOrder() {
        // Saving null after every test keeps one test's order from reaching the page opened by the
        // next one, since the order is held through a static helper and not by the test instance.
        CarOrderHelper.saveOrder(null);
    }

    private static View onServicePage() {
        // Opens the on-service template and returns the root view of the fragment RidePages
        // reports as shown; callers save their order first, because the cards on that page are
        // expected to show that order's data.
        return RidePages.shown(RidePages.open(OnServiceTemplateFragment.class).get()).getView();
    }

    @Test
    public void daNumberCardShowsDriverAccreditation() {
        CarOrder order = new CarOrder();
        order.oid = "o1";
        order.status = 4;
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.accreditationDesc = "DA-4711";
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        final List<Object> shown = new ArrayList<>();
        // The listener only records each value sent on the DA-number key, so the test can check
        // that showing the danumber component announced true.
        BaseEventPublisher.OnEventListener<Boolean> listener = (key, value) -> shown.add(value);
        BaseEventPublisher.getPublisher().subscribe("event_onservice_da_number", listener);
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("danumber"));
        // Unsubscribing before the asserts keeps this listener from collecting events of later
        // tests on the shared publisher.
        BaseEventPublisher.getPublisher().unsubscribe("event_onservice_da_number", listener);
        // If nothing was published on that key, get(0) throws, which also fails the test.
        assertEquals(true, shown.get(0));
        assertNotNull(findText(page, "DA-4711"));
    }

    @Test
    public void driverBarAndRouteDetailShowTheOrdersDriverAndPoints() {
        CarOrder order = new CarOrder();
        order.oid = "o2";
        order.status = 4;
        order.substatus = 4006;
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.name = " Taro ";
        order.startAddress = new Address();
        order.startAddress.displayName = "Haneda Airport";
        order.endAddress = new Address();
        order.endAddress.displayName = "Tokyo Tower";
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("jp_new_driver_bar"));
        assertNotNull(findText(page, "Taro"));
        // Hiding the bar and idling the main looper lets any queued work of the hide run before
        // the next popup is asked for, so the route texts are checked against the travel_detail
        // card alone.
        BaseEventPublisher.getPublisher().publish("event_hide_popup_component", "jp_new_driver_bar");
        ShadowLooper.idleMainLooper();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("travel_detail"));
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(page, "Haneda Airport"));
        assertNotNull(findText(page, "Tokyo Tower"));
    }

    @Test
    public void japanDriverBarShowsAPlateWithoutPrefixAsItIs() {
        CarOrder order = new CarOrder();
        order.oid = "o3";
        order.status = 4;
        order.substatus = 4006;
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.name = "Taro";
        // With no prefix, the plate view below must hold the card string exactly, with nothing put
        // in front of it.
        order.carDriver.card = "12-34"; // no plate prefix (cardExt)
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("jp_new_driver_bar"));
        assertEquals("12-34", ((TextView) page.findViewById(R.id.tv_driver_bar_car_plate_info)).getText().toString());
        // Hiding the bar at the end leaves no driver-bar popup open when the test finishes.
        BaseEventPublisher.getPublisher().publish("event_hide_popup_component", "jp_new_driver_bar");
    }

    @Test
    public void onServicePanelHoldsTheRouteCard() {
        CarOrder order = new CarOrder();
        order.oid = "o5";
        order.status = 4;
        order.substatus = 4006;
        order.startAddress = new Address();
        order.startAddress.displayName = "Ueno Park";
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        // Idling lets the panel finish building its default cards before the text is searched.
        ShadowLooper.idleMainLooper();
        // The page's xpanel built its default cards; the route detail card shows the start.
        TextView start = findText(page, "Ueno Park");
        assertNotNull(start);
        // The start text must sit inside a GlobalXPanelView, which shows the route card belongs to
        // the page's panel and not to a popup.
        assertNotNull(findAncestor(start, com.didichuxing.xpanel.channel.global.GlobalXPanelView.class));
    }

    /**
     * Walks up from view through getParent, the view itself included, and returns the first object
     * that is an instance of type; it returns null once the chain reaches a parent that is not a
     * View, or null.
     */
    private static View findAncestor(View view, Class<?> type) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (type.isInstance(v)) {
                return (View) v;
            }
        }
        return null;
    }

    @Test
    public void seatCountCardOpensItsPickerAndKeepsTheChosenCount() {
        View page = onServicePage();
        // Showing the seat_count card and then publishing event_seat_count_show should add the
        // picker dialog fragment under its tag; the page's context is cast to FragmentActivity to
        // reach its support fragment manager.
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("seat_count"));
        BaseEventPublisher.getPublisher().publish("event_seat_count_show");
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) page.getContext();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SeatCountFragmentDialog"));
        // A count of 2 arriving from the form options must land in FormStore together with the
        // combo-number flag.
        BaseEventPublisher.getPublisher().publish("event_changed_seat_update_from_form_options", 2);
        assertEquals(2, FormStore.getInstance().getSeatCount());
        assertEquals(true, FormStore.getInstance().isSelectComboNumber());
        // FormStore is a singleton shared by all tests and no @After resets it, so the count and
        // flag are put back to 1 and false here.
        FormStore.getInstance().setSeatCount(1);
        FormStore.getInstance().setSelectComboNumber(false);
    }

    @Test
    public void waitingPanelShowsTheMatchToGoCardForAMatchToGoCall() {
        // The match-to-go endpoint handler throws an IOException, so the page gets no server data
        // while it opens.
        com.didi.stubserver.StubServer.register("wingman/mtgWaitAcceptOrderXpanel", (api, p) -> {
            throw new java.io.IOException("No server");
        });
        // Carpool scene 2 is set only around opening the wait-response page and set back to 0
        // right after, and the regular handler is registered again, so later tests see neither
        // change.
        FormStore.getInstance().setCarpoolOrderScene(2);
        MainActivityImpl activity = RidePages.open(com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment.class).get();
        FormStore.getInstance().setCarpoolOrderScene(0);
        com.didi.stubserver.StubServer.register("wingman/mtgWaitAcceptOrderXpanel", new com.didi.stubserver.MatchToGoHandler());
        View page = RidePages.shown(activity).getView();
        // No match-to-go server: the card falls back to its own pick-up window text.
        assertNotNull(findText(page, activity.getString(R.string.GRider_MatchToGo_Pick_up_JZwN)));
        // This test opened its own activity rather than using onServicePage, and it closes it
        // here.
        RidePages.close(activity);
    }

    @Test
    public void endServicePanelShowsTheCouponShareCardOnceChannelsCome() {
        CarOrder order = new CarOrder();
        order.oid = "o6";
        order.status = 3;
        order.substatus = 3001;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = RidePages.open(com.didi.component.framework.template.endservice.EndServiceTemplateFragment.class).get();
        View entrance = activity.findViewById(R.id.rl_global_red_packet_entrance_layout);
        // The red packet entrance must be inside the global xpanel, and a click on it must raise
        // an alert dialog, which getLatestAlertDialog returns.
        assertNotNull(findAncestor(entrance, com.didichuxing.xpanel.channel.global.GlobalXPanelView.class));
        entrance.performClick();
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()); // the share sheet
    }

    @Test
    public void quietRideEntranceOpensItsCardWhenTheToggleAllows() {
        // The toggle and card_title param are set before the page is built and reset right after
        // it; since the click comes after the reset and still expects the title, the entrance must
        // already hold it once the page exists.
        com.didichuxing.apollo.sdk.Apollo.setToggle("global_non_talking_meet_card", true);
        com.didichuxing.apollo.sdk.Apollo.setParam("global_non_talking_meet_card", "card_title", "Quiet ride, please");
        View page = onServicePage();
        com.didichuxing.apollo.sdk.Apollo.setToggle("global_non_talking_meet_card", false);
        com.didichuxing.apollo.sdk.Apollo.setParam("global_non_talking_meet_card", "card_title", "");
        View entrance = page.findViewById(R.id.iv_global_non_talking_entrance);
        // Visibility is checked on the entrance's parent, not on the image itself.
        assertEquals(View.VISIBLE, ((View) entrance.getParent()).getVisibility());
        entrance.performClick();
        // getNextStartedActivity returns the intent the click started from the page's activity.
        Intent started = org.robolectric.Shadows.shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity();
        assertEquals(com.didi.component.notalk.info.NonTalkingMeetCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Quiet ride, please", started.getStringExtra("title"));
    }

    @Test
    public void tripGroupCardHoldsTheRouteAndShowsThePayResult() {
        CarOrder order = new CarOrder();
        order.oid = "o3";
        order.status = 4;
        order.substatus = 4006;
        // With useNewCard set, the travel_group_info card is expected to build travel_detail
        // inside itself, which is why the start name appears after showing only the group card.
        order.useNewCard = true;
        order.startAddress = new Address();
        order.startAddress.displayName = "Shibuya";
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("travel_group_info"));
        ShadowLooper.idleMainLooper();
        assertNotNull("travel_detail built inside the group card", findText(page, "Shibuya"));
        PayResultEvent paid = new PayResultEvent();
        // A pay result with status 13 and a title is published, and the group card is expected to
        // show that title on the page.
        paid.payResultStatus = 13;
        paid.payStatusTitle = "Trip paid";
        BaseEventPublisher.getPublisher().publish("event_pay_result_got", paid);
        assertNotNull(findText(page, "Trip paid"));
    }

    @Test
    public void guideBubbleShowsOnEstimateEventAndHidesAgain() {
        View page = onServicePage();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("guide_flow_bubble"));
        // Showing guide_flow_bubble alone puts no title on screen; the title appears only once
        // estimate_guide_flow_bubble_show carries a bubble, and estimate_component_hidden removes
        // it again.
        assertNull(findText(page, "Try the comfort car"));
        GuideFlowBubble bubble = new GuideFlowBubble();
        bubble.title = "Try the comfort car";
        bubble.size = 3;
        BaseEventPublisher.getPublisher().publish("estimate_guide_flow_bubble_show", bubble);
        TextView title = findText(page, "Try the comfort car");
        assertNotNull(title);
        BaseEventPublisher.getPublisher().publish("estimate_component_hidden");
        assertNull(findText(page, "Try the comfort car"));
    }

    @Test
    public void customerServiceCardListsTheOrdersQuestionsAndOpensOneWithTheOrder() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        // The order is the data object of StubServer's ride/pNewOrder response for a start point,
        // parsed into a CarOrder, so the question list the card shows comes from the stub as well.
        CarOrder order = com.didi.travel.psnger.utils.JsonUtil.fromJson(com.didi.stubserver.StubServer.call(
                "ride/pNewOrder", params).get("data").toString(), CarOrder.class);
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        ShadowLooper.idleMainLooper();
        View row = findText(page, "My driver is late");
        // Climbs from the question's text to the row whose tag is the CustomerServiceItem, since
        // the click is handled on that row; if no ancestor had such a tag, the loop would end in
        // an exception rather than stop.
        while (!(row.getTag() instanceof com.didi.component.customerservice.impl.model.CustomerServiceItem)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = org.robolectric.Shadows.shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity();
        String url = ((com.didi.sdk.webview.WebViewModel) started.getSerializableExtra("web_view_model")).url;
        // The web view model's address must begin with the question's own address and carry the
        // order id as an oid parameter.
        assertEquals(true, url.startsWith("https://help.example/q1") && url.contains("oid=" + order.oid));
    }

    @Test
    public void endOfTripComplaintCardAsksOnceAndOpensHelp() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        params.put("to_lat", 19.4204);
        params.put("to_lng", -99.1819);
        params.put("to_name", "Chapultepec");
        // The new order's oid is put into the same params map, so the detail calls below ask about
        // that order.
        params.put("oid", com.didi.stubserver.StubServer.call("ride/pNewOrder", params).getAsJsonObject("data").get("oid").getAsString());
        com.google.gson.JsonObject ended = null;
        // Only the response of the last call is kept, and that one is parsed into the order.
        for (int i = 0; i < 4; i++) { // accepted, arrived, on board, ended
            ended = com.didi.stubserver.StubServer.call("ride/pGetOrderDetail", params).getAsJsonObject("data");
        }
        CarOrder order = com.didi.travel.psnger.utils.JsonUtil.fromJson(ended.toString(), CarOrder.class);
        order.status = 3; // paid
        order.substatus = 3001;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = RidePages.open(com.didi.component.framework.template.endservice.EndServiceTemplateFragment.class).get();
        // The card is the parent of its question text, and the help button is searched only inside
        // that card.
        View card = (View) findText(activity.getWindow().getDecorView(), "Did your trip end early?").getParent();
        findText(card, "Get help").performClick();
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.didi.sdk.webview.WebActivity.class.getName(), started.getComponent().getClassName());
        // After the help click the comp_alert_card preferences hold -1 under the order id, which
        // the test takes as the mark that this order has already been asked.
        assertEquals(-1, activity.getSharedPreferences("comp_alert_card", 0).getInt(order.oid, 0));
    }

    @Test
    public void tripPageSafetyEntranceShowsForTheOrderAndOpensTheToolkit() {
        CarOrder order = new CarOrder();
        order.oid = "o8";
        order.status = 4;
        CarOrderHelper.saveOrder(order);
        View page = onServicePage();
        // The safety SDK announces an emergency assist; the trip page's entrance appears.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(page.getContext())
                .sendBroadcastSync(new Intent("sf_emergency_assist_on"));
        // The on and off broadcasts are both sent synchronously before the check, and the entrance
        // is still expected to be visible after the off one.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(page.getContext())
                .sendBroadcastSync(new Intent("sf_emergency_assist_off"));
        // Idling runs any view updates the broadcasts posted before the visibility is read.
        ShadowLooper.idleMainLooper();
        View entrance = page.findViewById(R.id.vas_safetoolkit_entrance);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        // The click must open a dialog that is showing.
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
