package com.quavaro.ui;

import android.widget.TextView;

import com.quavaro.AppIds;
import com.quavaro.R;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.SearchAddressActivity;

import org.junit.Test;

import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPickUpActivityTest {

    @Test
    public void theCardAsksForADestinationAndItsFirstTapOpensTheSearch() {
        // The card's radar pulses for as long as no destination is set; frames then come only as
        // the clock moves, else idling would run that endless animation.
        ShadowChoreographer.setPaused(true);
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class,
                NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, null)).setup().get();
        shadowOf(getMainLooper()).idle();

        TextView hint = activity.findViewById(R.id.dropOffView).findViewById(AppIds.ViewIds.description);
        assertEquals(activity.getString(R.string.insert_destination), hint.getText().toString());

        // The first tap on it opens the destination search (request 84).
        activity.findViewById(R.id.dropOffView).performClick();
        // The tap reaches the screen through the main thread's scheduler once the clock moves.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(84, search.requestCode);
    }
}
