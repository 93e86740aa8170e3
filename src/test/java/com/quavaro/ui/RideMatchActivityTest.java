/*
 * Robolectric tests of the ride screen for a ride that already has a driver. Most tests build the
 * screen through carOnTheWay, which starts a RideService and binds it with RxJava's computation
 * scheduler frozen, then opens RideMatchActivity from its default intent. Toolbar menu checks go
 * through tapMenuRow, which clicks the overflow button and then looks up the row text in every
 * window through shownText. The long last test gets its ride from RideSetupActivity instead, so it
 * saves a user and clears the ride repository afterwards. resetSchedulers runs after every test to
 * undo the scheduler hook that carOnTheWay installs.
 */
package com.quavaro.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.component.Views;
import com.didi.stubserver.LegacyApiHandler;
import com.google.gson.Gson;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.data.model.Driver;
import com.quavaro.data.model.RideAddress;
import com.quavaro.data.model.ride.CancelReasons;
import com.quavaro.app.services.RideService;
import com.quavaro.contract.RideMatchContract;
import com.quavaro.core.AppComponent;
import com.quavaro.data.model.ride.DriverLocation;
import com.quavaro.data.model.ride.MatchedJob;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.model.ride.Pickup;
import com.quavaro.data.model.ride.RideDropOff;
import com.quavaro.data.model.ride.Route;
import com.quavaro.passenger.v3.model.category.Category;
import com.quavaro.ui.activity.RideMatchActivity;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.v2.view.activity.ReasonToCancelActivity;
import com.quavaro.v2.view.activity.WebviewActivity;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideMatchActivityTest {

    /**
     * Runs after each test; without it the TestScheduler factory installed by carOnTheWay would
     * stay in place and freeze computation work in later tests.
     */
    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void aCarOnTheWayOffersSmsAndRating() {
        Application app = RuntimeEnvironment.getApplication();
        RideMatchActivity activity = carOnTheWay(app);
        // Idles the main looper so that UI updates posted while the screen set itself up run
        // before the button labels are read.
        shadowOf(getMainLooper()).idle();

        // In the car-on-the-way state, the second action button reads the SMS label and the third
        // reads the rating label.
        assertEquals(app.getString(R.string.sms), ((TextView) activity.findViewById(R.id.button_second)).getText().toString());
        assertEquals(app.getString(R.string.evaluate), ((TextView) activity.findViewById(R.id.button_third)).getText().toString());
    }

    @Test
    public void aPlateThatComesAfterTheDriverIsShown() {
        RideMatchActivity activity = carOnTheWay(RuntimeEnvironment.getApplication());
        // The first driver update has no plate; the second repeats the same driver with a
        // lowercase plate. The header must then show it as "ABC1D23" and make it visible, so a
        // plate that arrives late still updates the view.
        activity.showDriverInfo(new Driver("Ana Souza", null, null, null, "Onix", null, null, null, null));
        activity.showDriverInfo(new Driver("Ana Souza", null, null, null, "Onix", null, "abc1d23", null, null));
        TextView plate = activity.findViewById(R.id.driver_view_header).findViewById(R.id.car_plate);
        assertEquals("ABC1D23", plate.getText().toString());
        assertEquals(View.VISIBLE, plate.getVisibility());
    }

    @Test
    public void helpInTheToolbarsMenuOpensTheFaqPage() {
        Application app = RuntimeEnvironment.getApplication();
        RideMatchActivity activity = carOnTheWay(app);
        tapMenuRow(activity.findViewById(R.id.toolbar), app.getString(R.string.action_faq_title));
        // The menu click starts the page asynchronously, so the test polls with peek, which leaves
        // the intent in place; getNextStartedActivity on the next line then takes it.
        StubBook.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the host_webview string with "/faq" appended, and the title goes as a
        // resource id; the 0 default makes a missing extra fail the assertion.
        assertEquals(app.getString(R.string.host_webview) + "/faq", page.getStringExtra(WebviewActivity.EXTRA_URL));
        assertEquals(R.string.faq, page.getIntExtra(WebviewActivity.EXTRA_TITLE_RES_ID, 0));
    }

    @Test
    public void aTurnedRideScreenStillNamesTheDestination() {
        Application app = RuntimeEnvironment.getApplication();
        RideAddress destination = new RideAddress(null, 19.426, -99.1863, null, "Museo Nacional de Antropología", null, "Ciudad de México", null, null);
        ActivityController<RideMatchActivity> controller = carOnTheWay(app, destination).setup();
        // recreate destroys the activity and builds a new one from its saved state, as a screen
        // turn does; the destination title must still reach the address view.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        // After recreate, controller.get() returns the new instance, not the destroyed one.
        assertEquals(destination.getTitle(), ((TextView) controller.get().findViewById(R.id.destination_address_ride_match_view)
                .findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void aRecallDialogShownWhileTheScreenTurnsStillCallsANewDriver() {
        // No destination is passed here, since this test does not look at it.
        ActivityController<RideMatchActivity> controller = carOnTheWay(RuntimeEnvironment.getApplication(), null).setup();
        controller.get().showRideActionDialog(1L);
        shadowOf(getMainLooper()).idle();
        // The fragment manager restores the showing dialog fragment into the recreated activity.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        RideMatchActivity activity = controller.get();
        // The presenter's recall is recorded here; every other call goes on to the screen's presenter.
        RideMatchContract.Presenter presenter = activity.getPresenter();
        // A one-element array, so that the lambda below can record the call.
        boolean[] recalled = new boolean[1];
        // A dynamic proxy for the Presenter interface records onRecallResult and forwards every
        // other method by reflection to the presenter saved above. The assertion therefore shows
        // that the restored dialog's positive button reaches the new activity's presenter.
        activity.setPresenter((RideMatchContract.Presenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RideMatchContract.Presenter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRecallResult")) {
                        recalled[0] = true;
                        return null;
                    }
                    return method.invoke(presenter, args);
                }));
        DialogFragment recall = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RideDialogFragment");
        ((AlertDialog) recall.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // True only if the click went through to onRecallResult on the presenter the new activity
        // now holds.
        assertTrue(recalled[0]);
    }

    /** The ride screen of a car on its way, its ride watched by the ride service, as the splash opens it. */
    private static RideMatchActivity carOnTheWay(Application app) {
        // setup() runs create, start and resume before the activity is returned.
        return carOnTheWay(app, null).setup().get();
    }

    private static ActivityController<RideMatchActivity> carOnTheWay(Application app, RideAddress destination) {
        String rideUrl = "http://localhost:1/ride/1";
        // The status "CAR_ON_THE_WAY" puts the screen in the state whose action buttons the first
        // test checks.
        MatchedJob match = new MatchedJob(new DriverLocation(3L, 5f, 0L, -23.56, -46.65), "d", "m", "p", "r", "i",
                null, new Route(null, 900, "_p~iF~ps|U", 300), "CAR_ON_THE_WAY");
        // The cancel URL is the ride URL with "/cancel" appended, and the ride id is 1.
        OngoingRide ride = new OngoingRide(rideUrl, rideUrl + "/cancel", 1L, new Pickup(-23.55, -46.64), match,
                new RideDropOff("c", "d"), null);
        // The ride service runs the ride's watch, as the splash starts it before opening the screen;
        // its first poll waits on a clock that does not move.
        RxJavaHooks.setOnComputationScheduler(s -> new TestScheduler());
        Intent start = RideService.buildIntent(app, rideUrl);
        // The service is created and started with start id 1 from the same intent the screen would
        // bind with.
        RideService service = Robolectric.buildService(RideService.class, start).create().startCommand(0, 1).get();
        // Registers this service's binder so that the activity's bindService call connects to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RideService.class), service.onBind(start));

        return Robolectric.buildActivity(RideMatchActivity.class,
                RideMatchActivity.createDefaultIntent(app, ride, destination, 12));
    }

    @Test
    public void aCarCalledToADestinationNamesItAndItsCategoryAndIsCancelledOnTheServerWithItsReasons() throws Exception {
        // With the choreographer paused, frame callbacks run only as the looper clock advances.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(7);
        user.setPhoneNumber("525512345678");
        // User 7 is the passenger whose call the setup screen sends.
        Model.saveUser(user);
        RideAddress pickUp = new RideAddress(null, 19.4326, -99.1332, null, "Plaza de la Constitución", "2", "Ciudad de México", null, null);
        RideAddress destination = new RideAddress(null, 19.426, -99.1863, null, "Museo Nacional de Antropología", null, "Ciudad de México", null, null);
        // The one category is marked selected and enabled, so confirming calls it without a pick.
        Category express = new Gson().fromJson("{\"id\":\"express\",\"name\":\"Express\",\"selected\":true,\"enabled\":true}", Category.class);
        try {
            RideSetupActivity setup = Robolectric.buildActivity(RideSetupActivity.class, RideSetupActivity.createIntent(app, pickUp,
                    new CategoryInfo(java.util.Collections.singletonList(express), null, 0L), destination)).setup().get();
            setup.findViewById(R.id.buttonConfirmCall).performClick();
            // Waits for the setup screen to start the RideService that follows the call.
            StubBook.until(() -> shadowOf(setup).peekNextStartedService() != null);
            Intent follow = shadowOf(setup).getNextStartedService();
            // The service is built from the setup's own intent, its binder is registered for later
            // binds, and that binder is handed straight to the setup through onServiceConnected.
            RideService service = Robolectric.buildService(RideService.class, follow).create().startCommand(0, 1).get();
            ComponentName name = new ComponentName(app, RideService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(follow));
            setup.onServiceConnected(name, service.onBind(follow));
            // A driver takes the ride: the setup hands it to the ride screen.
            StubBook.until(() -> shadowOf(setup).peekNextStartedActivity() != null);
            // Opens the ride screen from the intent the setup started once a driver took the ride.
            RideMatchActivity match = Robolectric.buildActivity(RideMatchActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
            assertEquals(destination.getTitle(), ((TextView) match.findViewById(R.id.destination_address_ride_match_view)
                    .findViewById(R.id.address_text)).getText().toString());
            Toolbar toolbar = match.findViewById(R.id.toolbar);
            // The toolbar title gets the category name later, so the test polls until it contains
            // "Express".
            StubBook.until(() -> String.valueOf(toolbar.getTitle()).contains("Express"));

            tapMenuRow(toolbar, app.getString(R.string.action_cancel_ride_title));
            StubBook.until(() -> shadowOf(match).peekNextStartedActivity() != null);
            Intent reasons = shadowOf(match).getNextStartedActivity();
            assertEquals(ReasonToCancelActivity.class.getName(), reasons.getComponent().getClassName());
            assertEquals("I changed my plans", ((CancelReasons) reasons.getParcelableExtra("jobCancelledInfo")).getCancelReasons()[1].getName());
            String rideUrl = follow.getStringExtra("rideUrl");
            // The stub key is "ride/" plus the last path segment of the ride URL, so a URL ending
            // in "/9" gives "ride/9". The stub must hold no ride under it once the ride is
            // cancelled.
            assertNull(LegacyApiHandler.kept("ride/" + rideUrl.substring(rideUrl.lastIndexOf('/') + 1)));
            // The progress dialog's dismissal is a fragment transaction, run after the next frame.
            StubBook.until(() -> match.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment") == null);
        } finally {
            // Removes the saved user and the stored ride so that later tests start without them.
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
            AppComponent.from(RuntimeEnvironment.getApplication()).rideRepository().clearRide();
        }
    }

    /**
     * The toolbar's overflow button, once the menu is built, opens its menu; its rows show once the
     * popup is laid out (frames come between the ride's updates): a tap on the row with this title.
     */
    private static void tapMenuRow(Toolbar toolbar, String title) {
        // The overflow button exists only once the menu is built, so the tap is retried until tap
        // finds it and returns true.
        StubBook.until(() -> tap(toolbar, "OverflowMenuButton"));
        StubBook.until(() -> shownText(title) != null);
        View row = shownText(title);
        // Climbs from the text view to the row that is a direct child of the ListView, since
        // performItemClick needs that row and its position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView menu = (ListView) row.getParent();
        // Clicks the row as the list's own item click would, with id 0.
        menu.performItemClick(row, menu.getPositionForView(row), 0);
    }

    /** Clicks the first view under [root] whose class has this simple name. */
    private static boolean tap(View root, String className) {
        // Depth-first, parent before children; a view matches by its class's simple name alone,
        // and the search stops at the first match.
        if (root.getClass().getSimpleName().equals(className)) {
            root.performClick();
            return true;
        }
        // A view that is not a ViewGroup has no children, so the loop ends at once for it.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), className)) {
                return true;
            }
        }
        return false;
    }

    /** The text shown with these words in any window (the activity's or a popup's), or null. */
    private static TextView shownText(String text) {
        // WindowManagerGlobal lists the root view of every window, so popup menus are searched
        // along with the activity.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView shown = Views.findShownText(root, text);
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }
}
