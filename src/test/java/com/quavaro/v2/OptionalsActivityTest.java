/*
 * Checks that the optionals screen, given ride optionals through its intent, shows one list row
 * per category, titled with the category's name. Each CallOptionals is built from JSON together
 * with its values and passed as a parcelable list under "optionals".
 */
package com.quavaro.v2;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.view.activity.OptionalsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionalsActivityTest {

    @Test
    public void optionalsOfTheRideAreListedByCategory() throws Exception {
        ArrayList<CallOptionals> optionals = new ArrayList<>();
        // One radio category with two values, the first preselected; the list must still hold a
        // single category row, not one row per value.
        optionals.add(new CallOptionals(new JSONObject("{\"order\":1,\"name\":\"Luggage\",\"type\":\"radio\",\"values\":["
                + "{\"order\":1,\"key\":\"small\",\"name\":\"Small\",\"selected\":true},{\"order\":2,\"key\":\"big\",\"name\":\"Big trunk\"}]}")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionalsActivity.class).putParcelableArrayListExtra("optionals", optionals);
        OptionalsActivity activity = Robolectric.buildActivity(OptionalsActivity.class, intent).setup().get();
        // Idling runs posted work before the list is read.
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // populateItems makes the ListView create its child views, so getChildAt(0) returns a row
        // instead of null.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Luggage", ((TextView) list.getChildAt(0).findViewById(R.id.optionalCategoryTitle)).getText().toString());
    }
}
