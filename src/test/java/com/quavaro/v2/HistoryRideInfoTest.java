/*
 * Covers two ride-rating paths. In the first, a history row saved through the DAO opens the
 * ride-info screen, and its star ratings are posted to the stub server at the ride's rating URL.
 * In the second, stars picked on the screen survive it being paused, stopped and resumed. The
 * rating URL is built from ApiHost.url(), so the request reaches the stub host. The first test
 * writes to the shared database and clears the table at its end.
 */
package com.quavaro.v2;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.core.ApiHost;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.view.activity.HistoryActivity;
import com.quavaro.v2.view.activity.RideInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryRideInfoTest {

    @Test
    public void aHistoryRowOpensItsRideWhoseFourStarRatingReachesTheServer() {
        JobHistoryDao dao = new JobHistoryDao(RuntimeEnvironment.getApplication());
        // The rateUrl points at the stub path for ride 31, which matches the key "rating/31"
        // awaited below.
        dao.save(JsonConverter.parse("{\"rideId\":31,\"address\":\"Paseo de la Reforma\","
                + "\"number\":\"222\",\"jobDate\":1600000000000,\"rateUrl\":\"" + ApiHost.url() + "/v1/rides/31/rating\"}", JobHistory.class));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().resume().get();
        ListView list = history.findViewById(R.id.historyListView);
        // The list fills asynchronously, so the test waits until the adapter has a row before
        // clicking it.
        StubBook.until(() -> list.getAdapter().getCount() > 0);
        // performItemClick needs a row view; getView builds the one for position 0, so the list's
        // click listener receives the saved ride.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The history screen only records the intent it started, so the ride-info activity is
        // built from that same intent.
        Intent opened = shadowOf(history).getNextStartedActivity();

        RideInfoActivity info = Robolectric.buildActivity(RideInfoActivity.class, opened).setup().get();
        // Address and number are joined with a comma: "Paseo de la Reforma" and "222" give "Paseo
        // de la Reforma, 222".
        assertEquals("Paseo de la Reforma, 222", ((TextView) info.findViewById(R.id.rideInfoAddress)).getText().toString());
        ((RatingBar) info.findViewById(R.id.rideInfoDriverRatingBar)).setRating(4);
        ((RatingBar) info.findViewById(R.id.rideInfoCarRatingBar)).setRating(4);
        info.findViewById(R.id.rideInfoSubmitButton).performClick();
        // StubBook.await waits until the stub server receives the rating request for ride 31 and
        // returns its JSON body, from which driverRate is read.
        assertEquals(4, StubBook.await("rating/31").get("driverRate").getAsInt());
        // Four stars ask for a store review, in the support library's dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cleaning the table keeps this ride out of other tests' history; the call is skipped if
        // an assertion above fails.
        dao.cleanTable();
    }

    @Test
    public void starsPickedBeforeThePassengerLeftAndCameBackStay() {
        JobHistory ride = JsonConverter.parse("{\"rideId\":32,\"address\":\"Avenida Insurgentes\",\"jobDate\":1600000000000,"
                + "\"rateUrl\":\"" + ApiHost.url() + "/v1/rides/32/rating\"}", JobHistory.class);
        ActivityController<RideInfoActivity> screen = Robolectric.buildActivity(RideInfoActivity.class,
                RideInfoActivity.createIntent(RuntimeEnvironment.getApplication(), ride, false)).setup();
        RatingBar driver = screen.get().findViewById(R.id.rideInfoDriverRatingBar);
        RatingBar car = screen.get().findViewById(R.id.rideInfoCarRatingBar);
        driver.setRating(5);
        car.setRating(4);
        // The activity is cycled through pause, stop, start and resume without being recreated, so
        // the bars must keep their values across those callbacks.
        screen.pause().stop().start().resume();
        assertEquals(5, driver.getRating(), 0);
        assertEquals(4, car.getRating(), 0);
    }
}
