/*
 * Drives the navigation-app settings screens with two navigation packages installed. The first
 * test goes from the settings page to the picker, turns on remember, and picks the second row. It
 * then checks that the choice is stored by package name, shown on the settings page, and marked
 * when the picker opens again. The second test opens the popup form and checks that picking a row
 * sends one local broadcast with the package and closes the popup.
 */
package com.didi.map.setting.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.common.MapSettingNavInfo;
import com.didi.map.setting.common.MapSettingSP;
import com.quavaro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSettingActivitiesTest {

    /**
     * Runs before each test so the package manager reports both apps and the pages have rows to
     * list.
     */
    @Before
    public void installNavApps() {
        for (String pkg : new String[]{"com.google.android.apps.maps", "com.waze"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void pickerRemembersTheChosenAppAndSettingsShowIt() {
        // setup drives the activity through create, start and resume, so its views are inflated
        // and shown.
        ActivityController<MapSettingNavigationActivity> settingsPage =
                Robolectric.buildActivity(MapSettingNavigationActivity.class).setup();
        MapSettingNavigationActivity settings = settingsPage.get();
        settings.findViewById(R.id.map_setting_nav_item).performClick();
        // The click is expected to start the picker; the captured intent is reused below to build
        // it, twice.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(MapSettingSelectedActivity.class.getName(), open.getComponent().getClassName());
        // Settings is paused and stopped as if covered by the picker, so it can be restarted later
        // and refresh its label.
        settingsPage.pause().stop();

        MapSettingSelectedActivity picker = Robolectric.buildActivity(MapSettingSelectedActivity.class, open).setup().get();
        RadioGroup list = picker.findViewById(R.id.map_setting_nav_list);
        // Rows are looked up by id; in the popup test id 0 gives the maps package, and here id 1
        // is the Waze row, labelled with two leading spaces.
        RadioButton waze = list.findViewById(1);
        assertEquals("  Waze", waze.getText().toString());
        // The row stays disabled until the remember toggle is turned on.
        assertFalse(waze.isEnabled());
        picker.findViewById(R.id.map_setting_remember_toggle).performClick();
        assertTrue(MapSettingSP.getInstance(picker).getNavRemember());
        // The row is fetched again after the toggle so the check reads what the list holds now.
        waze = list.findViewById(1);
        assertTrue(waze.isEnabled());
        waze.performClick();
        // The choice is stored as the package name, not the label.
        assertEquals("com.waze", MapSettingSP.getInstance(picker).getNavSelectedPath());

        // Back on the settings page, its label names the choice.
        settingsPage.restart().resume();
        assertEquals("Waze", ((TextView) settings.findViewById(R.id.map_setting_nav_selected)).getText().toString());

        // The picker opened again marks the chosen row only, and shows that it remembers.
        picker = Robolectric.buildActivity(MapSettingSelectedActivity.class, open).setup().get();
        // This picker is built from the same intent as the first one, so only the stored settings
        // differ.
        android.widget.ImageView remember = picker.findViewById(R.id.map_setting_remember_toggle);
        // getCurrent picks the drawable for the toggle's present state, so its colour must be the
        // on colour once remember is stored.
        assertEquals(picker.getColor(R.color.map_setting_remember_on),
                ((android.graphics.drawable.GradientDrawable) remember.getDrawable().getCurrent()).getColor().getDefaultColor());
        list = picker.findViewById(R.id.map_setting_nav_list);
        int marked = picker.getColor(R.color.map_setting_item_checked);
        // Only the stored row, id 1, has the checked background; row 0 keeps another colour.
        assertEquals(marked, ((ColorDrawable) list.findViewById(1).getBackground().getCurrent()).getColor());
        assertNotEquals(marked, ((ColorDrawable) list.findViewById(0).getBackground().getCurrent()).getColor());
    }

    @Test
    public void popupBroadcastsTheChoiceAndCloses() {
        final List<Intent> got = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // Registered before the popup opens, with a filter for the popup's out-nav action only.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(MapSettingWindowActivity.BROAD_WINDOW_OUT_NAV_TAG));
        MapSettingNavInfo info = new MapSettingNavInfo();
        info.isOutNav = true;
        // The popup receives the nav info, with isOutNav set, as an extra of its starting intent.
        Intent start = new Intent(app, MapSettingWindowActivity.class).putExtra(MapSettingWindowActivity.SETTING_WINDOW_NAV_KEY, info);
        MapSettingWindowActivity popup = Robolectric.buildActivity(MapSettingWindowActivity.class, start).setup().get();
        // Opening the popup records in the preferences that the window is showing.
        assertTrue(MapSettingSP.getInstance(app).isWindowShow());
        // The "remember" label is dark on the popup's white sheet, not the translucent theme's white.
        TextView remember = popup.findViewById(R.id.map_setting_remember_box);
        assertEquals(0xFF333333, remember.getCurrentTextColor());
        RadioGroup list = popup.findViewById(R.id.map_setting_nav_list);
        ((RadioButton) list.findViewById(0)).performClick();
        // LocalBroadcastManager delivers through the main looper, so the broadcast only reaches
        // the receiver once the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        // Not remembered, so the broadcast alone tells which app was picked.
        assertEquals("com.google.android.apps.maps", got.get(0).getStringExtra(MapSettingWindowActivity.SETTING_WINDOW_NAV_PKG_KEY));
        assertTrue(popup.isFinishing());
        // Remember was never toggled in this test, so it stays off.
        assertFalse(MapSettingSP.getInstance(app).getNavRemember());
    }
}
