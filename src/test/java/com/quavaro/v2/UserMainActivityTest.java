/*
 * Robolectric tests of the main screen. The first grants location access and puts a mock position
 * at Mexico City. It waits until the address label shows a place name, then checks that the drawer
 * header opens the profile. The second runs on a 360×780 dp screen and draws frames so that
 * animations progress. It opens the drawer from the toolbar button, then clicks every menu row and
 * checks its title and that a screen starts. The third opens the screen from a call link whose
 * destination latitude is not a number. Each test takes the activity through pause, stop and
 * destroy. The first two then clear the pick-up on the shared Model, and the first also removes
 * the mock location.
 */
package com.quavaro.v2;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.ProfileActivity;
import com.quavaro.v2.view.activity.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

    @Test
    public void atMexicoCityTheMainScreenNamesTheAddressOfThePositionAndItsDrawersHeaderOpensTheProfile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        LocationClient.setMockLocation(here);
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
        TextView address = screen.get().findViewById(R.id.addressText);
        // This name is that of the stub place list entry whose coordinates equal the mock position
        // exactly.
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));
        // The drawer's header opens the profile.
        ((NavigationView) screen.get().findViewById(R.id.navigationView)).getHeaderView(0).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // Ends the activity's life before the shared mock location and pick-up are reset.
        screen.pause().stop().destroy();
        LocationClient.setMockLocation(null);
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theToolbarButtonOpensTheDrawerWhoseRowsEachOpenTheirScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
        UserMainActivity activity = screen.get();
        // Lets layout and any start-up animation run before the toolbar is read.
        frames(activity);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The button shows the drawer's icon, not a back arrow.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        // The navigation button has no id, so every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open over time, so frames advance the clock before its state is
        // checked.
        frames(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // The rows shown (below the header) are the ones the screen handles; a tap on each opens its screen.
        ViewGroup rows = (ViewGroup) ((NavigationView) activity.findViewById(R.id.navigationView)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so each row must start its own
        // screen. The titles gathered so far become the failure message, which tells which row
        // started nothing.
        for (int i = 1; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.design_menu_item_text)).getText().toString());
            rows.getChildAt(i).performClick();
            assertNotNull(titles.toString(), shadowOf(activity).getNextStartedActivity());
        }
        // The expected titles follow the order of the rows from top to bottom.
        assertEquals(Arrays.asList("Ride history", "Payment methods", "Inbox", activity.getString(R.string.passengerToDriver),
                activity.getString(R.string.lostAndFound), "Criticisms and suggestions", activity.getString(R.string.inviteYourFriends),
                "Rate us on the store", activity.getString(R.string.terms)), titles);
        screen.pause().stop().destroy();
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    public void aCallLinkWhoseDestinationCoordinatesAreNotNumbersOpensTheMainScreenWithoutDestination() {
        // endLat "north" cannot be read as a number, while endLng can.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quavaro://call?endLat=north&endLng=-99.13&endName=Zocalo"));
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class, link).setup();
        // A visible call button and a hidden splash show that the screen opened normally, with no
        // destination.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.callTaxiButton).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.view_splash).getVisibility());
        screen.pause().stop().destroy();
    }

    /** Half a second of frames, as a device draws them: the clock moves and the window is drawn. */
    private static void frames(UserMainActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 780, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            // Thirty 16 ms steps make about 480 ms. Each step runs the tasks that fall due, then
            // draws the whole window into the off-screen canvas.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
