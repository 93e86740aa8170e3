package com.quavaro.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.app.services.RideService;
import com.quavaro.data.model.ride.DriverLocation;
import com.quavaro.data.model.ride.MatchedJob;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.model.ride.Pickup;
import com.quavaro.data.model.ride.RideDropOff;
import com.quavaro.data.model.ride.Route;
import com.quavaro.ui.activity.RideMatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideMatchActivityTest {

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void aCarOnTheWayOffersSmsAndRating() {
        Application app = RuntimeEnvironment.getApplication();
        String rideUrl = "http://localhost:1/ride/1";
        MatchedJob match = new MatchedJob(new DriverLocation(3L, 5f, 0L, -23.56, -46.65), "d", "m", "p", "r", "i",
                null, new Route(null, 900, "_p~iF~ps|U", 300), "CAR_ON_THE_WAY");
        OngoingRide ride = new OngoingRide(rideUrl, rideUrl + "/cancel", 1L, new Pickup(-23.55, -46.64), match,
                new RideDropOff("c", "d"), null);
        // The ride service runs the ride's watch, as the splash starts it before opening the screen;
        // its first poll waits on a clock that does not move.
        RxJavaHooks.setOnComputationScheduler(s -> new TestScheduler());
        Intent start = RideService.buildIntent(app, rideUrl);
        RideService service = Robolectric.buildService(RideService.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RideService.class), service.onBind(start));

        RideMatchActivity activity = Robolectric.buildActivity(RideMatchActivity.class,
                RideMatchActivity.createDefaultIntent(app, ride, null, 12)).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(app.getString(R.string.sms), ((TextView) activity.findViewById(R.id.button_second)).getText().toString());
        assertEquals(app.getString(R.string.evaluate), ((TextView) activity.findViewById(R.id.button_third)).getText().toString());
    }
}
