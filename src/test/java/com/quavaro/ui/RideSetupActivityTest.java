/*
 * Robolectric tests of RideSetupActivity, the screen a passenger calls a car from. Most tests save
 * user 7 through saveUser, build the screen with PICK_UP and the express category, click confirm,
 * and wait with StubBook.until for the RideService start intent. The ride id is the last path
 * segment of that intent's "rideUrl" extra, and it keys the request the stub recorded, read with
 * StubBook.await. Several tests save state, destroy the screen and rebuild it from the bundle to
 * check what survives a turn. The tests that save a user delete User rows in finally, and most
 * also clear the ride repository so the next test starts empty.
 */
package com.quavaro.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.core.AppComponent;
import com.quavaro.app.services.RideService;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.data.model.CompanyDivision;
import com.quavaro.data.model.Driver;
import com.quavaro.data.model.RideAddress;
import com.quavaro.data.model.ride.BannerCard;
import com.quavaro.data.model.ride.FinishedRide;
import com.quavaro.data.model.ride.FinishedRideMessage;
import com.quavaro.data.model.ride.RideRequest;
import com.quavaro.data.repository.RideRepository;
import com.quavaro.passenger.v3.model.category.Category;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.ui.fragment.dialog.CountdownDialog;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.v2.model.dao.JobHistoryDao;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideSetupActivityTest {

    @Test
    public void aBannerShownWhileTheScreenTurnsStillOpensItsPage() {
        // Pauses frames so they run only as the looper clock is moved by the idleFor calls below.
        ShadowChoreographer.setPaused(true);
        Intent intent = RideSetupActivity.createIntent(RuntimeEnvironment.getApplication(), PICK_UP, null, null);
        ActivityController<RideSetupActivity> turned = Robolectric.buildActivity(RideSetupActivity.class, intent).setup();
        // The banner carries the message "This week only" and a page URL; it is shown as the
        // dialog fragment tagged "PrimaryBannerDialog".
        turned.get().showPrimaryBanner(new BannerCard("LARGE", null, null, "Rides at half price", "This week only", "See more", "https://example.com/promo"));
        // Moves the clock 100 ms so the dialog's fragment transaction and its frames run before
        // state is saved.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Bundle state = new Bundle();
        // Saves state and then pauses, stops and destroys the screen, in the order a real turn
        // uses; the bundle carries the banner fragment.
        turned.saveInstanceState(state).pause().stop().destroy();
        // The new screen is built from the same intent and the saved bundle, so the fragment
        // manager restores the banner dialog.
        RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class, intent).setup(state).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog banner = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrimaryBannerDialog")).getDialog();
        assertEquals("This week only", ((TextView) banner.findViewById(android.R.id.message)).getText().toString());
        banner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The positive button must start an activity whose "url" extra is the banner's page URL.
        assertEquals("https://example.com/promo", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theRideSetupShowsThePickUpAndCallsNoCarWithoutACategory() {
        RideAddress pickUp = new RideAddress(null, -23.56, -46.65, null, "Avenida Paulista", "1000", "São Paulo", null, null);
        RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class,
                RideSetupActivity.createIntent(RuntimeEnvironment.getApplication(), pickUp, null, null)).setup().get();
        assertEquals(pickUp.getTitle(), ((TextView) activity.findViewById(R.id.departure_address_ride_setup_view)
                .findViewById(R.id.address_text)).getText().toString());

        // With no category info, confirming shows the enterAddress toast and starts no service.
        activity.findViewById(R.id.buttonConfirmCall).performClick();
        assertEquals(activity.getString(R.string.enterAddress), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aCategoryPickedBeforeTheScreenTurnsIsTheOneCalled() {
        ShadowChoreographer.setPaused(true);
        saveUser();
        // Comfort is enabled but not marked selected, while express() is marked selected.
        Category comfort = new Gson().fromJson("{\"id\":\"comfort\",\"name\":\"Comfort\",\"enabled\":true}", Category.class);
        try {
            Intent intent = RideSetupActivity.createIntent(RuntimeEnvironment.getApplication(), PICK_UP,
                    new CategoryInfo(Arrays.asList(express(), comfort), null, 0L), null);
            ActivityController<RideSetupActivity> turned = Robolectric.buildActivity(RideSetupActivity.class, intent).setup();
            ((ViewGroup) turned.get().findViewById(R.id.category_list)).getChildAt(1).performClick();
            // Comfort, the child at index 1 of the category list, was clicked just above, before
            // state is saved.
            Bundle state = new Bundle();
            turned.saveInstanceState(state).pause().stop().destroy();
            RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class, intent).setup(state).get();
            // The restored list must still mark comfort as selected.
            assertTrue(((ViewGroup) activity.findViewById(R.id.category_list)).getChildAt(1).isSelected());
            activity.findViewById(R.id.buttonConfirmCall).performClick();
            StubBook.until(() -> shadowOf(activity).peekNextStartedService() != null);
            String rideUrl = shadowOf(activity).getNextStartedService().getStringExtra("rideUrl");
            // A ride URL ending in "/5" gives the key "rideRequest/5"; await returns the JSON body
            // the stub recorded for that call.
            JsonObject request = StubBook.await("rideRequest/" + rideUrl.substring(rideUrl.lastIndexOf('/') + 1));
            // The restored pick is sent, not express, even though express was marked selected.
            assertEquals("comfort", request.get("categoryId").getAsString());
        } finally {
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
            AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository().clearRide();
        }
    }

    @Test
    public void theCorporateDetailsSetBeforeTheCallGoWithTheRequest() {
        ShadowChoreographer.setPaused(true);
        saveUser();
        try {
            RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class, RideSetupActivity.createIntent(
                    RuntimeEnvironment.getApplication(), PICK_UP, new CategoryInfo(Collections.singletonList(express()), null, 0L), null)).setup().get();
            // Employee 42, a division whose cost center is 5, and a note, given before the call is
            // confirmed.
            activity.onCorporateInfo(new RideRequest.CorporateInfo(42L, new CompanyDivision(0, 5L, "Sales"), null, "Client visit"));
            activity.findViewById(R.id.buttonConfirmCall).performClick();
            StubBook.until(() -> shadowOf(activity).peekNextStartedService() != null);
            String rideUrl = shadowOf(activity).getNextStartedService().getStringExtra("rideUrl");
            JsonObject corporate = StubBook.await("rideRequest/" + rideUrl.substring(rideUrl.lastIndexOf('/') + 1)).getAsJsonObject("corporate");
            assertNotNull(corporate);
            // The three fields are joined into one string so that a single assertion reports all
            // of them.
            assertEquals("42, 5, Client visit", corporate.get("employeeId").getAsLong() + ", "
                    + corporate.get("costCenterId").getAsLong() + ", " + corporate.get("note").getAsString());
        } finally {
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
            AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository().clearRide();
        }
    }

    @Test
    public void whileTheServerIsSlowToAnswerTheCallTheScreenGoesOnCountingDown() throws Exception {
        ShadowChoreographer.setPaused(true);
        saveUser();
        // A server that takes the call and has not answered yet.
        try (ServerSocket slow = new ServerSocket(0)) {
            // Points the property quavaro.host_api at the silent socket for this test.
            System.setProperty("quavaro.host_api", "http://localhost:" + slow.getLocalPort());
            RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class, RideSetupActivity.createIntent(
                    RuntimeEnvironment.getApplication(), PICK_UP, new CategoryInfo(Collections.singletonList(express()), null, 0L), null)).setup().get();
            activity.findViewById(R.id.buttonConfirmCall).performClick();
            StubBook.until(() -> activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.tag()) != null);
            DialogFragment countdown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.tag());
            // While the server has not answered, the countdown dialog is still showing.
            assertTrue(countdown.getDialog().isShowing());
            // Leaves the screen while the call is still pending, before try-with-resources closes
            // the socket.
            activity.onBackPressed();
        } finally {
            // Clears the property so that later tests do not send their calls to the closed
            // socket.
            System.clearProperty("quavaro.host_api");
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        }
    }

    @Test
    public void aCarCalledAfterAnEndedRideIsFollowedIntoTheHistoryToo() {
        ShadowChoreographer.setPaused(true);
        saveUser();
        Intent setup = RideSetupActivity.createIntent(RuntimeEnvironment.getApplication(), PICK_UP,
                new CategoryInfo(Collections.singletonList(express()), null, 0L), null);
        try {
            RideSetupActivity first = Robolectric.buildActivity(RideSetupActivity.class, setup).setup().get();
            first.findViewById(R.id.buttonConfirmCall).performClick();
            StubBook.until(() -> shadowOf(first).peekNextStartedService() != null);
            Intent firstFollow = shadowOf(first).getNextStartedService();
            // The ride service follows the first ride to its end and stays, as while a screen is bound to it.
            ServiceController<RideService> service = Robolectric.buildService(RideService.class, firstFollow).create().startCommand(0, 1);
            RideRepository rides = AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository();
            // Waits until the first ride has ended in the repository.
            StubBook.until(() -> rides.getRide() instanceof FinishedRide);

            RideSetupActivity second = Robolectric.buildActivity(RideSetupActivity.class, setup).setup().get();
            second.findViewById(R.id.buttonConfirmCall).performClick();
            // getNextStartedService takes each intent off the queue, so the array holds the last
            // one taken. Polling goes on until an intent carries a ride URL different from the
            // first ride's.
            Intent[] started = new Intent[1];
            StubBook.until(() -> (started[0] = shadowOf(second).getNextStartedService()) != null
                    && !firstFollow.getStringExtra("rideUrl").equals(started[0].getStringExtra("rideUrl")));
            Intent follow = started[0];
            String rideUrl = follow.getStringExtra("rideUrl");
            // The id is the number after the last '/' of the ride URL.
            long rideId = Long.parseLong(rideUrl.substring(rideUrl.lastIndexOf('/') + 1));
            // The already started service gets the second ride with start id 2.
            service.withIntent(follow).startCommand(0, 2);
            // Passes once the history table holds a row for the second ride, so a service that
            // followed one ride to its end follows the next one too.
            StubBook.until(() -> new JobHistoryDao(second).load(rideId) != null);
        } finally {
            // The ride service may still be saving the pick-up address; each DAO call closes the
            // database under the helper's lock.
            synchronized (DatabaseHelper.get()) {
                DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
            }
            AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository().clearRide();
        }
    }

    @Test
    public void aCalledCarGetsADriverGoesOnTheRideAndEndsInTheHistory() {
        // The countdown animates for as long as it shows: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // User 7 becomes the userId the request carries.
        saveUser();
        try {
            RideSetupActivity activity = Robolectric.buildActivity(RideSetupActivity.class, RideSetupActivity.createIntent(
                    RuntimeEnvironment.getApplication(), PICK_UP, new CategoryInfo(Collections.singletonList(express()), null, 0L), null)).setup().get();
            activity.findViewById(R.id.buttonConfirmCall).performClick();
            StubBook.until(() -> activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.tag()) != null);
            DialogFragment countdown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.tag());
            // The countdown dialog shows as soon as the call is confirmed.
            assertTrue(countdown.getDialog().isShowing());

            StubBook.until(() -> shadowOf(activity).peekNextStartedService() != null);
            Intent follow = shadowOf(activity).getNextStartedService();
            String rideUrl = follow.getStringExtra("rideUrl");
            long rideId = Long.parseLong(rideUrl.substring(rideUrl.lastIndexOf('/') + 1));
            // Waits for the stub to record the request for this ride id.
            JsonObject request = StubBook.await("rideRequest/" + rideId);
            // The category comes from express(), the latitude 19.4326 from PICK_UP, and the user 7
            // from saveUser.
            assertEquals("express, 19.4326, 7", request.get("categoryId").getAsString() + ", "
                    + request.get("latitude").getAsDouble() + ", " + request.get("userId").getAsLong());
            // Once the call is sent, the countdown's button only hides it, and says so.
            TextView button = (TextView) ((CountdownDialog) countdown).buttonView();
            // Polls because the button's label changes to "close" only once the call has been
            // sent.
            StubBook.until(() -> activity.getString(R.string.close).equals(button.getText().toString()));

            // The ride service follows the ride as its driver takes it: on the way, then arrived, then ended.
            RideService service = Robolectric.buildService(RideService.class, follow).create().startCommand(0, 1).get();
            Driver[] driver = new Driver[1];
            // Keeps the latest driver from the driver stream; the wait below ends on the first
            // one.
            service.driverWorker.stream().subscribe(d -> driver[0] = d);
            StubBook.until(() -> driver[0] != null);
            assertNotNull(driver[0].getFullName());
            // The history row for this ride stores the pick-up latitude 19.4326, compared within
            // 1e-6.
            assertEquals(19.4326, new JobHistoryDao(activity).load(rideId).getOriginalLat(), 1e-6);
            RideRepository rides = AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository();
            StubBook.until(() -> rides.getRide() instanceof FinishedRide);
            // The finished ride's message id must be RIDE_ENDED, not another way of finishing.
            assertEquals(FinishedRideMessage.RIDE_ENDED, ((FinishedRide) rides.getRide()).getMsgId());
        } finally {
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
            AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository().clearRide();
        }
    }

    /**
     * Shared pick-up point; its latitude 19.4326 is the one the request and history assertions
     * expect.
     */
    private static final RideAddress PICK_UP = new RideAddress(null, 19.4326, -99.1332, null, "Plaza de la Constitución", "2", "Ciudad de México", null, null);

    /** The signed-in passenger (user 7) whose calls the tests send. */
    private static void saveUser() {
        User user = new User();
        user.setId(7);
        user.setPhoneNumber("525512345678");
        Model.saveUser(user);
    }

    /**
     * Parses a new Category on each call, marked selected and enabled, so a test can call it more
     * than once.
     */
    private static Category express() {
        return new Gson().fromJson("{\"id\":\"express\",\"name\":\"Express\",\"selected\":true,\"enabled\":true}", Category.class);
    }
}
