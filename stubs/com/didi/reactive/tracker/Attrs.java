// Stand-in for the maker's reactive tracking SDK: the attributes of one tracked event.
package com.didi.reactive.tracker;

import java.util.HashMap;
import java.util.Map;

public class Attrs {

    private final Map<String, Object> values = new HashMap<>();

    public Attrs attr(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Attrs attr(String key, int value) {
        return attr(key, (Object) value);
    }

    public Attrs attr(String key, String value) {
        return attr(key, (Object) value);
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
