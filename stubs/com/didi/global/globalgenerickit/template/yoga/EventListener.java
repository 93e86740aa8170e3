// Stand-in for the maker's generic UI kit (globalgenerickit): who handles the events of a server-driven template card.
package com.didi.global.globalgenerickit.template.yoga;

import java.util.Map;

public interface EventListener {
    /** An event of the card (e.g. "xpanel_button_ck") with the link it leads to and its tracking values. */
    void handleEvent(String event, String link, Map<String, Object> params);
}
