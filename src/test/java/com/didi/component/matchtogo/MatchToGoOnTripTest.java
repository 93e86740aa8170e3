package com.didi.component.matchtogo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Match-to-go on the waiting page (1005): once the server's search time has passed, the on-trip panel shows. */
@RunWith(RobolectricTestRunner.class)
public class MatchToGoOnTripTest {

    private BusinessContext ride;

    @After
    public void reset() {
        ride.getNavigation().popBackStack(); // the page's presenters leave the shared event publisher
        ShadowLooper.idleMainLooper();
        FormStore.getInstance().setCarpoolOrderScene(0);
    }

    @Test
    public void waitTimeAfterTheSearchTimeShowsTheOnTripPanel() throws Exception {
        FormStore.getInstance().setCarpoolOrderScene(2);
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        ride = (BusinessContext) activity.getBusinessContext("ride");
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, WaitRspTemplateFragment.class.getName()));
        ShadowLooper.idleMainLooper();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertNotNull(findText(page, "Looking for co-riders")); // the wait-accept card holds the server's title
        assertNull(findText(page, "Go now"));

        Thread.sleep(2000); // the server's search time is up (the app compares it with the clock)
        BaseEventPublisher.getPublisher().publish("event_map_update_wait_time", new UpdateWaitTimeEvent(30));
        ShadowLooper.idleMainLooper();
        TextView button = findText(page, "Go now");
        assertEquals(true, button.isShown());
        assertEquals(true, findText(page, "No co-rider found yet: ride now on your own").isShown());
    }
}
