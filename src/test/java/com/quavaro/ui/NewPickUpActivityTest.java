/*
 * Exercises the new pick-up screen. The tests cover the cards that open address searches and the
 * drawer with its profile header. They also cover the address and car categories fetched for a
 * location, and the special pick-up point selector before and after the screen is recreated. Each
 * test pauses the choreographer first, so frames run only as the looper clock is advanced with
 * idle or idleFor. Server answers arrive off the main thread, so waits go through StubBook.until,
 * and firstCarOffered repeats the Choose car tap until the ride setup intent carries the expected
 * first category. Tests that set a pick-up address clear it on the shared Model when they end.
 */
package com.quavaro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaro.AppIds;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.data.model.Point;
import com.quavaro.data.model.RideAddress;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.ui.dialog.PointSelectionDialog;
import com.quavaro.ui.widget.PickUpCardView;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.ProfileActivity;
import com.quavaro.ui.activity.SearchAddressActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPickUpActivityTest {

    @Test
    public void theCardAsksForADestinationAndItsFirstTapOpensTheSearch() {
        // The card's radar pulses for as long as no destination is set; frames then come only as
        // the clock moves, else idling would run that endless animation.
        ShadowChoreographer.setPaused(true);
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class,
                NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, null)).setup().get();
        // Runs the work posted during setup so the drop-off card has its hint before it is read.
        shadowOf(getMainLooper()).idle();

        // The hint is the description view inside the drop-off card, found by its AppIds id.
        TextView hint = activity.findViewById(R.id.dropOffView).findViewById(AppIds.ViewIds.description);
        assertEquals(activity.getString(R.string.insert_destination), hint.getText().toString());

        // The first tap on it opens the destination search (request 84).
        activity.findViewById(R.id.dropOffView).performClick();
        // The tap reaches the screen through the main thread's scheduler once the clock moves.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Takes the started-for-result request so both its target and its request code can be
        // checked.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(84, search.requestCode);
    }

    @Test
    public void theMenuOpensTheDrawerWhoseHeaderOpensTheProfile() {
        ShadowChoreographer.setPaused(true);
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class,
                NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, null)).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is an ImageButton child of the toolbar, so every ImageButton child
        // is clicked without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Half a second of clock lets the posted click and the drawer's opening run before
        // isDrawerOpen is asked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        // The menu tap must open the drawer, not finish the screen.
        assertFalse(activity.isFinishing());

        View header = ((NavigationView) activity.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals(activity.getString(R.string.logIn), ((TextView) header.findViewById(R.id.profileName)).getText().toString());
        // The header is clicked directly, and its start request is read at once with no clock
        // advance.
        header.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atMexicoCityThePickUpShowsTheAddressThereAndTheRideSetupGetsItsCategories() {
        ShadowChoreographer.setPaused(true);
        // A fixed location at 19.4326, -99.1332, passed to the screen through its intent.
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class,
                NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, here)).setup().get();
        TextView address = activity.findViewById(AppIds.ViewIds.pickUpView).findViewById(AppIds.ViewIds.description);
        // The address comes from the server off the main thread, so the card's text is polled
        // until it starts with the expected place.
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));


        // Choosing a car hands the categories offered there to the ride setup, once they came.
        assertEquals("Express", firstCarOffered(activity, "Express"));
        // The pick-up address is kept on the shared Model, so it is cleared here to keep it out of
        // the next test.
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    public void aPickUpSearchedInSaoPauloOffersSaoPaulosCars() {
        ShadowChoreographer.setPaused(true);
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class,
                NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, here)).setup().get();
        TextView address = activity.findViewById(AppIds.ViewIds.pickUpView).findViewById(AppIds.ViewIds.description);
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));

        // A tap on the pick-up card opens the address search with request 42, where the drop-off
        // card uses 84.
        activity.findViewById(AppIds.ViewIds.pickUpView).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(42, search.requestCode);
        // A São Paulo address at -23.5614, -46.6559, handed back as the search's result.
        RideAddress masp = new RideAddress(null, -23.5614, -46.6559, "MASP", "Avenida Paulista", "1578", "São Paulo", null, null, null, 0);
        // receiveResult delivers RESULT_OK with the address under extra_address, as if the search
        // screen had returned it.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("extra_address", masp));

        // Pop, where the starting location gave Express, shows the categories now follow the
        // searched city.
        assertEquals("Pop", firstCarOffered(activity, "Pop"));
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    public void theSelectorOfASpecialPickUpListsItsPointsAndTheOneChosenBecomesThePickUpPoint() {
        ShadowChoreographer.setPaused(true);
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class,
                NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, null)).setup().get();
        // The selector lists the points in this order, so index 1 is the terminal.
        Point gate = new Point("Gate 1", 19.4361, -99.0719);
        Point terminal = new Point("Terminal 2", 19.4210, -99.0810);
        activity.showPickUpPoints(Arrays.asList(gate, terminal));
        // Shows the selector with the gate as the current point; the dialog appears once the
        // looper runs.
        activity.showPointsSelector(gate);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        // The selector is a DialogFragment found by its tag, and its dialog is an AlertDialog
        // holding a list.
        AlertDialog selector = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PointSelectionDialog.TAG)).getDialog();
        ListView list = selector.getListView();
        assertEquals("Terminal 2", list.getAdapter().getItem(1).toString());
        // performItemClick with the row view, position 1 and id 1 picks the second point.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Choosing must set the card's pick-up point to that same Point, compared with equals.
        assertEquals(terminal, ((PickUpCardView) activity.findViewById(R.id.pickUpCardView)).getPickUpPoint());
    }

    @Test
    public void aPointChosenAfterTheScreenTurnsBecomesTheSpecialPickUpPoint() {
        ShadowChoreographer.setPaused(true);
        Intent intent = NewPickUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, null);
        // The first instance is kept as a controller so its state can be saved and its lifecycle
        // ended, as on a rotation.
        ActivityController<NewPickUpActivity> turned = Robolectric.buildActivity(NewPickUpActivity.class, intent).setup();
        Point gate = new Point("Gate 1", 19.4361, -99.0719);
        Point terminal = new Point("Terminal 2", 19.4210, -99.0810);
        turned.get().showPickUpPoints(Arrays.asList(gate, terminal));
        turned.get().showPointsSelector(gate);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Bundle state = new Bundle();
        // State is saved before the pause, stop and destroy so the bundle holds the dialog
        // fragment and its points.
        turned.saveInstanceState(state).pause().stop().destroy();
        // The new instance is set up from that bundle, so its fragment manager brings the selector
        // back.
        NewPickUpActivity activity = Robolectric.buildActivity(NewPickUpActivity.class, intent).setup(state).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        AlertDialog selector = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PointSelectionDialog.TAG)).getDialog();
        ListView list = selector.getListView();
        // Both points came back, not only the chosen one.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The restored dialog's choice must reach this new instance's card, not the destroyed one.
        assertEquals(terminal, ((PickUpCardView) activity.findViewById(R.id.pickUpCardView)).getPickUpPoint());
    }

    /** The first category that "Choose car" hands to the ride setup, once it is [expected]. */
    public static String firstCarOffered(NewPickUpActivity activity, String expected) {
        // A one-element array lets the polling lambda hand the last started intent to the code
        // after the wait.
        Intent[] setup = new Intent[1];
        StubBook.until(() -> {
            // Each poll taps again, since an earlier tap may have started nothing or a setup
            // without the expected categories.
            activity.findViewById(R.id.buttonChooseCar).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            // getNextStartedActivity takes the intent off the queue, so each poll sees only what
            // the latest tap started.
            setup[0] = shadowOf(activity).getNextStartedActivity();
            CategoryInfo info = setup[0] == null ? null : setup[0].getParcelableExtra("extra_categories");
            // Met only for a non-empty list whose first name equals expected; a list starting with
            // Pop fails an Express wait, and the loop taps again.
            return info != null && info.getCategories().size() > 0 && expected.equals(info.getCategories().get(0).name);
        });
        assertEquals(RideSetupActivity.class.getName(), setup[0].getComponent().getClassName());
        // After the wait the kept intent is known to hold the expected first name, so the extra is
        // read again from it.
        return ((CategoryInfo) setup[0].getParcelableExtra("extra_categories")).getCategories().get(0).name;
    }
}
