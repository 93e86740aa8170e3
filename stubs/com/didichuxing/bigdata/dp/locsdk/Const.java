// Stand-in for the location SDK's constants and text helpers: a text as a JSON string value.
package com.didichuxing.bigdata.dp.locsdk;

import org.json.JSONObject;

public final class Const {
    private Const() {
    }

    /** The text quoted and escaped for JSON; null becomes the empty string "". */
    public static String formatString(String text) {
        return JSONObject.quote(text == null ? "" : text);
    }
}
