/*
 * Thin static wrappers over the libphonenumber PhoneNumberUtil singleton that validate, classify
 * and look up regions for numbers given as a country calling code plus a numeric national number.
 * Each number-based call first builds a fresh PhoneNumber through createPhoneNumber. The
 * region-based check first turns the region into its calling code through getCountryCodeForRegion.
 * No state is kept between calls.
 */
package com.didi.localization;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;
import java.util.Locale;

class PhoneNumberUtils {

    static boolean checkPhoneNumber(int countryCode, long number) {
        Phonenumber.PhoneNumber phoneNumber = createPhoneNumber(countryCode, number);
        return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
    }

    static boolean checkPhoneNumber(String region, long number) {
        // The region is uppercased and mapped to its calling code before validation, so "us" and
        // "US" behave alike.
        int code = getCountryCodeForRegion(region);
        Phonenumber.PhoneNumber phoneNumber = createPhoneNumber(code, number);
        return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
    }

    static String getRegionCodeForNumber(int countryCode, long number) {
        Phonenumber.PhoneNumber phoneNumber = createPhoneNumber(countryCode, number);
        return PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber);
    }

    static String getRegionCodeForCountryCode(int countryCode) {
        return PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
    }

    static List<String> getRegionCodesForCountryCode(int countryCode) {
        return PhoneNumberUtil.getInstance().getRegionCodesForCountryCode(countryCode);
    }

    static PhoneNumberUtil.PhoneNumberType getNumberType(int countryCode, long number) {
        Phonenumber.PhoneNumber phoneNumber = createPhoneNumber(countryCode, number);
        return PhoneNumberUtil.getInstance().getNumberType(phoneNumber);
    }

    static int getCountryCodeForRegion(String code) {
        // Uppercasing with Locale.ROOT avoids locale-specific case rules; the empty check keeps a
        // null code away from toUpperCase and passes it on unchanged.
        if (!TextUtils.isEmpty(code)) {
            code = code.toUpperCase(Locale.ROOT);
        }
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
    }

    private static Phonenumber.PhoneNumber createPhoneNumber(int countryCode, long number) {
        // Only the country code and national number are set on the new object.
        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
        phoneNumber.setCountryCode(countryCode);
        phoneNumber.setNationalNumber(number);
        return phoneNumber;
    }
}
