package com.didi.vdr;

/**
 * Receives the dead-reckoning engine's log lines.
 */
public interface VDRLogInterface {
    void log(String s);
}
