/*
 * Shows the carpool WhyWaitDialog twice over a bare FragmentActivity and checks its two ways of
 * closing. The first is publishing event_waitrsp_leave_page on the shared publisher; the second is
 * a click on the dialog's close image. The looper is idled after each show, publish and click, so
 * fragment transactions and handlers have run before isAdded is checked.
 */
package com.didi.carpool;

import androidx.fragment.app.FragmentActivity;

import com.didi.carpool.waitrsp.widget.WhyWaitDialog;
import com.didi.component.core.event.BaseEventPublisher;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhyWaitDialogTest {

    /** The carpool wait explainer closes by its button, and when the wait page is left. */
    @Test
    public void closesOnButtonAndOnLeavingThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WhyWaitDialog dialog = new WhyWaitDialog();
        dialog.show(activity.getSupportFragmentManager(), "why_wait");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        BaseEventPublisher.getPublisher().publish("event_waitrsp_leave_page");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());

        // A new dialog is shown, because the first one was removed; both use the same tag.
        WhyWaitDialog again = new WhyWaitDialog();
        again.show(activity.getSupportFragmentManager(), "why_wait");
        ShadowLooper.idleMainLooper();
        again.getDialog().findViewById(R.id.global_car_pool_why_wait_close_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isAdded());
    }
}
