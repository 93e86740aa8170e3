/*
 * Checks how the home activity handles a drouter_url extra. A known router address opens its page,
 * both at launch and when sent to a running home as a new intent. An unknown address opens
 * nothing.
 */
package com.didi.sdk.app;

import android.content.Intent;

import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkForwardTest {

    /** A router link handed to home opens its page once; an unknown link opens nothing. */
    @Test
    public void drouterUrlExtraOpensRoutedPageOnce() {
        // The router address travels as the drouter_url extra on the launch intent.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivityImpl.class)
                .putExtra("drouter_url", "OneTravel://one/language");
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class, launch).setup().get();
        // Idling the looper runs any routing home posted during start-up.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiLocaleActivity.class.getName(), next.getComponent().getClassName());
        // After use the extra is overwritten with an empty string, which keeps a later pass over
        // the same intent from opening the page again.
        assertEquals("", activity.getIntent().getStringExtra("drouter_url"));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MainActivityImpl.class)
                .putExtra("drouter_url", "OneTravel://one/nothing_here");
        MainActivityImpl other = Robolectric.buildActivity(MainActivityImpl.class, unknown).setup().get();
        ShadowLooper.idleMainLooper();
        // An address the router does not know starts no activity.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** A router link sent to the running home (a new intent) opens its page. */
    @Test
    public void drouterUrlSentToRunningHomeOpensRoutedPage() {
        ActivityController<MainActivityImpl> home = Robolectric.buildActivity(MainActivityImpl.class).setup();
        ShadowLooper.idleMainLooper();
        // newIntent hands the intent to the running home; it has no component, only a view action
        // and the extra.
        home.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("drouter_url", "OneTravel://one/language"));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MultiLocaleActivity.class.getName(), next.getComponent().getClassName());
    }
}
