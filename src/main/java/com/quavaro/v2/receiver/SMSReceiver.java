/*
 * On an incoming SMS broadcast, reads the first PDU, and when the message body contains "99Taxis"
 * takes the first run of four digits as a code and passes it to a statically registered
 * CodeListener. The listener is set through setListener, which casts the given Context, and it
 * stays in place until it is replaced. Any exception while reading the message is caught and
 * logged as a warning.
 */
package com.quavaro.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import util.logging.ErrorLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] messages = (Object[]) bundle.get("pdus");
                // Only the first PDU is decoded, so text in later parts of a multi-part SMS is
                // never searched.
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) messages[0]);
                if (sms != null) {
                    String message = sms.getMessageBody();

                    if (message.contains("99Taxis")) {
                        // Matches the first four consecutive digits anywhere in the body. For
                        // example, "99Taxis code 123456" first finds "9999"? No: "99" is only two
                        // digits, so the match is "1234" from "123456".
                        Pattern maybeCode = Pattern.compile("\\d{4}");
                        Matcher maybeCodeMatcher = maybeCode.matcher(message);

                        if (maybeCodeMatcher.find()) {
                            String code = maybeCodeMatcher.group();
                            ErrorLogger.info("Found code: %s", code);
                            // With no listener registered the code is only logged and then
                            // dropped.
                            if (listener != null) {
                                listener.onCodeReceived(code);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.warning(e, "Could not read SMS");
        }
    }

    public interface CodeListener {
        void onCodeReceived(String code);
    }

    /**
     * Static, so it is shared by every receiver instance and keeps a reference to the registered
     * Context until it is replaced.
     */
    private static CodeListener listener = null;

    /**
     * The Context must implement CodeListener, or the cast throws ClassCastException; passing null
     * clears the listener.
     */
    public static void setListener(Context activity) {
        listener = (CodeListener) activity;
    }
}
