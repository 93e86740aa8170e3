package com.quavaro.ui;

import android.view.View;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.ui.activity.RideHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RideHistoryActivityTest {

    @Test
    public void withoutASignedInPassengerTheEmptyHistoryAndCallToActionShow() {
        RideHistoryActivity activity = Robolectric.buildActivity(RideHistoryActivity.class).setup().get();

        View placeholder = activity.findViewById(R.id.placeholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(activity.getString(R.string.noUserRideHistory),
                ((TextView) placeholder.findViewById(R.id.info)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ride_histories).getVisibility());

        activity.findViewById(R.id.call_to_action).findViewById(R.id.action).performClick();
        assertTrue(activity.isFinishing());
    }
}
