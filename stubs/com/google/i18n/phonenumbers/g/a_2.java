// libphonenumber's PhoneNumberFormat as present under its shrunk name
// (com.google.i18n.phonenumbers.g.a: a = E164, b = INTERNATIONAL, c = NATIONAL, d = RFC3966): the
// real formats of the real library.
package com.google.i18n.phonenumbers.g;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class a_2 {
    public static final PhoneNumberUtil.PhoneNumberFormat a = PhoneNumberUtil.PhoneNumberFormat.E164;
    public static final PhoneNumberUtil.PhoneNumberFormat b = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
    public static final PhoneNumberUtil.PhoneNumberFormat c = PhoneNumberUtil.PhoneNumberFormat.NATIONAL;
    public static final PhoneNumberUtil.PhoneNumberFormat d = PhoneNumberUtil.PhoneNumberFormat.RFC3966;

    private a_2() {
    }
}
