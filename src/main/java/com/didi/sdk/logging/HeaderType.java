package com.didi.sdk.logging;

/**
 * What a logged line starts with: nothing, or the time, thread and logger name.
 */
public enum HeaderType {
    NONE, SHORT, FULL
}
