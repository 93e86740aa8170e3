/*
 * Checks that DestinationActivity offers a saved recent address and returns it as the destination.
 * One address is saved with RideAddressDao before the activity starts. The test waits until the
 * adapter has items, lays out the RecyclerView so a row view exists, clicks it, and reads the
 * returned RideAddress from "extra_destination".
 */
package com.quavaro.v2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.quavaro.R;
import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.model.dao.RideAddressDao;
import com.quavaro.v2.view.activity.DestinationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DestinationActivityTest {

    @Test
    public void aRecentAddressIsOfferedAndReturnedAsTheDestination() throws Exception {
        new RideAddressDao(RuntimeEnvironment.getApplication()).save(new RideAddress(null, -23.5614, -46.6559,
                null, "Avenida Paulista", "1578", "São Paulo", null, null, null, 0));
        Activity activity = Robolectric.buildActivity(DestinationActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listDestinations);
        // The presenter reads the recent addresses on its own thread.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            // Up to 100 rounds of 20 ms, about 2 s, with the main looper idled each round so the
            // loaded list reaches the adapter.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        // Measuring and laying out at 480 by 800 makes the RecyclerView create row views; without
        // it getChildAt(0) would be null.
        list.layout(0, 0, 480, 800);
        // Exactly one item: the single address saved above.
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();

        // Clicking the row finishes the screen with RESULT_OK and the address under
        // "extra_destination".
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RideAddress destination = shadowOf(activity).getResultIntent().getParcelableExtra("extra_destination");
        assertEquals("Avenida Paulista", destination.getStreet());
    }
}
