/*
 * Robolectric tests of the phone-number step of registration and of the code check that follows
 * it. The first test drives the country picker by hand. It takes the intent the step started for a
 * result, builds the countries screen from it and feeds that screen's result back into the step.
 * The second sets a locale with no country and a stored user, then checks that the country button
 * still asks for a choice. The third goes through the whole SMS path against the stub server, from
 * the confirm dialog to the main screen. Tests that save a user delete every User row in finally,
 * because the database is shared with other tests.
 */
package com.quavaro.v2;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.stubserver.LegacyApiHandler;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.v2.view.activity.UserMainActivity;
import com.quavaro.v2.view.activity.register.Register4Activity;
import com.quavaro.v2.view.activity.CountrySelectionActivity;
import com.quavaro.v2.view.activity.register.Register3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Register3ActivityTest {

    @Test
    public void mexicoPickedFromTheCountriesTakesItsCodeAndTheNumberGoesOnToItsConfirmation() {
        Register3Activity step = Robolectric.buildActivity(Register3Activity.class).setup().get();
        step.findViewById(R.id.countrySelector).performClick();
        // The countries screen is built from this very intent, so it sees the extras and request
        // the step sent.
        ShadowActivity.IntentForResult pick = shadowOf(step).getNextStartedActivityForResult();
        CountrySelectionActivity countries = Robolectric.buildActivity(CountrySelectionActivity.class, pick.intent).setup().get();
        ListView list = countries.findViewById(R.id.selectionList);
        // Clicks position 1, the second row. The +52 asserted below shows that this row is Mexico.
        list.performItemClick(null, 1, 1);
        // Hands the picker's result code and data back to the step, as onActivityResult would
        // receive them.
        shadowOf(step).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        assertEquals("+52", ((EditText) step.findViewById(R.id.editTextCountryPhoneCode)).getText().toString());
        ((EditText) step.findViewById(R.id.editTextPhoneNumber)).setText("5512345678");
        step.findViewById(R.id.buttonSubmitPhoneNumber).performClick();
        // Fragment commits run from a posted task, so the looper is idled before the dialog is
        // looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(step.getSupportFragmentManager().findFragmentByTag("submitPhoneDialog"));
    }

    @Test
    public void withNoCountryFromSimOrLocaleTheStepAsksForOneAndFillsInAStoredNumberOfAnUnknownCountry() {
        Locale locale = Locale.getDefault();
        // "pt" names a language only, so the default locale carries no country.
        Locale.setDefault(new Locale("pt"));
        User user = new User();
        user.setPhoneNumber("5512345678");
        user.setCountry("ZZZ");
        Model.saveUser(user);
        try {
            Register3Activity step = Robolectric.buildActivity(Register3Activity.class).setup().get();
            EditText number = step.findViewById(R.id.editTextPhoneNumber);
            // Loading the stored user is not immediate, so the test waits for the number to appear
            // before checking the button.
            StubBook.until(() -> number.length() > 0);
            assertEquals(step.getString(R.string.selectYourCountry), ((Button) step.findViewById(R.id.countrySelector)).getText().toString());
        } finally {
            Locale.setDefault(locale);
            // Runs even when an assertion fails, so that the saved user never reaches other tests.
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        }
    }

    @Test
    public void theServerSendsACodeToTheNumberAndItsCheckRefusesAWrongCodeAndTakesTheRightOne() {
        User user = new User();
        user.setFullName("Ana Souza");
        user.setEmail("ana@mail.example");
        Model.saveUser(user);
        try {
            Register3Activity step = Robolectric.buildActivity(Register3Activity.class).setup().get();
            ((EditText) step.findViewById(R.id.editTextCountryPhoneCode)).setText("+52");
            ((EditText) step.findViewById(R.id.editTextPhoneNumber)).setText("5512345678");
            step.findViewById(R.id.buttonSubmitPhoneNumber).performClick();
            ShadowLooper.idleMainLooper();
            DialogFragment confirm = (DialogFragment) step.getSupportFragmentManager().findFragmentByTag("submitPhoneDialog");
            // Confirming the number makes the step ask the server to send a code. The waiting
            // dialog shows once the step has done so.
            confirm.getView().findViewById(R.id.buttonOK).performClick();
            StubBook.until(() -> step.getSupportFragmentManager().findFragmentByTag("waitingSMSDialog") != null);
            // The number is read back from the Model user as the step stored it, and the stub
            // handler reports the code it sent there.
            String sent = LegacyApiHandler.codeSentTo(Model.getInstance().getUser().getPhoneNumber());
            assertNotNull(sent);

            // No SMS is read here: after the wait the code is typed on the next step.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            Intent next = shadowOf(step).getNextStartedActivity();
            assertEquals(Register4Activity.class.getName(), next.getComponent().getClassName());
            Register4Activity check = Robolectric.buildActivity(Register4Activity.class, next).setup().get();
            EditText code = check.findViewById(R.id.editTextSmsCode);
            // Types a code that is surely wrong: "4321" when the real code is "1234", otherwise
            // "1234".
            code.setText(sent.equals("1234") ? "4321" : "1234");
            // The check runs on typing alone, with no button. A wrong code empties the field and
            // shows the invalid-code toast.
            StubBook.until(() -> code.getText().length() == 0);
            assertEquals(check.getString(R.string.invalidCode), ShadowToast.getTextOfLatestToast());

            code.setText(sent);
            // peek leaves the intent in place, so getNextStartedActivity on the next line still
            // returns it.
            StubBook.until(() -> shadowOf(check).peekNextStartedActivity() != null);
            assertEquals(UserMainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
            assertTrue(Model.getInstance().getUser().isAuthenticated());
        } finally {
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        }
    }
}
