package com.quavaro.v2.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/** Phone numbers as they are written in a country. */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    /** [number] of the country [regionAlpha2] in [format]; a number that does not parse is left as it is. */
    public static String format(String number, String regionAlpha2, PhoneNumberUtil.PhoneNumberFormat format) {
        if (number == null) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format(util.parse(number, regionAlpha2), format);
        } catch (NumberParseException e) {
            return number;
        }
    }
}
