package com.didi.flp;

/**
 * Receives the fusion engine's diagnostic lines.
 */
public interface IBamaiLogInterface {
    void log(String msg);
}
