// Stand-in for the maker's generic template kit: receives the events (button taps) of a rendered template.
package com.didi.global.globalgenerickit;

import java.util.Map;

public abstract class CommonEventListener {

    protected final GGKData ggkData;

    public CommonEventListener(GGKData data) {
        this.ggkData = data;
    }

    /** True when the event was consumed. */
    public abstract boolean handleEvent(String type, String eventKey, Map<String, Object> params);
}
