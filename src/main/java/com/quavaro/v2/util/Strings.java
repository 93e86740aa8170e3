package com.quavaro.v2.util;

import java.util.regex.Pattern;

public class Strings {

	/**
	 * Returns true if text is null or empty.
	 */
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Returns true if string is null or empty after trim.
	 */
	public static boolean isTrimmedNullOrEmpty(String text) {
		// Whitespace-only text counts as empty.
		return isNullOrEmpty(text) || text.trim().length() == 0;
	}

	/**
	 * Returns string or empty if null.
	 */
	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	// Non-thin characters (characters that take 2 "spaces" on a series).
	private static volatile Pattern nonThinPattern = null;

	/**
	 * Reduces the text to the given maxWidth and appends an ellipsis if the
	 * text was shortened. The text is shortened by words.
	 */
	public static String ellipsize(String s, int maxWidth) {
		return ellipsize(s, maxWidth, "...");
	}

	/**
	 * Reduces the text to the given maxWidth and appends ending if the text
	 * was shortened. The text is shortened by words.
	 */
	public static String ellipsize(String text, int maxWidth, String ending) {
		if (textWidth(text) <= maxWidth) {
			// The string is short enough: return it without any alteration.
			return text;
		}

		// We're going to have to emit less than what we got. Sadness.
		int index = text.lastIndexOf(' ', maxWidth - 3);
		if (index == -1) {
			// With no space to break at, the text is cut mid-word.
			return text.substring(0, maxWidth - 3) + ending;
		}

		do {
			int next = text.indexOf(' ', index + 1);
			if (next == -1) {
				next = text.length();
			}
			// Extends word by word while the candidate plus the ending stays under maxWidth.
			if (textWidth(text.substring(0, next) + ending) >= maxWidth) {
				break;
			}
			index = next;
		} while (true);

		return text.substring(0, index) + ending;
	}

	/**
	 * Computes the width of the given string in "number of spaces", taking
	 * into account non-thin characters.
	 */
	private static int textWidth(String text) {
		// A racing first call may compile the pattern twice; either result is equivalent.
		if (nonThinPattern == null) {
			nonThinPattern = Pattern.compile("[^iIl1\\.,']");
		}
		// Assume all thin characters are half of the size of other spaces.
		return text.length() - nonThinPattern.matcher(text).replaceAll("").length() / 2;
	}


	/** Null for a null or empty text, the text otherwise. */
	public static String emptyToNull(String text) {
		return text == null || text.isEmpty() ? null : text;
	}
}
