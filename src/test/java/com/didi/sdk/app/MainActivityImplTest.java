/*
 * Checks, on a simulated device, that the launcher screen builds its home: the title bar, a locked
 * drawer, a ready map and the default "ride" business. The other tests cover the network banner,
 * the avatar's sign-in-then-drawer flow and the launch-type log event. Each test builds its own
 * MainActivityImpl with Robolectric. It then drains the main looper so that posted callbacks run
 * before the assertions. The tests share no fields, but they depend on process-wide singletons
 * such as the login facade, the map environment and the log buffer.
 */
package com.didi.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.map.MapFragment;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityImplTest {

    @Test
    public void launcherShowsHomeWithTitleBarDrawerMapAndRideEntrance() {
        // Fails first if the manifest's Application class is not the app's own, since the
        // assertions below rely on what that class sets up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DIDIApplication);
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Posted work, such as the map-ready callback that loads the entrance area, only runs once
        // the paused main looper is drained.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_btn).getVisibility());
        assertNotNull(activity.getDrawerFragment().getView());
        assertFalse(activity.getDrawerFragment().isDrawerOpen());
        // While locked closed, the drawer cannot be swiped open from the start edge, so it only
        // opens by code.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment);
        // The cast fails if the fragment in that container is of another type, and a null result
        // fails here with a NullPointerException.
        assertTrue(map.isReadyMap());
        // The map callback loads the default group "ride" into the entrance area.
        assertNotNull(activity.getCurrentFragment());
        // The business context looked up by the key "ride" must report that same group type.
        assertEquals("ride", activity.getBusinessContext("ride").getBusinessGroupType());
    }

    /** With home up, the network banner shows when the network drops and hides when it is back. */
    @Test
    public void networkBannerFollowsNetworkWhileHomeIsUp() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        View banner = activity.findViewById(R.id.networkTitleBar);
        // The banner starts hidden while the simulated device reports a connection.
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be put back later to simulate the network
        // returning.
        NetworkInfo connected = cm.getActiveNetworkInfo();

        // A null active network is how the shadow ConnectivityManager reports that no network is
        // available.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast receiver runs on the main looper, so the banner only changes after it is
        // drained.
        ShadowLooper.idleMainLooper();
        // isShown also needs every ancestor to be visible, which is a stronger check than the
        // view's own visibility.
        assertTrue(banner.isShown());

        shadowOf(cm).setActiveNetworkInfo(connected);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** The avatar signs the passenger in first (the map's environment takes the token), then opens the drawer. */
    @Test
    public void avatarSignsInThenOpensTheDrawer() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        // On the first tap the passenger is not signed in, so the tap signs in instead of opening
        // the drawer.
        activity.findViewById(R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(OneLoginFacade.getFunction().isLoginNow());
        // The token the login facade holds must have reached the map's environment singleton.
        assertEquals(OneLoginFacade.getFunction().getToken(), PaxEnvironment.getInstance().getToken());
        // The sign-in tap alone must not open the drawer.
        assertFalse(activity.getDrawerFragment().isDrawerOpen());
        activity.findViewById(R.id.left_btn).performClick();
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so each draw covers the whole window.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) { // the drawer slides in frame by frame as the screen is drawn
            // 30 rounds of 20 ms advance the clock by 600 ms in all, drawing a frame after each
            // step.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        assertTrue(activity.getDrawerFragment().isDrawerOpen());
    }

    /** The home screen's first start in the process is a cold launch; started again in the same process it is a hot one. */
    @Test
    public void homeStartedAgainInTheSameProcessIsAHotLaunch() {
        // The log buffer is process-wide, so it is cleared to count only the launch events from
        // this test.
        org.robolectric.shadows.ShadowLog.clear();
        // The first activity runs its full lifecycle through destroy, so the second one below
        // starts in the same process after it.
        Robolectric.buildActivity(MainActivityImpl.class).setup().windowFocusChanged(true).pause().stop().destroy();
        Robolectric.buildActivity(MainActivityImpl.class).setup().windowFocusChanged(true);
        java.util.List<String> launches = new java.util.ArrayList<>();
        // Only entries under the "Omega" tag are scanned, and only the main-launching events are
        // kept.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("Omega")) {
            if (item.msg.startsWith("event tech_main_launching")) {
                launches.add(item.msg);
            }
        }
        // There should be one event per activity, cold first (hot_launch=0) and hot second
        // (hot_launch=1). The message is used as the failure text.
        assertEquals(2, launches.size());
        assertTrue(launches.get(0), launches.get(0).contains("hot_launch=0"));
        assertTrue(launches.get(1), launches.get(1).contains("hot_launch=1"));
    }
}
