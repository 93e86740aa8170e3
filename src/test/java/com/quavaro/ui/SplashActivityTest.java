/*
 * Checks where SplashActivity sends the user. A passenger with no saved user gets a sign-up dialog
 * that opens RegisterUserInfoActivity and sends a report of installed apps. A signed-up passenger
 * goes to NewPickUpActivity, which names the device position. A view link keeps its Intent in the
 * PickUpFragment instead of starting another activity. Users are saved through Model.saveUser into
 * the database behind DatabaseHelper, which the @After method empties. The static block sets the
 * location property before any test runs, so the pick-up map later names that position.
 */
package com.quavaro.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavaro.AppIds;
import com.quavaro.StubBook;

import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.ui.activity.SplashActivity;
import com.quavaro.ui.fragment.PickUpFragment;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        // The start's location setting (Mexico City), read by the location stand-in at its first use.
        System.setProperty("quavaro.location", "19.4326,-99.1332");
    }

    /** The database helper lives for the process, so the passenger saved here is removed again. */
    @After
    public void forgetThePassenger() {
        // A null where clause removes every row of "User", so the next test starts with no
        // passenger, whatever id was saved.
        DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
    }

    private static String openedBy(SplashActivity splash) {
        // Callers use this only when a start is expected; if nothing was started, getComponent is
        // called on a null Intent and throws.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPassengerWhoHasNotSignedUpGetsTheSignUpOfferAndTheAppScanIsReported() {
        android.content.pm.PackageInfo taxiApp = new android.content.pm.PackageInfo();
        taxiApp.packageName = "br.com.easytaxi";
        // Installs one package through the shadow package manager, so the scan finds exactly one
        // of the apps the server lists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taxiApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears after asynchronous work, so the test waits until one exists before
        // casting it.
        StubBook.until(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign up with your phone number to call a car.",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts sign-up and finishes the splash; idling the looper runs the
        // work that click posts.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RegisterUserInfoActivity.class.getName(), openedBy(splash));
        assertTrue(splash.isFinishing());

        // Of the apps the server lists, one is installed here.
        JsonObject scan = StubBook.await("competitors");
        // With one of the three listed apps installed, "ci" holds only the value 1, while "cn"
        // keeps all three entries.
        assertEquals("[1]", scan.getAsJsonArray("ci").toString());
        assertEquals(3, scan.getAsJsonArray("cn").size());
    }

    @Test
    public void aSignedUpPassengerGoesToThePickUpMap() {
        User user = new User();
        user.setId(7);
        // An id plus the authenticated status counts as signed up, so the splash skips the offer
        // and starts the map directly.
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        Model.saveUser(user);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent pickUp = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewPickUpActivity.class.getName(), pickUp.getComponent().getClassName());

        // Opened with no position, the pick-up takes the device's (the start's setting) and names it.
        ShadowChoreographer.setPaused(true);
        NewPickUpActivity map = Robolectric.buildActivity(NewPickUpActivity.class, pickUp).setup().get();
        TextView address = map.findViewById(AppIds.ViewIds.pickUpView).findViewById(AppIds.ViewIds.description);
        // An address text starting with that square's name shows that the position from the static
        // block was turned into a place name.
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));
        // Reuses NewPickUpActivityTest's check that the first car offered on this map is
        // "Express".
        NewPickUpActivityTest.firstCarOffered(map, "Express");
        // Model is a singleton, so the pick-up address set by the map is cleared before the next
        // test.
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    public void aLinkKeepsItsIntentInThePickUpFragmentInsteadOfOpeningTheMap() {
        User user = new User();
        user.setId(7);
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        Model.saveUser(user);

        // A view Intent with the app's own URI scheme stands for an opened link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quavaro://inbox"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // No activity is started: the splash itself hosts the pick-up fragment for the link.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The fragment holds the link under "arg_intent"; reading its data string back shows the
        // Intent was kept whole.
        Intent kept = splash.getSupportFragmentManager().findFragmentByTag(PickUpFragment.TAG).getArguments().getParcelable("arg_intent");
        assertEquals("quavaro://inbox", kept.getDataString());
    }
}
