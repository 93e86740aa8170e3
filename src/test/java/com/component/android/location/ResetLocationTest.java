/*
 * Robolectric tests that open the confirm page directly in the main activity and find the reset
 * button by its content description. One checks that a tap publishes exactly one reset event not
 * flagged as automatic; the other checks that hide followed at once by show leaves the button's
 * parent visible and opaque.
 */
package com.component.android.location;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didiglobal.oasis.business.event.ResetMapEvent;
import com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The vamos confirm page builds the reset-location button by type; a tap asks the map to fit. */
@RunWith(RobolectricTestRunner.class)
public class ResetLocationTest {

    @Test
    public void resetButtonOnConfirmPageAsksMapForBestView() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        View button = openConfirmPageButton(activity);

        final List<ResetMapEvent> resets = new ArrayList<>();
        BaseEventPublisher.OnEventListener<ResetMapEvent> listener = (key, event) -> resets.add(event);
        // The listener is added just before the click and removed right after, so it sees only
        // this tap's events on the shared publisher.
        BaseEventPublisher.getPublisher().subscribe("vas_event_map_reset_map", listener);
        button.performClick();
        // Running 300 ms of main-looper time lets the click's posted and delayed work publish;
        // anything scheduled later is missed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_map_reset_map", listener);
        assertEquals(1, resets.size());
        assertEquals(false, resets.get(0).isAutoChanged());
    }

    @Test
    public void showAskedDuringFadeOutLeavesButtonShown() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        View parent = (View) openConfirmPageButton(activity).getParent();
        // Lets the show from the helper finish before the hide is published.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        BaseEventPublisher.getPublisher().publish("vas_event_hide_reset_map");
        // No idle separates hide and show, so the show arrives while the hide is still running;
        // the 500 ms then lets any animation end.
        BaseEventPublisher.getPublisher().publish("vas_event_show_reset_map");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(1f, parent.getAlpha(), 0f);
    }

    private static View openConfirmPageButton(MainActivityImpl activity) {
        // Runs posted start-up work so that the fragment list below is complete.
        ShadowLooper.idleMainLooper();
        BusinessContext vamos = (BusinessContext) activity.getBusinessContext("vamos");
        // The home screen hands its map to a business when it loads it; this page is opened directly.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.didi.sdk.map.MapFragment) {
                vamos.setMapFlowView(((com.didi.sdk.map.MapFragment) f).getmMapFlowView());
            }
        }
        // The page is named by class name in the intent, with empty extras.
        vamos.getNavigation().transition(vamos, new Intent().setClassName(activity, PaxConfirmTemplateFragment.class.getName()).putExtras(new android.os.Bundle()));
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The map flow asks for the button once the passenger moved the map away.
        BaseEventPublisher.getPublisher().publish("vas_event_show_reset_map");
        ShadowLooper.idleMainLooper();
        // Lookup goes by the localized p3_reset_location string, so changing that text or the
        // button's description breaks it.
        View button = find(page.getView(), activity.getString(R.string.p3_reset_location));
        assertNotNull("vas_reset_location built on the confirm page", button);
        return button;
    }

    private static View find(View view, String description) {
        // Depth-first search: the view itself is tested before its children, the first match wins,
        // and null means no match. contentEquals compares text, so a styled description still
        // matches.
        if (view.getContentDescription() != null && description.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
