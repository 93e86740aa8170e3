/*
 * Plain holder that pairs a key string with a map of IToggle values; both fields are public and
 * can be reassigned.
 */
package com.didichuxing.apollo.sdk.model;

import com.didichuxing.apollo.sdk.IToggle;

import java.util.Map;

public class ToggleData {
    public String key = "";
    public Map<String, IToggle> toggleMap;

    public ToggleData(String key, final Map<String, IToggle> toggleMap) {
        super();
        this.key = key;
        this.toggleMap = toggleMap;
    }

}
