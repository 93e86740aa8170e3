/*
 * Both scans reach the same scanner instance in turn, so the refused code must leave the screen
 * ready to take the next one. The looper is idled after each scan so the toast or the stored
 * driver is in place before the assertion. @After clears FormStore, where the found driver is
 * stored.
 */
package com.didi.component.openride;

import android.app.Activity;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.openride.qrcodeinput.QRCodeInputActivity;
import com.didi.component.openride.qrcodescanner.QRCodeScannerActivity;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Open-ride scanner screen: a code without an 8-digit driver code is refused, a driver's code is confirmed, the PIN button opens the code input. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {

    @After
    public void clear() {
        FormStore.getInstance().clear();
    }

    @Test
    public void foreignCodeIsRefusedDriversCodeIsConfirmedAndPinButtonOpensInput() {
        Activity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // "2023" has only four digits, so the code is refused and no lookup result is expected.
        CaptureManager.showToCamera("https://qr.example/openride?driverCode=2023");
        ShadowLooper.idleMainLooper();
        assertEquals(scanner.getString(R.string.global_open_ride_incorrect_code), ShadowToast.getTextOfLatestToast());

        // Eight digits, so this code goes on to the lookup, whose result is checked in FormStore.
        CaptureManager.showToCamera("https://qr.example/openride?driverCode=20231024");
        ShadowLooper.idleMainLooper();
        assertEquals("Carlos Souza", FormStore.getInstance().getDriverInfo().driverName);

        scanner.findViewById(R.id.g_pincode_manually_btn).performClick();
        // performClick runs at once; the started intent is only recorded by the shadow, so it is
        // read back rather than launched.
        assertEquals(QRCodeInputActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }
}
