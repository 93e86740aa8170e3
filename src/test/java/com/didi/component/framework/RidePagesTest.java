/*
 * Robolectric tests that open ride pages through RidePages and check what each page shows, what
 * the page table in IPresenter.templateMapping holds afterwards, and how pages are left. The first
 * test drives the suggestion page: it checks container visibility, has the page's presenter react
 * to a published event, empties the back stack with the back button, and then forwards to each
 * listed page ID and pops back each time. The second test opens the bottom-sheet page and finds
 * its dialog by tag. Both tests read the static mapping and event publisher only after a page has
 * opened.
 */
package com.didi.component.framework;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.component.RidePages;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.component.framework.template.bottom.BottomSheetTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RidePagesTest {

    @Test
    public void ridePageShownOverHomeRegistersRidePagesAndClosesWithBackButton() {
        MainActivityImpl activity = RidePages.open(SugPageTemplateFragment.class).get();
        // The ride business context is kept because its navigation drives every forward transition
        // and pop in the loop below.
        BusinessContext ride = RidePages.ride(activity);

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment page = fm.findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof SugPageTemplateFragment);
        // The suggestion page shows its suggestion container instead of the component container.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_global_common_sug_container).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_global_common_content_container).getVisibility());
        // Starting a ride page registered the ride page table.
        assertEquals(BookingTemplateFragment.class, IPresenter.templateMapping.get(1025));

        // The page's presenter turns the component event into a view change.
        BaseEventPublisher.getPublisher().publish("event_hide_sug_page_container");
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_global_common_content_container).getVisibility());

        page.getView().findViewById(R.id.global_title_btn_back).performClick();
        // The back click only schedules the fragment change, so the main looper is idled before
        // the back-stack entries are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, fm.getBackStackEntryCount());

        // Every page of the ride table starts over home.
        for (int pageId : new int[]{1005, 1010, 1015, 1025, 2004}) {
            // The target class comes from the mapping, so an ID missing from the table fails here
            // with a NullPointerException rather than at the class assertion.
            Intent next = new Intent().setClassName(activity, IPresenter.templateMapping.get(pageId).getName())
                    .putExtras(new android.os.Bundle()); // a forward always hands a bundle
            ride.getNavigation().transition(ride, next);
            ShadowLooper.idleMainLooper();
            assertEquals(IPresenter.templateMapping.get(pageId), fm.findFragmentById(R.id.fragment_container).getClass());
            // popBackStack must return true, which also undoes the transition so that every ID in
            // the loop starts from the same stack.
            assertTrue(ride.getNavigation().popBackStack());
        }
    }

    @Test
    public void bottomSheetPageShowsItsSheet() {
        MainActivityImpl activity = RidePages.open(BottomSheetTemplateFragment.class).get();
        Fragment page = RidePages.shown(activity);
        // The sheet is looked up in the page's child fragment manager rather than the activity's,
        // and the cast assumes the fragment under that tag is a DialogFragment.
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("bottom_sheet_dialog_key");
        assertTrue(sheet.getDialog().isShowing());
        assertTrue(sheet.getDialog().findViewById(R.id.child) != null);
        assertEquals(BottomSheetTemplateFragment.class, IPresenter.templateMapping.get(2006));
    }
}
