/*
 * Drives sign-up end to end against the older screens' stub server. The registration form submits
 * a passenger, and the code check screen refuses a wrong code. It then accepts the code the server
 * recorded for that phone and opens the pick-up map. StubBook.until bridges answers made off the
 * main thread by advancing the main looper while polling. The User rows the flow stores are
 * deleted after each test, so the next test finds none.
 */
package com.quavaro.ui;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.stubserver.LegacyApiHandler;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.ui.activity.CodeValidationActivity;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeValidationActivityTest {

    /**
     * Keypad button ids in digit order, so DIGITS[d] is the button for digit d.
     */
    private static final int[] DIGITS = {R.id.zero_code_validation_button, R.id.one_code_validation_button,
            R.id.two_code_validation_button, R.id.three_code_validation_button, R.id.four_code_validation_button,
            R.id.five_code_validation_button, R.id.six_code_validation_button, R.id.seven_code_validation_button,
            R.id.eight_code_validation_button, R.id.nine_code_validation_button};

    @After
    public void forgetThePassenger() {
        // A null where clause deletes every User row in the table.
        DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
    }

    private static void type(CodeValidationActivity activity, String code) {
        for (char digit : code.toCharArray()) {
            // digit - '0' maps '0'..'9' to 0..9; for example '7' gives index 7, the seven button.
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    @Test
    public void aSignUpStoresThePassengerAndTheCodeSentByTheServerOpensThePickUpMap() {
        RegisterUserInfoActivity form = Robolectric.buildActivity(RegisterUserInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.name_register_user_edittext)).setText("Ana Souza");
        ((EditText) form.findViewById(R.id.email_register_user_edittext)).setText("ana@mail.example");
        EditText phone = form.findViewById(R.id.phone_register_user_edittext);
        phone.setText("5512345678");
        // Done is pressed on the phone field before submit; the register test shows the submit
        // button is GONE until then.
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        form.findViewById(R.id.submit_register_user_button).performClick();

        // peek leaves the started intent queued, so the next line can still take it.
        StubBook.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(CodeValidationActivity.class.getName(), opened.getComponent().getClassName());
        // A second take must be empty: the submit started the code check only once.
        assertNull("one code check only", shadowOf(form).getNextStartedActivity());
        User user = Model.getInstance().getUser();
        assertEquals("Ana Souza, ana@mail.example", user.getFullName() + ", " + user.getEmail());
        // Only the ending is checked, because the stored number may carry a prefix before the
        // typed digits.
        assertTrue(user.getPhoneNumber(), user.getPhoneNumber().endsWith("5512345678"));
        String sent = LegacyApiHandler.codeSentTo(user.getPhoneNumber());

        CodeValidationActivity check = Robolectric.buildActivity(CodeValidationActivity.class, opened).setup().get();
        // Types a code sure to differ from the sent one: 4321 when the sent code is 1234, else
        // 1234.
        type(check, sent.equals("1234") ? "4321" : "1234");
        // A refused code clears the entered digits, so an empty first digit box marks the refusal.
        StubBook.until(() -> "".equals(((TextView) check.findViewById(R.id.number_1_code_validation_textview)).getText().toString()));
        assertNull(shadowOf(check).getNextStartedActivity());

        // The code typed now is the one the stub server recorded for this phone, so the check must
        // pass.
        type(check, sent);
        StubBook.until(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(NewPickUpActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Model.getInstance().getUser().isAuthenticated());
    }
}
