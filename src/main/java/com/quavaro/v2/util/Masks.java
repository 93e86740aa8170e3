package com.quavaro.v2.util;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.regex.Pattern;

/**
 * Static helpers for cleaning, formatting, validating and masking phone numbers for a given region
 * code.
 */
public class Masks {

	private static final String TAG = Masks.class.getSimpleName();

	private static final Pattern nonNumericPattern = Pattern
			.compile("[^0-9]");

	/**
	 * Get the number (like a UUID) without special characters used in phone
	 * number or CPF
	 * 
	 * @param number
	 * @return
	 */
	public static String getNumber(final String number) {
		// Keeps only ASCII digits, so "+1 (234) 5-6" becomes "123456"; a null input throws.
		return nonNumericPattern.matcher(number).replaceAll("");
	}

	/**
	 * Sets the cursor in the end of text on this edit text
	 * 
	 * @param editText
	 */
	public static void setSelectionToEnd(final EditText editText) {
		// A null field is ignored rather than throwing.
		if (editText != null) {
			editText.setSelection(editText.getText().length());
		}
	}

	/**
	 * Format the phone number for user viewing
	 * 
	 * @param phoneNumber
	 * @param country
	 * @return
	 */
	public static String formatNumber(String phoneNumber, final String country) {
		String formatted = phoneNumber;
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// If parsing fails, the input is returned unchanged, so callers may get unformatted
			// text back.
			formatted = phoneUtil.format(phoneUtil.parse(phoneNumber, country),
					PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} catch (final NumberParseException e) {}
		return formatted;
	}

	/**
	 * Check if the number is valid
	 * 
	 * @param phoneNumber
	 * @param country
	 * @return
	 */
	public static boolean isValid(final String phoneNumber, final String country) {
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		boolean isValid = false;
		// Null when the text is not a possible number or fails to parse; both cases count as
		// invalid.
		final PhoneNumber number = checkedParsePhone(phoneNumber, country);
		if (number != null) {
			// A number that is only valid for some other region yields false.
			isValid = phoneUtil.isValidNumberForRegion(number, country);
		}
		return isValid;
	}

	/**
	 * Check if the number is mobile
	 * 
	 * @param phoneNumber
	 * @param country
	 * @return
	 */
	public static boolean isMobile(final String phoneNumber, final String country) {
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		boolean isValid = false;
		final PhoneNumber number = checkedParsePhone(phoneNumber, country);
		if (number != null) {
			isValid = phoneUtil.isValidNumberForRegion(number, country);
		}
		final PhoneNumberType numberType = number != null ? phoneUtil.getNumberType(number)
				: PhoneNumberType.UNKNOWN;
		// FIXED_LINE_OR_MOBILE is accepted because libphonenumber returns it where the two cannot
		// be told apart.
		return isValid
				&& (numberType == PhoneNumberType.MOBILE || numberType == PhoneNumberType.FIXED_LINE_OR_MOBILE);
	}

	/**
	 * Parse the phone number if it is a possible number
	 * 
	 * @param phoneNumber
	 * @param country
	 * @return
	 */
	private static PhoneNumber checkedParsePhone(final String phoneNumber, final String country) {
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		PhoneNumber number = null;
		// The cheap possibility check runs before the full parse, so impossible input never
		// reaches parse.
		if (phoneUtil.isPossibleNumber(phoneNumber, country)) {
			Log.d(TAG, phoneNumber + " is possible number in " + country);
			number = parsePhone(phoneNumber, country);
		}
		return number;
	}

	/**
	 * Parse the phone number into a {@link PhoneNumber}
	 * 
	 * @param phoneNumber
	 * @param country
	 * @return
	 */
	private static PhoneNumber parsePhone(final String phoneNumber, final String country) {
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		PhoneNumber number = null;
		try {
			number = phoneUtil.parse(phoneNumber, country);
		} catch (final NumberParseException e) {
			Log.d(TAG, phoneNumber + " is could not be parsed in " + country, e);
		}
		return number;
	}

	/**
	 * Add the phone number mask on this edittext
	 * 
	 * @param editText
	 * @param country
	 * @return
	 */
	public static PhoneNumberFormattingTextWatcher putPhoneNumberMask(final EditText editText,
			final String country) {
		final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		Log.d(TAG, "putPhoneNumberMask");
		final PhoneNumberFormattingTextWatcher watcher = new PhoneNumberFormattingTextWatcher(
				country);
		// The returned watcher is the one registered here, so the caller can remove it from the
		// field later.
		editText.addTextChangedListener(watcher);
		PhoneNumber phoneNumber = util.getExampleNumberForType(country, PhoneNumberType.MOBILE);
		// Regions without mobile example metadata get an empty number, so formatting below still
		// has an input.
		if (phoneNumber == null) {
			phoneNumber = new PhoneNumber();
		}
		final String formattedNumber = util.format(phoneNumber, PhoneNumberFormat.NATIONAL);
		// leave room for two characters more than the example number
		final int maxEms = formattedNumber.length() + 2;
		Log.d(TAG, "setting phone max ems to " + maxEms);
		editText.setMaxEms(maxEms);
		Log.d(TAG, "setting phone hint to " + formattedNumber);
		editText.setHint(formattedNumber);
		return watcher;
	}

}
