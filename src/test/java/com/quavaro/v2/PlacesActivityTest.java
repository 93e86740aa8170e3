/*
 * Checks that the places screen offers places near the model's pick-up address and recent pick-up
 * places from the ride history, and that choosing a recent place returns it as the activity
 * result. Both tests rely on static state, the history table and the model's pick-up address,
 * which tearDown resets after each test.
 */
package com.quavaro.v2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.view.activity.PlacesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so saved rides and the pick-up address do not
        // carry over.
        new JobHistoryDao(RuntimeEnvironment.getApplication()).cleanTable();
        Model.getInstance().setPickUpAddress(null);
    }

    @Test
    public void thePlacesNearThePickUpAreOffered() {
        // The pick-up address is placed in the model before the screen starts, so the nearby list
        // is built for this point.
        Model.getInstance().setPickUpAddress(new RideAddress(null, 19.4330, -99.1340, null, "Plaza de la Constitución", "1",
                "Ciudad de México", null, null));
        Activity activity = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        LinearLayout nearby = (LinearLayout) activity.findViewById(R.id.linearLayoutNearbyPlaces);
        // Waits until at least one nearby row has been inflated.
        StubBook.until(() -> nearby.findViewById(R.id.placeRowName) != null);
        assertEquals("Zócalo", ((TextView) nearby.findViewById(R.id.placeRowName)).getText().toString());
    }

    @Test
    public void aRecentPickUpPlaceIsOfferedAndChosen() throws Exception {
        // The saved ride has an address, number, city and original coordinates; the chosen result
        // is later checked for its street and number.
        new JobHistoryDao(RuntimeEnvironment.getApplication()).save(JsonConverter.parse("{\"rideId\":5,\"address\":\"Rua Augusta\","
                + "\"number\":\"2690\",\"city\":\"São Paulo\",\"originalLat\":-23.5646,\"originalLng\":-46.6666,\"jobDate\":1600000000000}", JobHistory.class));
        Activity activity = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        LinearLayout recent = (LinearLayout) activity.findViewById(R.id.linearLayoutRecentPlaces);
        // The presenter reads the ride history on its own thread.
        for (int i = 0; i < 100 && recent.getChildCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Index 2 is the third child, where the saved ride's row is expected.
        View row = recent.getChildAt(2);
        assertEquals("Rua Augusta, 2690", ((TextView) row.findViewById(R.id.placeRowName)).getText().toString());

        // The click must set RESULT_OK, with the chosen place as a RideAddress under
        // "extra_address".
        row.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RideAddress chosen = shadowOf(activity).getResultIntent().getParcelableExtra("extra_address");
        assertEquals("Rua Augusta", chosen.getStreet());
        assertEquals("2690", chosen.getNumber());
    }
}
