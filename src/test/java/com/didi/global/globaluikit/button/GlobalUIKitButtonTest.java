/*
 * Checks under Robolectric that a GlobalUIKitButton built from an attribute set fills its inner
 * text view. The activity supplies a themed context, the button_text attribute supplies the label,
 * and the view with id globaluikit_btn_text must show that label in white.
 */
package com.didi.global.globaluikit.button;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlobalUIKitButtonTest {

    /** A main button made from its attributes shows its text in the theme's main text colour. */
    @Test
    public void buttonShowsItsText() {
        // The activity is built and set up first so the button is inflated with the activity's
        // theme rather than a bare application context.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalUIKitButton button = new GlobalUIKitButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.button_text, "Pay now").build());
        TextView text = button.findViewById(R.id.globaluikit_btn_text);
        assertEquals("Pay now", text.getText().toString());
        // The colour is compared as a plain int, so any change to the theme's main text colour
        // makes this check fail.
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }
}
