package com.quavaro.v2;

import android.widget.EditText;
import android.widget.ListView;

import com.quavaro.R;
import com.quavaro.v2.view.activity.CountrySelectionActivity;
import com.quavaro.v2.view.activity.register.Register3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Register3ActivityTest {

    @Test
    public void mexicoPickedFromTheCountriesTakesItsCodeAndTheNumberGoesOnToItsConfirmation() {
        Register3Activity step = Robolectric.buildActivity(Register3Activity.class).setup().get();
        step.findViewById(R.id.countrySelector).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(step).getNextStartedActivityForResult();
        CountrySelectionActivity countries = Robolectric.buildActivity(CountrySelectionActivity.class, pick.intent).setup().get();
        ListView list = countries.findViewById(R.id.selectionList);
        list.performItemClick(null, 1, 1);
        shadowOf(step).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        assertEquals("+52", ((EditText) step.findViewById(R.id.editTextCountryPhoneCode)).getText().toString());
        ((EditText) step.findViewById(R.id.editTextPhoneNumber)).setText("5512345678");
        step.findViewById(R.id.buttonSubmitPhoneNumber).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(step.getSupportFragmentManager().findFragmentByTag("submitPhoneDialog"));
    }
}
