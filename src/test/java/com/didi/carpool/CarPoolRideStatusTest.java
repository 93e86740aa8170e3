/*
 * Drives carpool ride pages with pushed events and checks the texts they show. Each test saves a
 * carpool order as the current order, opens a waiting or on-service page over the home, and
 * publishes an event on the shared BaseEventPublisher or sends a local broadcast. It then idles
 * the main looper so the handlers run, and reads the visible texts. The order and any toggle are
 * set before open(), and each push is followed by idling before any assertion. sActivity holds the
 * page a test opened, so that clear() can destroy it, drop the order and turn the wait-response
 * toggle back off.
 */
package com.didi.carpool;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.FlierCarPoolDetail;
import com.didi.travel.psnger.model.response.FlierPosition;
import com.didi.travel.psnger.model.response.OrderRealtimePriceCount;
import com.didichuxing.apollo.sdk.Apollo;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.didi.component.Views.shownTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarPoolRideStatusTest {

    /**
     * Static and set by open(). clear() dereferences it with no null check, so every test must
     * open a page before it ends.
     */
    private static ActivityController<MainActivityImpl> sActivity;

    @After
    public void clear() {
        // The page's presenters leave the shared event publisher with the page.
        sActivity.pause().stop().destroy();
        CarOrderHelper.saveOrder(null);
        Apollo.setToggle("global_wait_rsp_optimization", false);
    }

    /** A carpool order waiting for a driver: the status card counts the hold time down, then says the matching is over. */
    @Test
    public void waitingCardCountsHoldTimeDown() {
        Apollo.setToggle("global_wait_rsp_optimization", true);
        CarOrder order = carpoolOrder(1, 0);
        // The hold time the countdown runs from. After the 15-second tick the title is expected to
        // read 00:45, and at the 61-second tick the finished texts are expected.
        order.holdTime = 60000;
        MainActivityImpl activity = open(WaitRspTemplateFragment.class);
        // A first tick of 1 second, then one of 15; only the state after the 15-second tick is
        // asserted.
        tick(1);
        tick(15);
        View page = page(activity);
        assertTrue(shownTexts(page).contains(activity.getString(R.string.global_carpool_waitrsp_ridestatus_title_notfinish, "00:45")));
        assertTrue(shownTexts(page).contains(activity.getString(R.string.global_carpool_waitrsp_ridestatus_subtitle_notfinish_2)));
        // At 61 seconds the count has passed the hold time, so the card is expected to switch from
        // the countdown texts to the finished title and subtitle.
        tick(61);
        assertTrue(shownTexts(page).contains(activity.getString(R.string.global_carpool_waitrsp_ridestatus_title_finish)));
        assertTrue(shownTexts(page).contains(activity.getString(R.string.global_carpool_waitrsp_ridestatus_subtitle_finish)));
    }

    /** On a carpool trip the panel's message says whose stop comes next when the stops are pushed. */
    @Test
    public void onTripMessageFollowsCoRiderStops() {
        // No stops have been pushed yet, so the to-destination message should show and the pick-up
        // message should not.
        carpoolOrder(4, 4006);
        MainActivityImpl activity = open(OnServiceTemplateFragment.class);
        assertTrue(shownTexts(page(activity)).contains(activity.getString(R.string.global_carpool_onservice_to_destination)));
        String pickUp = activity.getString(R.string.global_carpool_onservice_pickup_carpool_people);
        assertFalse(shownTexts(page(activity)).contains(pickUp));

        FlierPosition next = new FlierPosition();
        next.uid = "another rider";
        FlierCarPoolDetail detail = new FlierCarPoolDetail();
        // A single position with another rider's uid is enough for the message to change to
        // picking up a co-rider and following the ride order.
        detail.positonList = List.of(next);
        BaseEventPublisher.getPublisher().publish("event_car_pool_people_infos_update", detail);
        // The main looper is drained so the published event is handled before the page is read
        // again.
        ShadowLooper.idleMainLooper();
        List<String> shown = shownTexts(page(activity));
        assertTrue(shown.contains(pickUp));
        assertTrue(shown.contains(activity.getString(R.string.global_carpool_onservice_ride_follow_seq)));
    }

    /** A carpool trip's running price card shows the price and gives the carpool fixed-price guide. */
    @Test
    public void onTripPriceCardGivesCarpoolGuide() {
        CarOrder order = carpoolOrder(4, 4001);
        order.isCapPrice = 1;
        MainActivityImpl activity = open(OnServiceTemplateFragment.class);
        OrderRealtimePriceCount price = new OrderRealtimePriceCount();
        // Set to the saved order's id, so the pushed price belongs to the current order.
        price.oid = order.oid;
        price.totalFeeText = "R$ 12,50";
        BaseEventPublisher.getPublisher().publish("event_realtime_time_price_count", price);
        ShadowLooper.idleMainLooper();
        // Reads the whole window rather than just the page, so the price card is found wherever it
        // is attached.
        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        // The shown list doubles as the failure message, so a failed check prints every visible
        // text.
        assertTrue(shown.toString(), shown.contains("R$ 12,50"));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.global_carpool_fixed_price_guide)));
    }

    /** When the safety SDK reports a contact added, a carpool trip's page shows the toolkit entry; a tap opens its panel. */
    @Test
    public void onTripSafetyToolkitShowsOnContactAdded() {
        carpoolOrder(4, 4006);
        MainActivityImpl activity = open(OnServiceTemplateFragment.class);
        // The contact-added notice arrives as a local broadcast with this action, not through the
        // event publisher.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("sf_add_contacts_success"));
        ShadowLooper.idleMainLooper();
        View entrance = page(activity).findViewById(R.id.vas_safetoolkit_entrance);
        assertTrue(entrance.isShown());
        entrance.performClick();
        // The tap is expected to open a dialog; ShadowDialog gives the most recent one, which must
        // be showing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    private static CarOrder carpoolOrder(int status, int substatus) {
        CarOrder order = new CarOrder();
        order.oid = "cp" + status;
        order.status = status;
        order.substatus = substatus;
        order.comboType = CarOrderHelper.COMBO_TYPE_CARPOOL;
        order.createTime = System.currentTimeMillis();
        CarOrderHelper.saveOrder(order);
        return order;
    }

    private static MainActivityImpl open(Class<? extends Fragment> page) {
        // Stores the controller in sActivity for clear() and returns the home activity that the
        // page sits over.
        return (sActivity = RidePages.open(page)).get();
    }

    private static View page(MainActivityImpl activity) {
        return RidePages.shown(activity).getView();
    }

    private static void tick(int seconds) {
        // Publishes a wait-time event with the elapsed seconds and an mm:ss label: 15 gives
        // "00:15" and 61 gives "01:01". The looper is then idled so the page has handled the event
        // before the caller reads it.
        BaseEventPublisher.getPublisher().publish("event_map_update_wait_time",
                new UpdateWaitTimeEvent(seconds, String.format("%02d:%02d", seconds / 60, seconds % 60)));
        ShadowLooper.idleMainLooper();
    }
}
