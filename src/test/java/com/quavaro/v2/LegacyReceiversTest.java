/*
 * Tests the SMS receiver. It reads raw PDUs from a broadcast, passes a code to the registered
 * listener only for the app's own message text, and ignores broadcasts without PDUs. A second test
 * checks that application startup has set the static context, the model and the locale. PDUs are
 * assembled by hand, so the receiver parses real message bytes.
 */
package com.quavaro.v2;

import android.content.Intent;
import android.os.Bundle;

import com.quavaro.v2.model.Model;
import com.quavaro.v2.receiver.SMSReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyReceiversTest {

    /** An SMS-DELIVER PDU (no SMSC, GSM 7-bit text) from +3116... */
    private static byte[] deliverPdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] header = {0x00, 0x04, 0x0B, 0x91, 0x13, 0x46, 0x61, 0x00, 0x89, 0xF6, 0x00, 0x00,
                0x20, 0x80, 0x62, 0x91, 0x73, 0x14, 0x08, text.length()};
        for (int b : header) out.write(b);
        // Packs the low 7 bits of each character into one bit stream and writes a byte whenever 8
        // bits have collected. Two characters give 14 bits: one full byte is written and 6 bits
        // carry over.
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits are flushed as a final, partly filled byte. "Other app code 5555" has 19
        // characters, or 133 bits, which gives 16 full bytes plus one byte holding 5 bits.
        if (bits > 0) out.write(acc & 0xFF);
        return out.toByteArray();
    }

    /**
     * Records the last code delivered, so the test can tell whether a message was passed on.
     */
    static class Listener extends android.app.Activity implements SMSReceiver.CodeListener {
        String code;

        @Override
        public void onCodeReceived(String code) {
            this.code = code;
        }
    }

    @Test
    public void smsCodeReachesTheListenerOnlyFromTheAppsMessages() {
        Listener listener = new Listener();
        SMSReceiver.setListener(listener);
        Bundle extras = new Bundle();
        // "pdus" is the extra the platform uses for SMS PDUs, carried as an Object array of byte
        // arrays.
        extras.putSerializable("pdus", new Object[]{deliverPdu("Other app code 5555")});
        new SMSReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(extras));
        // A message without the app's wording leaves the listener untouched, even though it
        // contains digits.
        assertNull(listener.code);

        extras.putSerializable("pdus", new Object[]{deliverPdu("Your 99Taxis code is 4821")});
        new SMSReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(extras));
        // Only the four-digit code is passed on, not the whole message text.
        assertEquals("4821", listener.code);

        // A broadcast without PDUs is ignored.
        new SMSReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertEquals("4821", listener.code);
    }

    @Test
    public void applicationStartInstallsTheOlderScreensState() {
        // Robolectric creates the application before each test, so these values come from its
        // startup alone.
        assertSame(RuntimeEnvironment.getApplication(), UserApp.getContext());
        assertTrue(Model.isInitialized());
        assertEquals(java.util.Locale.getDefault(), UserApp.getLocale());
    }
}
