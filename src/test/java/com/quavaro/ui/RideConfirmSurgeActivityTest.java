/*
 * Checks the surge confirmation screen, built from a ConfirmationScreen and an optional
 * EstimatedPrice passed as intent extras. One test expects the multiplier and fare to show and
 * confirm to finish with RESULT_OK. The other passes no price and expects the fare card hidden and
 * cancel to return RESULT_CANCELED.
 */
package com.quavaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavaro.AppIds;
import com.quavaro.data.model.ConfirmationScreen;
import com.quavaro.data.model.EstimatedPrice;
import com.quavaro.data.model.PriceModifier;
import com.quavaro.ui.activity.RideConfirmSurgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideConfirmSurgeActivityTest {

    /**
     * Builds the intent both tests share; only the price differs, and a null price covers the case
     * with no fare.
     */
    private static Intent intent(EstimatedPrice price) {
        ConfirmationScreen screen = new ConfirmationScreen(
                new PriceModifier("1.5x", "#FFFFFF", "#FF5722"), "Busy hours", "Prices are higher", "Confirm to call");
        return new Intent(RuntimeEnvironment.getApplication(), RideConfirmSurgeActivity.class)
                .putExtra("arg_confirmation_screen", screen).putExtra("arg_estimated_price", price);
    }


    @Test
    public void surgeIsShownAndConfirmReturnsOk() {
        RideConfirmSurgeActivity activity = Robolectric.buildActivity(RideConfirmSurgeActivity.class,
                intent(new EstimatedPrice("e1", "c1", "R$ 30,00", 1.5))).setup().get();

        assertEquals("1.5x", ((TextView) activity.findViewById(AppIds.ViewIds.textRideConfirmSurgeMultiplier)).getText().toString());
        assertEquals("R$ 30,00", ((TextView) activity.findViewById(AppIds.ViewIds.textRideFareValue)).getText().toString());
        activity.findViewById(AppIds.ViewIds.buttonRideConfirmSurge).performClick();
        // Confirm must both set RESULT_OK and finish the screen.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutPriceTheFareIsHiddenAndCancelReturnsCanceled() {
        RideConfirmSurgeActivity activity = Robolectric.buildActivity(RideConfirmSurgeActivity.class, intent(null)).setup().get();

        // With a null price the whole fare card is GONE rather than showing an empty value.
        assertEquals(View.GONE, activity.findViewById(AppIds.ViewIds.cardRideConfirmSurge).getVisibility());
        activity.findViewById(AppIds.ViewIds.buttonRideConfirmSurgeCancel).performClick();
        // Cancel sets RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
