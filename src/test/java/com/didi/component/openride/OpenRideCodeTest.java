/*
 * Exercises the open-ride code input screen and the driver match screen. Typing an eight-digit
 * code into the input layout starts a driver lookup. A known code stores the driver in FormStore
 * and shows a popup whose confirm finishes the screen with RESULT_OK. An unknown code leaves the
 * store empty, shows the server's message as a toast and empties the field. The driver match test
 * runs the other way, filling FormStore first and reading the values back from the screen. @After
 * clears the stored driver so each test starts without one.
 */
package com.didi.component.openride;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.widget.qrcode.QRCodeInputLayout;
import com.didi.component.openride.drivermatch.DriverMatchActivity;
import com.didi.component.openride.qrcodeinput.QRCodeInputActivity;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenRideCodeTest {

    @After
    public void clear() {
        FormStore.getInstance().setDriverInfo(null);
    }

    /**
     * Takes the layout's first child and casts it, so the code field must stay at index 0 of the
     * input layout or the cast fails.
     */
    private static EditText codeField(Activity activity) {
        QRCodeInputLayout layout = activity.findViewById(R.id.oc_pin_input_layout);
        return (EditText) layout.getChildAt(0);
    }

    @Test
    public void driverCodeFindsTheDriverAndConfirmingClosesWithOk() {
        Activity activity = Robolectric.buildActivity(QRCodeInputActivity.class).setup().get();
        // Nothing is pressed after the text is set, so the lookup has to start from the text
        // change alone.
        codeField(activity).setText("31415926");
        // Runs the posted lookup result, which fills FormStore and opens the popup before the
        // assertions read them.
        ShadowLooper.idleMainLooper();

        assertEquals("Ana Lima", FormStore.getInstance().getDriverInfo().driverName);
        // The popup is not reached through the activity; the application shadow hands back the
        // most recently shown one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Ana Lima", ((TextView) pop.getContentView().findViewById(R.id.g_driver_info_pop_name)).getText().toString());

        pop.getContentView().findViewById(R.id.g_driver_info_pop_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void driverMatchScreenShowsTheStoredDriverAndGoesOnToTheDestination() {
        PinCodeInfoResult driver = new PinCodeInfoResult();
        driver.driverName = "Luis Ortega";
        driver.licenseNum = "MXA-5530";
        // Stored before the activity is built, because the screen is expected to show these values
        // as soon as setup finishes.
        FormStore.getInstance().setDriverInfo(driver);
        Activity activity = Robolectric.buildActivity(DriverMatchActivity.class).setup().get();

        assertEquals("Luis Ortega", ((TextView) activity.findViewById(R.id.g_driver_name)).getText().toString());
        assertEquals("MXA-5530", ((TextView) activity.findViewById(R.id.g_driver_car_num)).getText().toString());
        activity.findViewById(R.id.g_input_destination_btn).performClick();
        // Checked without idling the looper, so the click itself has to set the result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void unknownCodeShowsTheServersMessageAndClearsTheField() {
        Activity activity = Robolectric.buildActivity(QRCodeInputActivity.class).setup().get();
        codeField(activity).setText("99999999");
        ShadowLooper.idleMainLooper();

        // A failed lookup must not leave a driver in the store, which @After would otherwise have
        // to clear.
        assertNull(FormStore.getInstance().getDriverInfo());
        assertEquals("This code does not belong to any driver", ShadowToast.getTextOfLatestToast());
        assertEquals("", codeField(activity).getText().toString());
    }
}
