package com.quavaro.ui;

import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.data.model.RideAddress;
import com.quavaro.ui.activity.RideSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideSetupActivityTest {

    @Test
    public void theRideSetupShowsThePickUpAndCallsNoCarWithoutACategory() {
        RideAddress pickUp = new RideAddress(null, -23.56, -46.65, null, "Avenida Paulista", "1000", "São Paulo", null, null);
        RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class,
                RideSetupActivity.createIntent(RuntimeEnvironment.getApplication(), pickUp, null, null)).setup().get();
        assertEquals(pickUp.getTitle(), ((TextView) activity.findViewById(R.id.departure_address_ride_setup_view)
                .findViewById(R.id.address_text)).getText().toString());

        activity.findViewById(R.id.buttonConfirmCall).performClick();
        assertEquals(activity.getString(R.string.enterAddress), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
