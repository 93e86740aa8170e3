/*
 * Opens the waiting page with a carpool order scene set in FormStore and checks that a wait-time
 * event published after a real pause reveals the "Go now" button and its explanation. The page is
 * opened and closed through RidePages. The @After hook also puts the scene back to 0, so the
 * shared FormStore does not carry scene 2 into other tests.
 */
package com.didi.component.matchtogo;

import android.view.View;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Match-to-go on the waiting page (1005): once the server's search time has passed, the on-trip panel shows. */
@RunWith(RobolectricTestRunner.class)
public class MatchToGoOnTripTest {

    private MainActivityImpl activity;

    @After
    public void reset() {
        RidePages.close(activity);
        FormStore.getInstance().setCarpoolOrderScene(0);
    }

    @Test
    public void waitTimeAfterTheSearchTimeShowsTheOnTripPanel() throws Exception {
        // Set before the page is opened, so the page is built with scene 2 already in place.
        FormStore.getInstance().setCarpoolOrderScene(2);
        activity = RidePages.open(WaitRspTemplateFragment.class).get();
        View page = RidePages.shown(activity).getView();
        assertNotNull(findText(page, "Looking for co-riders")); // the wait-accept card holds the server's title
        assertNull(findText(page, "Go now"));

        Thread.sleep(2000); // the server's search time is up (the app compares it with the clock)
        // The event carries 30 and "00:30"; idling the looper right after lets the page apply it
        // before the button is searched for.
        BaseEventPublisher.getPublisher().publish("event_map_update_wait_time", new UpdateWaitTimeEvent(30, "00:30"));
        ShadowLooper.idleMainLooper();
        TextView button = findText(page, "Go now");
        // isShown is true only when the view and all of its ancestors are visible, so a found but
        // hidden button fails here.
        assertEquals(true, button.isShown());
        assertEquals(true, findText(page, "No co-rider found yet: ride now on your own").isShown());
    }
}
