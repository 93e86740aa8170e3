/*
 * Checks the language list for Argentina. A location fix in Buenos Aires is set, home is started,
 * and the clock is advanced until the configuration reports the country code "AR". The language
 * page is then opened, and its list adapter's rows are read. The shared Latin-American Spanish
 * entry must appear exactly once and be the last row, so the country's interceptor must have moved
 * it rather than copied it.
 */
package com.didi.sdk.sidebar;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleActivity;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocaleRelabelTest {

    /** In Argentina the shared Latin-American Spanish entry is listed once, last, under that country's interceptor. */
    @Test
    public void argentinaMovesLatinSpanishLast() {
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication())
                .setLocation(new DIDILocation(-34.60, -58.38));
        // The looper is drained once so the location singleton has processed the new fix before
        // home starts.
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(MainActivityImpl.class).setup();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The country code proves the configuration for the fix has arrived; otherwise the list
        // would be built for another country.
        assertEquals("AR", ConfProxy.getInstance().getCountryInfo().getCountryIsoCode());

        MultiLocaleActivity page = Robolectric.buildActivity(MultiLocaleActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built through the adapter directly and cast to TextView, so the test
            // needs no on-screen layout. A row that is not a TextView would fail here.
            names.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        // The expected name is read from the resources, so it matches whatever locale the page
        // uses.
        String latin = page.getString(R.string.lang_name_es_latin);
        assertEquals(names.toString(), latin, names.get(names.size() - 1));
        // The first and last index match only when the entry appears once. It is known to be
        // present from the line above.
        assertEquals(names.indexOf(latin), names.lastIndexOf(latin));
    }
}
