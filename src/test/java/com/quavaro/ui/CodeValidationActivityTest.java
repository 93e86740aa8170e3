package com.quavaro.ui;

import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.ui.activity.CodeValidationActivity;
import com.quavaro.ui.activity.NewPickUpActivity;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeValidationActivityTest {

    @After
    public void forgetThePassenger() {
        DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
    }

    @Test
    public void theCodeSentByTextOpensThePickUpMapAndAWrongOneDoesNot() {
        User user = new User();
        user.setId(7);
        user.setPhoneNumber("+5511987654321");
        user.setSmsCode("4821");
        Model.saveUser(user);
        CodeValidationActivity activity = Robolectric.buildActivity(CodeValidationActivity.class).setup().get();
        assertEquals("+5511987654321", ((TextView) activity.findViewById(R.id.phone_code_validation_textview)).getText().toString());

        for (int id : new int[]{R.id.four_code_validation_button, R.id.eight_code_validation_button,
                R.id.two_code_validation_button, R.id.two_code_validation_button}) {
            activity.findViewById(id).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ((TextView) activity.findViewById(R.id.number_1_code_validation_textview)).getText().toString());

        for (int id : new int[]{R.id.four_code_validation_button, R.id.eight_code_validation_button,
                R.id.two_code_validation_button, R.id.one_code_validation_button}) {
            activity.findViewById(id).performClick();
        }
        assertEquals(NewPickUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
