package com.didi.component.expectation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didi.component.expectation.impl.ExpectationView;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The expectation card inflates its Fresco icon under the app's Application (which initialises
 * Fresco); the wait-compensation scene swaps the circle for the wait view and hides the time.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectationViewTest {

    @Test
    public void compensationSceneSwapsTheCircleForTheWaitView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpectationView card = new ExpectationView(activity, null);
        View root = card.getView();
        card.setTimes("5 min", "Arrive in");
        assertEquals("5 min", ((TextView) root.findViewById(R.id.time_text)).getText().toString());
        assertEquals("Arrive in 5 min", ((TextView) root.findViewById(R.id.title_time_text)).getText().toString());

        card.setSceneVisibility(2);
        assertEquals(View.GONE, root.findViewById(R.id.icon_main_rl).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.wait_need_compensation).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.time_text).getVisibility());
    }
}
