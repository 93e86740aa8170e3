/*
 * Drives the legacy pick-up screen against the stub server, with a mocked location in the centre
 * of Mexico City. Once the resolved address shows, the address bar, the call button and every
 * drawer item must open the expected screens. This is checked first for a passenger who has not
 * signed up, then for one signed up through the stub server's register and authenticate endpoints.
 * The helpers reduce each started intent to a short class name, or to its action for a chooser,
 * and read the URL of any web page opened. The mock location, the pick-up address and any saved
 * user are static state that each test clears at its end.
 */
package com.quavaro.v2;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.didi.stubserver.LegacyApiHandler;
import com.didi.stubserver.StubServer;
import com.google.android.gms.location.LocationClient;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.v2.view.activity.PickUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickUpActivityTest {

    /** The screen (or, for a chooser, the action) the activity opened last. */
    private static String opened(PickUpActivity activity) {
        // Takes the next started intent off the queue, so successive calls read the started
        // screens in order.
        return opened(shadowOf(activity).getNextStartedActivity());
    }

    private static String opened(Intent next) {
        // Strips everything up to the last dot, so ".view.activity.PlacesActivity" becomes
        // "PlacesActivity". An intent without a component, such as a chooser, yields its action
        // instead.
        return next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "") : next.getAction();
    }

    @Test
    public void withTheLocationPermissionTheLegacyPickUpShowsTheAddressAtMexicoCityAndItsButtonsAndDrawerOpenTheirScreens() {
        // Fine location is granted so the screen may read the mocked fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        LocationClient.setMockLocation(here);
        ActivityController<PickUpActivity> screen = Robolectric.buildActivity(PickUpActivity.class,
                PickUpActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup();
        PickUpActivity activity = screen.get();
        LocationClient.setMockLocation(here);
        TextView address = activity.findViewById(R.id.addressText);
        // The address arrives asynchronously; waiting for it to start with the plaza's name shows
        // that the fix was resolved.
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));

        activity.findViewById(R.id.addressReadyLayout).performClick();
        assertEquals("PlacesActivity", opened(activity));
        // The call goes through the screen's session; a passenger who has not signed up is sent to sign up.
        activity.findViewById(R.id.callTaxiButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so opened can still consume it
        // afterwards.
        StubBook.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("RegisterUserInfoActivity", opened(activity));

        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        List<String> screens = new ArrayList<>();
        // Each drawer item is fired in menu order and the screen it opens is recorded, so the
        // expected list follows the menu and must have as many entries as the menu has items, here
        // 10.
        for (int i = 0; i < drawer.size(); i++) {
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            screens.add(opened(activity));
        }
        assertEquals(Arrays.asList("RideHistoryActivity", "PaymentMethodsActivity", "RegisterUserInfoActivity",
                "RegisterUserInfoActivity", "InboxActivity", "WebviewActivity", "RideHistoryActivity", Intent.ACTION_CHOOSER,
                "HelpActivity", "WebviewActivity"), screens);
        // Destroying the screen and clearing the static mock location and pick-up address keeps
        // them out of later tests; this is skipped if an assertion fails.
        screen.pause().stop().destroy();
        LocationClient.setMockLocation(null);
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    public void signedUpNextOpensTheRideSetupAndTheDrawersHeaderPromoCodeAndFreeRidesTheirScreens() throws Exception {
        // A passenger the server signed up.
        Map<String, Object> signUp = new HashMap<>();
        signUp.put("phoneNumber", "+525598765432");
        signUp.put("fullName", "Lucía Torres");
        // Registering makes the stub server issue a code for the number; codeSentTo reads that
        // code back so that authenticate succeeds and returns the new user's id.
        StubServer.call("v1/users/register", signUp);
        signUp.put("code", LegacyApiHandler.codeSentTo("+525598765432"));
        long id = StubServer.call("v1/users/authenticate", signUp).getAsJsonObject("body").get("id").getAsLong();
        User user = new User();
        user.setUserId(id);
        user.setAuthenticationStatus(2);
        user.setFullName("Lucía Torres");
        user.setEmail("lucia@mail.example");
        // The user is saved with the server's id, which the member-get-member page uses below.
        Model.saveUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        LocationClient.setMockLocation(here);
        try {
            ActivityController<PickUpActivity> screen = Robolectric.buildActivity(PickUpActivity.class,
                    PickUpActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup();
            PickUpActivity activity = screen.get();
            // Once the cars of the place are known, Next leads to the ride setup with them.
            TextView next = activity.findViewById(R.id.callTaxiButton);
            // The test waits for both the enabled state and the "next" label, since the button
            // turns into Next only once the categories are known.
            StubBook.until(() -> next.isEnabled() && activity.getString(R.string.next).equals(next.getText().toString()));
            next.performClick();
            StubBook.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent setup = shadowOf(activity).getNextStartedActivity();
            assertEquals("RideSetupActivity", opened(setup));
            // The first category in the CategoryInfo extra must be the stub's "Express".
            assertEquals("Express", ((CategoryInfo) setup.getParcelableExtra("extra_categories")).getCategories().get(0).name);

            View header = ((NavigationView) activity.findViewById(R.id.navigationView)).getHeaderView(0);
            assertEquals("Lucía Torres", ((TextView) header.findViewById(R.id.profileName)).getText().toString());
            assertEquals("lucia@mail.example", ((TextView) header.findViewById(R.id.profileEmail)).getText().toString());
            header.performClick();
            assertEquals("ProfileActivity", opened(activity));

            Menu drawer = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
            drawer.performIdentifierAction(R.id.drawerPromocode, 0);
            // The page is asked for with the app's version (the manifest's versionName).
            String promo = page(activity);
            // The URL is passed as the assertion message, so a failure shows it; only its prefix
            // and the "&version=1.0" suffix are checked, leaving the device value between them
            // open.
            assertTrue(promo, promo.startsWith("https://webview.rideapp.example/promocode?device=") && promo.endsWith("&version=1.0"));
            drawer.performIdentifierAction(R.id.drawerMemberGetMember, 0);
            // The code is "RIDE" followed by the user's id from authentication; id 42, for
            // example, gives code=RIDE42.
            assertEquals("https://webview.rideapp.example/memberGetMember?code=RIDE" + id, page(activity));
            screen.pause().stop().destroy();
        } finally {
            // The finally block removes the saved user and the static state even when an assertion
            // fails.
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
            LocationClient.setMockLocation(null);
            Model.getInstance().setPickUpAddress(null);
        }
    }

    /** The address of the web page the activity opens, once it does. */
    private static String page(PickUpActivity activity) {
        // Waits for the asynchronous start, asserts that it opens the web view, and returns that
        // intent's "url" extra.
        StubBook.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("WebviewActivity", opened(next));
        return next.getStringExtra("url");
    }
}
