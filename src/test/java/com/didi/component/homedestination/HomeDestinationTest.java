/*
 * Shows the "where to" card as a popup component on the trip page and checks two things: that it
 * shows the location guide text, and that tapping its text box opens the suggestion page. A fake
 * location is set and an order is saved through CarOrderHelper before the page opens. The expected
 * guide text is read from LocationGuide instead of being written into the test. The saved order is
 * cleared after each test.
 */
package com.didi.component.homedestination;

import androidx.fragment.app.Fragment;

import com.didi.component.RidePages;
import com.didi.component.business.model.LocationGuide;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The "where to" card, built by its type: without location access it says so; its box opens the suggestion page. */
@RunWith(RobolectricTestRunner.class)
public class HomeDestinationTest {

    @After
    public void reset() {
        // The order is static state, so it is cleared here for the tests that run after this one.
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void whereToBoxShowsLocationGuideAndOpensSuggestionPage() {
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(19.43, -99.13));
        // A saved order is in place before the trip page opens; its status value is taken as
        // given.
        CarOrder order = new CarOrder();
        order.oid = "h1";
        order.status = 4;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();
        Fragment page = RidePages.shown(activity);

        // The wrap names only the component type and carries no extras.
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("home_destination"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Location is off or not allowed for the app yet, so the card asks for it.
        String guide = LocationGuide.parseLocation().guideContent;
        assertNotNull(guide);
        assertNotNull(findText(page.getView(), guide));

        page.getView().findViewById(R.id.oc_home_destination_text_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The shown fragment is read again after the click, because the page captured above is the
        // trip page.
        assertEquals(SugPageTemplateFragment.class,
                RidePages.shown(activity).getClass());
    }
}
