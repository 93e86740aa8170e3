/*
 * Robolectric test of the places controller's recent-places reply, built from rides saved in the
 * local history table. Three rides are saved, and two of them share an address and number. The
 * controller's reply reaches a handler on the main looper, which the test registers before calling
 * execute. The test then waits for that reply and checks its message code, its order and that the
 * duplicate is gone. tearDown empties the history table so that later tests start with no saved
 * rides.
 */
package com.quavaro.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.v2.controller.places.PlacesController;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.model.Place;
import com.quavaro.v2.model.dao.JobHistoryDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlacesControllerTest {

    private static JobHistory ride(long id, String address, String number, double lat, double lng) {
        // Builds each ride through the same JSON parser the app uses. The address and number are
        // pasted inside quotes unescaped, so they must not contain a quote, and every ride gets
        // the same fixed job date.
        return JsonConverter.parse("{\"rideId\":" + id + ",\"address\":\"" + address + "\",\"number\":\"" + number
                + "\",\"originalLat\":" + lat + ",\"originalLng\":" + lng + ",\"jobDate\":1600000000000}", JobHistory.class);
    }

    @After
    public void tearDown() {
        new JobHistoryDao(RuntimeEnvironment.getApplication()).cleanTable();
    }

    @Test
    public void recentPlacesComeNearestFirstWithoutRepeats() throws Exception {
        JobHistoryDao dao = new JobHistoryDao(RuntimeEnvironment.getApplication());
        dao.save(ride(1, "Rua Augusta", "2690", -23.5646, -46.6666));
        dao.save(ride(2, "Praia de Copacabana", "1702", -22.9711, -43.1822));
        dao.save(ride(3, "Rua Augusta", "2690", -23.5646, -46.6666));
        final Message[] reply = new Message[1];
        PlacesController controller = new PlacesController();
        controller.addOutboxHandler(new Handler(Looper.getMainLooper(), msg -> {
            // The looper recycles msg once this callback returns, so a copy is kept for the
            // assertions.
            reply[0] = Message.obtain(msg);
            return true;
        }));
        PickUpInfo pickUp = new PickUpInfo();
        pickUp.setOriginalPinPoint(new LatLng(-22.97, -43.18));

        controller.execute(121, pickUp);
        // Waits at most about 2 seconds (100 × 20 ms). It runs the main looper on each pass so
        // that a reply posted to it gets delivered.
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(228, reply[0].what);
        @SuppressWarnings("unchecked")
        List<Place> places = (List<Place>) reply[0].obj;
        // Three rides were saved but rides 1 and 3 are identical, so only two places remain.
        assertEquals(2, places.size());
        // The pick-up at -22.97, -43.18 is far closer to Copacabana (-22.9711, -43.1822) than to
        // Rua Augusta (-23.5646), so it comes first, named "address, number".
        assertEquals("Praia de Copacabana, 1702", places.get(0).getName());
        assertEquals(Place.PlaceType.HISTORY, places.get(1).getPlaceType());
        controller.dispose();
    }
}
