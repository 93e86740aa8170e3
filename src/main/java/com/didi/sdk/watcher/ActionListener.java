package com.didi.sdk.watcher;

import java.util.Map;

/**
 * Receives named events; value holds that event's string parameters, keyed by name.
 */
public interface ActionListener {

    /**
     * 回调方法
     * callback method
     * @param action the Name of the event
     * @param value the parameter of the callback method
     */
    void onAction(String action, Map<String, String> value);

}
