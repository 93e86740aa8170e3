/*
 * Checks that a URL passed to the home activity in its drouter_url launch extra is routed to the
 * product-switch handling. The confirm-jump link is expected to fill the destination cache and
 * publish one update event. The role-switch link is expected to publish nothing and leave the
 * cache empty. Each test subscribes a recording listener before launching and unsubscribes right
 * after, so only events fired during the launch are counted.
 */
package com.didiglobal.oasis;

import android.content.Intent;
import android.net.Uri;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.MainActivityImpl;
import com.didiglobal.oasis.common.cache.DestRecCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Deep links handed to the home screen reach the oasis router handlers through the route table. */
@RunWith(RobolectricTestRunner.class)
public class OasisDeepLinkTest {

    /**
     * setup() runs the activity through create, start and resume synchronously, so any routing of
     * the extra has already finished when this returns.
     */
    private static void openHome(String url) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivityImpl.class)
                .putExtra("drouter_url", url);
        Robolectric.buildActivity(MainActivityImpl.class, launch).setup();
    }

    @Test
    public void confirmJumpLinkPrefillsTheDestination() {
        final List<Object> updates = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (key, event) -> updates.add(key);
        BaseEventPublisher.getPublisher().subscribe("vas_update_dest_rec_info", listener);
        // The params JSON is URL-encoded into the query so its quotes and braces survive as one
        // value; scene, pay_type and destination are the fields read back from the cache below.
        String params = "{\"scene\":\"RIDE_CONFIRM_JUMP\",\"pay_type\":2,"
                + "\"destination\":{\"displayName\":\"Airport\",\"latitude\":-23.4,\"longitude\":-46.5,\"city_id\":\"7\"}}";
        openHome("taxis99OneTravel://one/product/switch?switchRole=0&params=" + Uri.encode(params));
        BaseEventPublisher.getPublisher().unsubscribe("vas_update_dest_rec_info", listener);

        DestRecCache cache = DestRecCache.getInstance(RuntimeEnvironment.getApplication());
        // Exactly one update is expected for the single link; two would mean the prefill ran
        // twice.
        assertTrue(updates.size() == 1);
        assertEquals("Airport", cache.getEndAddress().getDisplayName());
        assertEquals(7, cache.getEndAddress().getCityId());
        assertEquals(2, cache.getPayType());
        // The cache comes from getInstance and is cleared here so this test's destination cannot
        // reach the other test's null end-address check.
        cache.setCache(null, null);
    }

    @Test
    public void roleSwitchAwayFromTheHomePageIsIgnoredWithItsPrefill() {
        final List<Object> events = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (key, event) -> events.add(key);
        BaseEventPublisher.getPublisher().subscribe("vas_event_home_switch_role", listener);
        BaseEventPublisher.getPublisher().subscribe("vas_update_dest_rec_info", listener);
        String params = "{\"scene\":\"RIDE_CONFIRM_JUMP\",\"destination\":{\"displayName\":\"Airport\"}}";
        // switchRole=1 with role=driver asks for a switch; the same confirm-jump params are
        // included to show the prefill is dropped along with it.
        openHome("taxis99OneTravel://one/product/switch?switchRole=1&role=driver&params=" + Uri.encode(params));
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_home_switch_role", listener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_update_dest_rec_info", listener);

        assertTrue(events.isEmpty()); // the ride home is on top, not the vamos home
        assertNull(DestRecCache.getInstance(RuntimeEnvironment.getApplication()).getEndAddress());
    }
}
