/*
 * Checks that the singleton downgrade manager shows an alert dialog fragment only when the country
 * code changes to 81, and does not show it again while the code stays 81. The test switches the
 * toggle on first, starts the manager at 52, sends the same Japan location twice, and counts
 * dialogs after each one.
 */
package com.didi.sdk.util;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.oneconf.OneConfData;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JapanDowngradeManagerTest {

    /** Only a change into Japan (81) shows the downgrade dialog, and only once while it stays 81. */
    @Test
    public void dialogOnlyWhenCountryBecomesJapan() {
        Apollo.setToggle("global_passenger_new_trip", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JapanDowngradeManager manager = JapanDowngradeManager.getInstance(activity);
        // Starting at 52 makes the first update a real change of country.
        manager.setCountryCode(52);

        manager.locationChanged(new OneConfData(81, 81130100, "JP"), activity);
        // Runs posted work so the dialog transaction is done before the fragments are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, dialogs(activity));
        assertEquals(81, manager.getCountryCode());

        // The same country again must leave the count at 1.
        manager.locationChanged(new OneConfData(81, 81130100, "JP"), activity);
        ShadowLooper.idleMainLooper();
        assertEquals(1, dialogs(activity));
        // Turns the toggle back off so later tests in the run see it off.
        Apollo.setToggle("global_passenger_new_trip", false);
    }

    /**
     * Counts only AlertDialogFragment instances among the activity's fragments and ignores every
     * other fragment type.
     */
    private static int dialogs(FragmentActivity activity) {
        int n = 0;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                n++;
            }
        }
        return n;
    }
}
