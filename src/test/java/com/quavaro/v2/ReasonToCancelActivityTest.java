/*
 * Robolectric test of the ride cancellation screen and of the ride setup screen it leads to. A
 * Mexico City pick-up is first set on the shared Model singleton. The cancel screen then gets a
 * CancelReasons extra holding the URL to post to and two reasons. A reason is picked and sent, and
 * the test reads what the stub server received for ride 41. The setup intent the screen started is
 * built into an activity, and the test waits until it shows the "Express" category. The pick-up is
 * cleared at the end because the Model is shared with other tests.
 */
package com.quavaro.v2;

import android.content.Intent;

import com.didi.component.Views;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.core.ApiHost;
import com.quavaro.data.model.RideAddress;
import com.quavaro.data.model.ride.CancelReasons;
import com.quavaro.data.model.ride.Reason;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.ReasonToCancelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReasonToCancelActivityTest {

    @Test
    public void thePickedReasonReachesTheServerAndRideSetupOpensWithTheCarsOfThePickUp() {
        Model.getInstance().setPickUpAddress(new RideAddress(null, 19.4326, -99.1332, null, "Plaza de la Constitución", "2",
                "Ciudad de México", null, null, null, 0));
        CancelReasons reasons = new CancelReasons(ApiHost.url() + "/v1/rides/41/cancelReason",
                new Reason[]{new Reason(7, "Driver too far", 1), new Reason(9, "Changed plans", 2)}, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReasonToCancelActivity.class)
                .putExtra("jobCancelledInfo", reasons);
        ReasonToCancelActivity activity = Robolectric.buildActivity(ReasonToCancelActivity.class, intent).setup().get();
        // Id 1 is not a layout id; the assertion below shows that a click on this view selects the
        // reason with id 9, the second one.
        activity.findViewById(1).performClick();
        activity.findViewById(R.id.sendReasonButton).performClick();
        // The key's ride number 41 matches the one in the URL given to CancelReasons.
        assertEquals(9, StubBook.await("cancelReason/41").get("reasonId").getAsInt());
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(RideSetupActivity.class.getName(), setup.getComponent().getClassName());

        // Opened with no extras, the setup loads the categories of the pick-up it falls back on.
        RideSetupActivity ride = Robolectric.buildActivity(RideSetupActivity.class, setup).setup().get();
        StubBook.until(() -> Views.findText(ride.getWindow().getDecorView(), "Express") != null);
        // Clears the pick-up so that it does not leak into other tests through the shared Model.
        Model.getInstance().setPickUpAddress(null);
    }
}
