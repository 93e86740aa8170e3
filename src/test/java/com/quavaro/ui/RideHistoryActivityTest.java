/*
 * Checks the ride history screen against the stub server and the stored passenger. signIn saves an
 * authenticated user with id 7. The After method deletes that user and clears the host_api
 * property, so each test starts with no user and no host override. The tests cover a ride posted
 * to the stub server appearing in the list and selection mode surviving recreation. They also
 * cover an unreachable host showing the no-internet text, and the empty history with its call to
 * action when no user is stored.
 */
package com.quavaro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.didi.stubserver.StubServer;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.ui.activity.RideHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RideHistoryActivityTest {

    @After
    public void forgetThePassenger() {
        DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        // Clears the host override set by the closed-port test so later tests do not see it.
        System.clearProperty("quavaro.host_api");
    }

    private static void signIn() {
        User user = new User();
        user.setId(7);
        // Stored with the authenticated status; the last test, with no such user, gets the empty
        // history instead.
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        Model.saveUser(user);
    }

    @Test
    public void theRidesTheServerTookForThePassengerAreListed() throws Exception {
        signIn();
        Map<String, Object> request = new HashMap<>();
        request.put("method", "POST");
        // The ride is posted straight to the stub server for user 7, the same id signIn stores.
        request.put("userId", 7.0);
        request.put("latitude", 19.4326);
        request.put("longitude", -99.1332);
        request.put("address", "Plaza de la Constitución");
        request.put("number", "1");
        StubServer.call("v1/rides", request);

        RideHistoryActivity activity = Robolectric.buildActivity(RideHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ride_histories);
        // The list fills once the server's answer is handled, so its count is polled.
        StubBook.until(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView makes no child views until laid out; measuring and laying out at 480x800
        // makes row 0 exist for the lookup.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The row joins the request's address and number with a comma and a space.
        assertEquals("Plaza de la Constitución, 1",
                ((TextView) list.getChildAt(0).findViewById(R.id.rideHistoryFrom)).getText().toString());
        // One title bar: the layout's toolbar, which shows the screen's menu; no window action bar above it.
        assertNull(activity.getActionBar());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item is not there right after setup, so it is awaited rather than checked at
        // once.
        StubBook.until(() -> toolbar.getMenu().findItem(R.id.menu_selection_mode) != null);
    }

    @Test
    public void selectingRidesGoesOnAfterTheScreenTurns() {
        signIn();
        ActivityController<RideHistoryActivity> turned = Robolectric.buildActivity(RideHistoryActivity.class).setup();
        Toolbar before = turned.get().findViewById(R.id.toolbar);
        StubBook.until(() -> before.getMenu().findItem(R.id.menu_selection_mode) != null);
        // Enters selection mode through the menu item before the state is saved.
        before.getMenu().performIdentifierAction(R.id.menu_selection_mode, 0);
        Bundle state = new Bundle();
        // State is saved before the screen is destroyed, as on a rotation, and the new instance is
        // set up from that bundle.
        turned.saveInstanceState(state).pause().stop().destroy();

        RideHistoryActivity activity = Robolectric.buildActivity(RideHistoryActivity.class).setup(state).get();
        // Runs posted work so the restored screen can set its title and menu.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.select_rides), String.valueOf(toolbar.getTitle()));
        // The selection title and the report item together show that selection mode came back.
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_ride_report));
    }

    @Test
    public void theSettingPointsTheScreensAtAServerOnThisMachine() throws Exception {
        signIn();
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing
        // listening, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the screens at that port through the system property, which the After method
        // clears.
        System.setProperty("quavaro.host_api", "http://localhost:" + closedPort);

        RideHistoryActivity activity = Robolectric.buildActivity(RideHistoryActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.placeholder).findViewById(R.id.info);
        // The refused connection must end in the no-internet text in the placeholder.
        StubBook.until(() -> activity.getString(R.string.errorCheckYourInternet).equals(info.getText().toString()));
    }

    @Test
    public void withoutASignedInPassengerTheEmptyHistoryAndCallToActionShow() {
        // No signIn here, and the After method removed earlier users, so no passenger is stored.
        RideHistoryActivity activity = Robolectric.buildActivity(RideHistoryActivity.class).setup().get();

        View placeholder = activity.findViewById(R.id.placeholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(activity.getString(R.string.noUserRideHistory),
                ((TextView) placeholder.findViewById(R.id.info)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ride_histories).getVisibility());

        // The call to action says what the screen is and its button carries a word.
        View callToAction = activity.findViewById(R.id.call_to_action);
        assertEquals(activity.getString(R.string.rideHistoryEmptyTitle), ((TextView) callToAction.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.rideHistoryEmptyAction), ((TextView) callToAction.findViewById(R.id.action)).getText().toString());
        callToAction.findViewById(R.id.action).performClick();
        // Tapping the action finishes this screen.
        assertTrue(activity.isFinishing());
    }
}
