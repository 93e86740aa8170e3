/*
 * Declares StoreUtil, a public class with no fields or methods.
 */
package com.didi.global.vamos.pax.common.store;

public class StoreUtil {
}
