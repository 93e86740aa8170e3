package com.didi.sdk.lawpop;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values that replace placeholders of a law page's URL (such as the country or the language),
 * handed to the law page with the dialog's link.
 */
public class LawPreposeReplaceParams implements Serializable {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public LawPreposeReplaceParams put(String placeholder, String value) {
        values.put(placeholder, value);
        return this;
    }

    /** The URL with each "{placeholder}" replaced by its value. */
    public String apply(String url) {
        if (url == null) {
            return null;
        }
        String result = url;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace("{" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
        }
        return result;
    }
}
