package com.didi.map.sdk.component;

/**
 * A component that runs on its own once started, until stopped.
 */
public interface IDataComponent {

    void start();

    void stop();
}
