/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.global.lib.common.util;

public class AppUtil {
}
