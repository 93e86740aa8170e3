/*
 * Checks the language entry in the sidebar. Home is built, a SidebarEvent posted on the default
 * EventBus opens the drawer, and the clock is advanced two seconds so the rows are built and laid
 * out. The drawer fragment's direct children are then searched for the row named "Language". That
 * row must appear exactly once, show "English", be 52 dp tall, and open MultiLocaleActivity when
 * clicked.
 */
package com.didi.sdk.sidebar;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleActivity;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SidebarLanguageEntryTest {

    /** The drawer lists the language entry once, with the current language, in a row of its layout's height; a tap opens the language page. */
    @Test
    public void languageEntryShowsCurrentLanguageAndOpensLanguagePage() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The drawer is opened through the event bus rather than the avatar, so no sign-in is
        // needed.
        EventBus.getDefault().post(new SidebarEvent(SidebarEvent.OPEN_SIDEBAR));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // The rows are expected to be direct children of the drawer fragment's root view, and the
        // cast fails if that root is not a ViewGroup.
        ViewGroup list = (ViewGroup) activity.getDrawerFragment().getView();
        View entry = null;
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.sidebar_text_item_name);
            // contentEquals compares with the CharSequence returned by getText, which may not be a
            // String.
            if (name != null && "Language".contentEquals(name.getText())) {
                entry = list.getChildAt(i);
                rows++;
            }
        }
        // Duplicate language rows would raise the count above 1.
        assertEquals(1, rows);
        assertEquals("English", ((TextView) entry.findViewById(R.id.sidebar_text_item_des)).getText().toString());
        // 52 dp converted by the display density and rounded. At a density of 2.0 this would be
        // 104 px.
        assertEquals(Math.round(52 * entry.getResources().getDisplayMetrics().density), entry.getHeight());
        entry.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiLocaleActivity.class.getName(), next.getComponent().getClassName());
    }
}
