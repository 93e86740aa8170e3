/*
 * Checks layout against the platform action bar. For five screens, the first view of the content
 * must start at or below the bar's bottom. On the country selection screen, the see-through bar's
 * title must be drawn in a dark color. Every screen is built with the same Intent carrying one
 * cost center and one project, so any screen that expects those extras finds them.
 */
package com.quavaro.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavaro.v2.view.activity.CorporateAdditionalInfoActivity;
import com.quavaro.v2.view.activity.CountrySelectionActivity;
import com.quavaro.v2.view.activity.HistoryActivity;
import com.quavaro.v2.view.activity.register.Register1Activity;
import com.quavaro.v2.view.activity.register.Register2Activity;
import com.quavaro.v2.view.activity.register.Register3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** The screens that draw under a see-through action bar start their content below it. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarOverlayTest {

    @Test
    public void eachScreenStartsBelowItsActionBar() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(HistoryActivity.class, CorporateAdditionalInfoActivity.class,
                Register1Activity.class, Register2Activity.class, Register3Activity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("costCenterIds", new long[]{1})
                    .putExtra("costCenterNames", new String[]{"A"}).putExtra("projectIds", new long[]{1}).putExtra("projectNames", new String[]{"P"});
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // A height above zero is required as well, so a missing or empty bar cannot make the
            // check pass.
            int bar = activity.getActionBar().getHeight();
            // getTop is measured within the content frame, which starts at the window top under an
            // overlay bar, so this offset must cover the bar's height.
            int top = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getTop();
            // On failure the message names the screen and both numbers, for example
            // "HistoryActivity: 0 < 56".
            assertTrue(screen.getSimpleName() + ": " + top + " < " + bar, bar > 0 && top >= bar);
        }
    }

    @Test
    public void countrySelectionsSeeThroughBarHasADarkTitle() {
        Activity activity = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Looks up the platform's action bar view by its framework id name at run time.
        ViewGroup bar = (ViewGroup) activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar", "id", "android"));
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Scans the bar's direct children for a TextView whose text equals the activity title.
            if (bar.getChildAt(i) instanceof TextView && activity.getTitle().equals(((TextView) bar.getChildAt(i)).getText())) {
                // Color.luminance runs from 0 for black to 1 for white; below 0.3 counts as a dark
                // title.
                assertTrue(Color.luminance(((TextView) bar.getChildAt(i)).getCurrentTextColor()) < 0.3f);
                return;
            }
        }
        // Reached only when no child of the bar shows the title.
        throw new AssertionError("No title in the action bar");
    }
}
