/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.flp.utils;

public class XGBUtils {
}
