/*
 * Exercises the ride-history DAO against the app's SQLite database and the adapter that renders
 * its rows. It covers saving, listing newest first, row rendering, deletion and clearing. It also
 * opens a database whose stored version is one ahead of this build's. Rides are built from JSON by
 * a helper so that they differ only by id, address and number.
 */
package com.quavaro.v2;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.view.activity.adapter.HistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JobHistoryDatabaseTest {

    /**
     * Every ride gets the same jobDate, so only id, address and number vary between them.
     */
    private static JobHistory ride(long id, String address, String number) {
        return JsonConverter.parse("{\"rideId\":" + id + ",\"address\":\"" + address + "\",\"number\":\""
                + number + "\",\"jobDate\":1600000000000}", JobHistory.class);
    }

    @Test
    public void historyIsStoredInTheDatabaseAndListedNewestFirst() {
        JobHistoryDao dao = new JobHistoryDao(RuntimeEnvironment.getApplication());
        JobHistory older = ride(7, "Rua Augusta", "2690");
        older.setDriverRate(4);
        dao.save(older);
        dao.save(ride(9, "Avenida Paulista", "1578"));
        // The ride with id 0 is saved but must not be stored, which is why the listing below
        // counts two rides.
        dao.save(ride(0, "Never saved", "1"));

        // 100 is the row limit passed to getHistory; with two stored rides both are returned, with
        // ride 9 first.
        List<JobHistory> history = dao.getHistory(100);
        assertEquals(2, history.size());
        assertEquals(9L, history.get(0).getRideId());

        HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication());
        adapter.setHistory(history);
        // Position 1 is the older ride 7, whose driver rate of 4 must make the row show its rating
        // bar.
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Rua Augusta, 2690", ((TextView) row.findViewById(R.id.historyRowAddress)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.historyRowRatingBar).getVisibility());

        // delete and cleanTable both report success; after them the listing must be empty.
        assertTrue(dao.delete(7L));
        assertTrue(dao.cleanTable());
        assertTrue(dao.getHistory(100).isEmpty());
    }

    @Test
    public void aDatabaseLeftByANewerBuildOpensWithItsHistory() {
        JobHistoryDao dao = new JobHistoryDao(RuntimeEnvironment.getApplication());
        dao.save(ride(11, "Rua Augusta", "2690"));
        // A newer build left the database a version ahead: this build opens it as a downgrade.
        SQLiteDatabase db = DatabaseHelper.get().getWritableDatabase();
        db.setVersion(db.getVersion() + 1);
        db.close();

        // load has to reopen the database through the downgrade path and still find ride 11.
        assertEquals("Rua Augusta", dao.load(11L).getAddress());
        assertTrue(dao.delete(11L));
    }
}
