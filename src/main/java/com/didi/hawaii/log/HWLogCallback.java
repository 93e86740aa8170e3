/*
 * Single-method callback receiving each log message as a string.
 */
package com.didi.hawaii.log;

public interface HWLogCallback {

    void onLog(String logMsg);
}
