/*
 * Opens the new suggestion page from a ride page, shows a popup component in it by type, and then
 * closes the page with its animated close event. The page is reached by a navigation transition to
 * the class registered under ID 2004 in IPresenter.templateMapping. Events from the shared
 * BaseEventPublisher drive both the popup and the close. Timed idling of the main looper lets
 * delayed work and animations finish before each assertion.
 */
package com.didi.component.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.component.RidePages;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.IPresenter;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.sugpage.newui.SugPageNewTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** New suggestion page (2004): a popup component by type through its component stub, and the animated close back home. */
@RunWith(RobolectricTestRunner.class)
public class SugPageNewTest {

    @Test
    public void popupComponentShowsInThePageAndCloseEventGoesBackHome() {
        // A ride page (here the trip page) registers the ride components and page table; 2004 comes from it.
        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();
        BusinessContext ride = RidePages.ride(activity);
        // ID 2004 is only in the mapping after a ride page has opened, so the trip page must be
        // opened first.
        ride.getNavigation().transition(ride, new Intent().setClassName(activity,
                IPresenter.templateMapping.get(2004).getName()).putExtras(new Bundle()));
        ShadowLooper.idleMainLooper();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.fragment_container) instanceof SugPageNewTemplateFragment);
        View page = fm.findFragmentById(R.id.fragment_container).getView();

        Bundle extras = new Bundle();
        // The popup renders this JSON price detail; the later lookup searches for "41", the
        // total_fee_data value inside it.
        extras.putString("BUNDLE_PRICE_DETAIL", "{\"estimated_fee_detail\":{\"items\":[{\"real_pay\":"
                + "{\"total_fee_name\":\"Total\",\"currency_symbol\":\"$\",\"total_fee_data\":\"41\"}}]}}");
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("price_detail", extras));
        // One second of idling runs the delayed work that adds the popup's views to the page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View list = page.findViewById(R.id.recycler_view);
        assertNotNull("the price detail popup is in the page", list);
        assertNotNull(findText(list, "41"));

        BaseEventPublisher.getPublisher().publish("event_new_sug_close_with_animation");
        // Two seconds cover the close animation; only after it ends is the page removed and the
        // back stack empty.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(fm.findFragmentById(R.id.fragment_container) instanceof SugPageNewTemplateFragment);
        assertEquals(0, fm.getBackStackEntryCount());
    }
}
