/*
 * Null-tolerant equality: two nulls match, otherwise a.equals(b) decides.
 */
package com.didi.hawaii.utils;

public class ObjectUtil {
    public static boolean isEqual(Object a, Object b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }
}
