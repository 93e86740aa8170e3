/*
 * Declares an empty class that has no fields or methods.
 */
package com.didi.sdk.numsecurity.api;

public class NumSecurityFactory {

}
