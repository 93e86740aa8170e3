/*
 * Factors for converting between milliseconds, seconds, minutes, hours and days.
 */
package com.didiglobal.vamos.comp.confirm.utils;

public interface TimeConstant {
    int SECOND_SPEC = 60;
    int MINUTE_SPEC = 60;
    int HOUR_SPEC = 24;
    int MILLISECOND_SPEC = 1000;
}
