/*
 * Checks that the sign-up form refuses a missing name: email and phone are filled, the name is
 * left empty, and Done on the phone field sets the name field's error and starts no other screen.
 */
package com.quavaro.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.support.design.widget.TextInputLayout;

import com.quavaro.R;
import com.quavaro.ui.activity.RegisterUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserInfoActivityTest {

    @Test
    public void theSignUpFormRefusesAnEmptyName() {
        RegisterUserInfoActivity activity = Robolectric.buildActivity(RegisterUserInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_register_user_edittext)).setText("ana@mail.example");
        EditText phone = activity.findViewById(R.id.phone_register_user_edittext);
        phone.setText("11987654321");

        // Before Done is pressed the submit button is GONE, so it cannot be used yet.
        assertEquals(View.GONE, activity.findViewById(R.id.submit_register_user_button).getVisibility());
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(activity.getString(R.string.invalidName),
                ((TextInputLayout) activity.findViewById(R.id.name_input_layout)).getError().toString());
        // No screen was started, so the form did not go on with the empty name.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
