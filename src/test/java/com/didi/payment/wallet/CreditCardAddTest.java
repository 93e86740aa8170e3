/*
 * Tests the card-adding page. A well-formed card is submitted and refused, which leaves the page
 * open with a toast and no result. A number that fails the Luhn check gets an error on its field,
 * and no toast appears.
 */
package com.didi.payment.wallet;

import android.app.Activity;
import android.widget.EditText;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditCardAddTest {

    /** A valid card is refused by the card server stand-in: the page says so and returns no card. */
    @Test
    public void validCardIsNotBound() {
        Activity home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // The page is launched for a result from home and built from the intent home's shadow
        // recorded.
        GlobalCreditCardAddActivity.launch(home, 7, new SignCardParam());
        GlobalCreditCardAddActivity page = Robolectric.buildActivity(GlobalCreditCardAddActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) page.findViewById(R.id.et_card)).setText("4111111111111111");
        ((EditText) page.findViewById(R.id.et_date)).setText("1230");
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
        // Typing 1230 into the date field shows 12/30: the field inserts the slash itself.
        assertEquals("12/30", ((EditText) page.findViewById(R.id.et_date)).getText().toString());
        page.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("This card could not be added", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // No result intent was set, so the caller would get no card back.
        assertNull(shadowOf(page).getResultIntent());
    }

    /** A card number that fails the Luhn check is marked and not sent. */
    @Test
    public void invalidCardNumberIsMarked() {
        // Built with no launch intent, since the checks here need only the form.
        GlobalCreditCardAddActivity page = Robolectric.buildActivity(GlobalCreditCardAddActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_card)).setText("4111111111111112");
        ((EditText) page.findViewById(R.id.et_date)).setText("1230");
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
        page.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        // The card number here differs from the accepted one only in its last digit, and the error
        // lands on the card field.
        assertNotNull(((EditText) page.findViewById(R.id.et_card)).getError());
        // Robolectric clears toasts between tests, so null means this submit showed none.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
