/*
 * Checks the navigation app chooser. With only the PKG_WAZE package installed and sDestination
 * set, the list has three rows: the installed app is row 1 and row 0 is offered for install.
 * Clicking the installed row starts that app with the destination coordinates, records it as the
 * current choice and finishes the activity. A fresh chooser sends a click on the uninstalled row
 * to its store page.
 */
package com.didi.map.global.flow.toolkit.nav;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.utils.VamosNavUtils;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VamosNavSelectActivityTest {

    @Test
    public void listsNavAppsAndStartsTheInstalledOneOrItsStorePage() {
        PackageInfo waze = new PackageInfo();
        waze.packageName = VamosNavUtils.PKG_WAZE;
        // Registering the package with the shadow package manager makes the chooser treat it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(waze);
        // The chooser reads the destination from this static field.
        VamosNavUtils.sDestination = new LatLng(-23.55, -46.63);

        VamosNavSelectActivity activity = Robolectric.buildActivity(VamosNavSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_nav_main);
        // RecyclerView only creates child rows after measure and layout, so getChildAt would
        // return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount());
        TextView wazeRow = list.getChildAt(1).findViewById(R.id.tv_nav_name);
        assertEquals("Waze", wazeRow.getText().toString());
        // Row 0 is not installed, so its state text offers to get it.
        assertEquals("Get it", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nav_state)).getText().toString());

        list.getChildAt(1).performClick();
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(VamosNavUtils.PKG_WAZE, nav.getPackage());
        // The destination is written into the intent data as "lat,lng".
        assertTrue(nav.getData().toString().contains("-23.55,-46.63"));
        // The choice is kept in the static sCurChoice.
        assertEquals(VamosNavUtils.PKG_WAZE, VamosNavUtils.sCurChoice);
        assertTrue(activity.isFinishing());

        VamosNavSelectActivity again = Robolectric.buildActivity(VamosNavSelectActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rv_nav_main);
        list2.measure(0, 0);
        list2.layout(0, 0, 1080, 600);
        // Row 0's package is not installed, so the click opens its store page instead of the app.
        list2.getChildAt(0).performClick();
        assertEquals("market://details?id=" + VamosNavUtils.PKG_GOOGLE_MAPS,
                shadowOf(again).getNextStartedActivity().getData().toString());
    }
}
