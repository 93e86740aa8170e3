/*
 * Follows an open-ride deep link through the trip page. The test sets a device location, opens the
 * page and asks it to show the open_ride popup component. It then marks FormStore as coming from a
 * deep link, adds a driver code and publishes a deep-link event, expecting the driver to be stored
 * and card binding to start. Finally, the driver match screen's confirm must switch the page that
 * RidePages reports to the suggestion page. @After closes the page, clears FormStore and removes
 * the location, because all three outlive a single test.
 */
package com.didi.component.openride;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.didi.component.RidePages;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.event.OpenRideDeepLinkEvent;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.component.openride.drivermatch.DriverMatchActivity;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.sdk.app.MainActivityImpl;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An open-ride deep link reaches the page's open-ride entrance: the driver is looked up, card binding starts without online pay, and the driver match's confirm goes on to the suggestion page (2002). */
@RunWith(RobolectricTestRunner.class)
public class OpenRideDeepLinkTest {
    private MainActivityImpl activity;

    @After
    public void clear() {
        RidePages.close(activity);
        FormStore.getInstance().clear();
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(null);
    }

    @Test
    public void deepLinkedDriverCodeFindsTheDriverAsksForACardAndConfirmOpensTheSuggestionPage() {
        // The location is in place before the page opens, so the page can use it from the start.
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(-23.55, -46.63));
        activity = RidePages.open(OnServiceTemplateFragment.class).get();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("open_ride"));
        // idleFor moves the looper's clock forward two seconds, so work posted with a delay up to
        // then also runs, not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The event published below is built with no arguments, so the deep-link flag and the
        // driver code reach the handler only through FormStore and must be set first.
        FormStore.getInstance().setIsOpenRideFromDeepLink(true);
        FormStore.getInstance().setDriverCode(31415926);
        BaseEventPublisher.getPublisher().publishSticky("event_handle_open_ride_deep_link", new OpenRideDeepLinkEvent());
        // A second two-second idle lets the lookup and the card-binding start finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ana Lima", FormStore.getInstance().getDriverInfo().driverName);
        // getNextStartedActivity returns the earliest intent the shadow recorded, so card binding
        // must be the first activity this page started.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalCreditCardAddActivity.class.getName(), bind.getComponent().getClassName());

        // Built on its own rather than from a recorded intent; its confirm must still reach the
        // page held by the trip activity.
        Activity match = Robolectric.buildActivity(DriverMatchActivity.class).setup().get();
        match.findViewById(R.id.g_input_destination_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SugPageTemplateFragment.class,
                RidePages.shown(activity).getClass());
    }
}
