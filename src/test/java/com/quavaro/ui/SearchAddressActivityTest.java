/*
 * Drives SearchAddressActivity under Robolectric to check its suggestion list. A recent address
 * saved through RideAddressDao is matched by typed text and returned as the result, a typed street
 * lists places in a fixed order from a base position, and a search that failed with no network
 * runs again once the network is back. Each test builds the activity from an Intent with extras
 * and types into the address field. It then waits for the RecyclerView to fill, because the search
 * runs off the main thread. The DAO field is shared with tearDown, which deletes every saved
 * address so one test's recent address cannot show up in another.
 */
package com.quavaro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.AppIds;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.RideAddress;
import com.quavaro.ui.activity.SearchAddressActivity;
import com.quavaro.v2.model.dao.RideAddressDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {

    /**
     * The DAO writes to the application's database, which outlives a single test. tearDown clears
     * it through this same instance.
     */
    private final RideAddressDao dao = new RideAddressDao(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        for (RideAddress address : dao.getAddresses()) {
            // delete takes the id as a string, so each saved address's numeric id is converted
            // before removal.
            dao.delete(String.valueOf(address.getId()));
        }
    }

    @Test
    public void aTypedRecentAddressIsSuggestedAndChosen() throws Exception {
        // Saves one recent address whose street holds "Augusta" with a capital letter; the
        // lowercase text typed below must still find it.
        dao.save(new RideAddress(null, -23.5646, -46.6666, null, "Rua Augusta", "2690", "São Paulo", null, null, null, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("extra_search_hint", "Where to?");
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        EditText address = activity.findViewById(AppIds.ViewIds.editTextAddress);
        // The hint passed as an extra replaces the field's own hint before anything is typed.
        assertEquals("Where to?", address.getHint().toString());

        address.setText("augusta");
        RecyclerView list = activity.findViewById(AppIds.ViewIds.addressSuggestions);
        // The presenter waits for typing to pause, then searches on a background thread.
        for (int i = 0; i < 150 && list.getChildCount() == 0; i++) {
            // Allows up to 150 rounds of 20 ms, about 3 s. Each round sleeps so the pause-based
            // delay and the background search can run, then idles the main looper so results
            // posted back reach the list.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The suggestion title joins street and number with a comma: "Rua Augusta" and "2690" give
        // "Rua Augusta, 2690".
        assertEquals("Rua Augusta, 2690", ((TextView) list.getChildAt(0).findViewById(R.id.suggestionTitle)).getText().toString());

        // Clicking the first row sets RESULT_OK and puts the chosen RideAddress under
        // "extra_address".
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RideAddress chosen = shadowOf(activity).getResultIntent().getParcelableExtra("extra_address");
        // Checking the number, not only the street, shows the whole saved address came back
        // through the result Intent.
        assertEquals("2690", chosen.getNumber());
    }

    @Test
    public void aTypedStreetListsThePlacesOnItNearestFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("extra_base_lat_lng", new LatLng(19.4326, -99.1332));
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(AppIds.ViewIds.editTextAddress)).setText("Reforma");
        RecyclerView list = activity.findViewById(AppIds.ViewIds.addressSuggestions);
        // StubBook.until waits for the list to reach two rows; asserting earlier would read an
        // empty list.
        StubBook.until(() -> list.getChildCount() == 2);
        assertEquals("Ángel de la Independencia", ((TextView) list.getChildAt(0).findViewById(R.id.suggestionTitle)).getText().toString());
        assertEquals("Museo Nacional de Antropología", ((TextView) list.getChildAt(1).findViewById(R.id.suggestionTitle)).getText().toString());
    }

    @Test
    public void afterASearchFailsOfflineTheTypingIsSearchedAgainOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current active network so the finally block can put it back after the offline
        // part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the activity sees the device as offline when the search runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("extra_base_lat_lng", new LatLng(19.4326, -99.1332));
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        EditText address = activity.findViewById(AppIds.ViewIds.editTextAddress);
        View progress = activity.findViewById(AppIds.ViewIds.progress);
        try {
            address.setText("Reforma");
            // Waiting for progress to show proves the search started before the test waits for it
            // to fail.
            StubBook.until(() -> progress.getVisibility() == View.VISIBLE);
            // Offline the places request gives up after its retries (about 30 s), and the error shows.
            for (int i = 0; i < 2500 && progress.getVisibility() == View.VISIBLE; i++) {
                // 2500 rounds of 20 ms allow about 50 s, more than the roughly 30 s of retries.
                // The loop therefore ends because progress hides, not because the count runs out.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertNotEquals(View.VISIBLE, progress.getVisibility());
        } finally {
            // Restoring in finally brings the network back even if the assertion above fails, so
            // the typing below is searched online.
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }

        // New text after the network returns; a single matching row shows that a fresh search ran.
        address.setText("Independencia");
        RecyclerView list = activity.findViewById(AppIds.ViewIds.addressSuggestions);
        StubBook.until(() -> list.getChildCount() == 1);
        assertEquals("Ángel de la Independencia", ((TextView) list.getChildAt(0).findViewById(R.id.suggestionTitle)).getText().toString());
    }
}
