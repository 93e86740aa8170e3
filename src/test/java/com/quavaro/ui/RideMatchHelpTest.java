package com.quavaro.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.app.services.RideService;
import com.quavaro.data.model.ride.DriverLocation;
import com.quavaro.data.model.ride.MatchedJob;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.model.ride.Pickup;
import com.quavaro.data.model.ride.RideDropOff;
import com.quavaro.data.model.ride.Route;
import com.quavaro.ui.activity.RideMatchActivity;
import com.quavaro.v2.view.activity.WebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ride screen's Help (to be moved into RideMatchActivityTest, whose tap and shownText it uses). */
@RunWith(RobolectricTestRunner.class)
public class RideMatchHelpTest {

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void helpInTheToolbarsMenuOpensTheFaqPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String rideUrl = "http://localhost:1/ride/1";
        MatchedJob match = new MatchedJob(new DriverLocation(3L, 5f, 0L, -23.56, -46.65), "d", "m", "p", "r", "i",
                null, new Route(null, 900, "_p~iF~ps|U", 300), "CAR_ON_THE_WAY");
        OngoingRide ride = new OngoingRide(rideUrl, rideUrl + "/cancel", 1L, new Pickup(-23.55, -46.64), match,
                new RideDropOff("c", "d"), null);
        RxJavaHooks.setOnComputationScheduler(s -> new TestScheduler());
        Intent start = RideService.buildIntent(app, rideUrl);
        RideService service = Robolectric.buildService(RideService.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RideService.class), service.onBind(start));
        RideMatchActivity activity = Robolectric.buildActivity(RideMatchActivity.class,
                RideMatchActivity.createDefaultIntent(app, ride, null, 12)).setup().get();

        // The toolbar's overflow button opens its menu; a tap on Help there.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(activity.<Toolbar>findViewById(R.id.toolbar), "OverflowMenuButton");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = shownText(app.getString(R.string.action_faq_title));
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        StubBook.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.host_webview) + "/faq", page.getStringExtra(WebviewActivity.EXTRA_URL));
        assertEquals(R.string.faq, page.getIntExtra(WebviewActivity.EXTRA_TITLE_RES_ID, 0));
    }

    /** Clicks the first view under [root] whose class has this simple name (as in RideMatchActivityTest). */
    private static boolean tap(View root, String className) {
        if (root.getClass().getSimpleName().equals(className)) {
            root.performClick();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), className)) {
                return true;
            }
        }
        return false;
    }

    /** The text shown with these words in any window (as in RideMatchActivityTest). */
    private static TextView shownText(String text) throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : (java.util.List<?>) views.get(windows)) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            ((View) root).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown()) {
                    return (TextView) view;
                }
            }
        }
        throw new AssertionError("Not shown: " + text);
    }
}
