package com.quavaro.v2;

import android.content.Intent;

import com.quavaro.R;
import com.quavaro.data.model.ride.CancelReasons;
import com.quavaro.data.model.ride.Reason;
import com.quavaro.passenger.v3.model.request.SendCancelReason;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.v2.view.activity.ReasonToCancelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReasonToCancelActivityTest {

    public static class Catcher {
        SendCancelReason sent;

        public void onEvent(SendCancelReason e) {
            sent = e;
        }
    }

    @Test
    public void pickedReasonIsSentAndRideSetupOpens() {
        CancelReasons reasons = new CancelReasons("cancel/url",
                new Reason[]{new Reason(7, "Driver too far", 1), new Reason(9, "Changed plans", 2)}, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReasonToCancelActivity.class)
                .putExtra("jobCancelledInfo", reasons);
        ReasonToCancelActivity activity = Robolectric.buildActivity(ReasonToCancelActivity.class, intent).setup().get();
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            activity.findViewById(1).performClick();
            activity.findViewById(R.id.sendReasonButton).performClick();
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(Integer.valueOf(9), catcher.sent.getReasonId());
        assertEquals("cancel/url", catcher.sent.getCancelReasonUrl());
        assertEquals(RideSetupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
